package biz.zalratro.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Интерфейс реализации сервиса для работы с отчетами.
 * Данный сервис используется для запуска отчетов и регистрация отчетов в
 * системе.
 * <pre>
 *      Настраиваемые отчеты            Провайдеры отчетов
 *      |                                     |
 *   {@link ReportManager}      ->     {@link ReportService @registerReport}
 *      |                                     |
 *  {@link ReportDescription  } <-   {@link ReportService @runReport}
 * </pre>
 * Сервис предназначен для:
 * <ul>
 *     <li>регистрации отчетов встроенных непосредственно в приложении,</li>
 *     <li>запуска отчетов, которые зарегистрированы в приложении.</li>
 * </ul>
 *
 * <p>
 * Как используется:
 * <ul>
 *   <li>При событии {@link ReportService @registerReport} выполняется регистрация
 * отчета</li>
 *   <li>Во время выполнения отчета будет использоваться функция {@link
 * ReportService @runReport}</li>
 * </ul>
 * </p>
 */
public interface ReportService {
    /**
     * Возвращает фабрики зарегистрированных провайдеров.
     */
    static List<ReportService> getInstances() {
        /* получение списков отчетов */
        ServiceLoader<ReportService> services = ServiceLoader.load(ReportService.class);

        // Each call builds a new ServiceLoader, so providers are instantiated again, in the order
        // of the META-INF/services entries that ArtifactProviderProcessor writes for
        // ReportProvider classes. A provider that fails to load throws ServiceConfigurationError
        // from this call, and no list is returned.
        List<ReportService> list = new ArrayList<>();
        services.iterator().forEachRemaining(list::add);
        return list;
    }

    /**
     * Функция регистрирует отчеты через менеджер отчетов.
     *
     * @param manager менеджер отчетов
     */
    void registerReport(ReportManager manager);

    /**
     * Выполнить отчет по указанной спецификации
     *
     * @param runId  Идентификатор запуска
     * @param report Описание отчета
     * @return Возвращает генерируемый идентификатор задачи
     */
    String runReport(String runId, Map<String, Object> report);
}
