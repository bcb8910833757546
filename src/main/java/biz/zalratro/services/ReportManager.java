package biz.zalratro.services;

import java.util.List;
import java.util.Map;

/**
 * Интерфейс для менеджера отчетов
 */
public interface ReportManager {
    /**
     * Регистрирует отчет с указанными параметрами.
     *
     * @param name        Наименование отчета.
     * @param displayName Текстовое представление наименования.
     */
    ReportDescription registerReport(String name, String displayName);


    /**
     * Создание операнда для статей
     * @param initCapCode - код статьи
     * @param addEmptyItem - возможность пустой статьи (без значения)
     * @param disabled - возможность отключить элемент управления
     * @return ReportParamOptions
     */
    ReportParamOptions createOptionCapCode(Integer initCapCode, boolean addEmptyItem, boolean disabled);

    /**
     * Создание операнда для статей с возможностью мультисоединения
     * @param initCapCode - код статьи
     * @param addEmptyItem - возможность пустой статьи (без значения)
     * @param disabled - возможность отключить элемент управления
     * @return ReportParamOptions
     */
    ReportParamOptions createOptionCapCodeMultiple(Integer initCapCode, boolean addEmptyItem, boolean disabled);

    /**
     * Создание справочного поиска
     * @param templateName - полный путь шаблона
     * @param captionField - поле вывода caption
     * @param disabled - возможность отключить элемент управления
     * @return ReportParamOptions
     */
    ReportParamOptions createOptionDataLookup(String templateName, String captionField, boolean disabled);

    /**
     * Создание SELECT'a
     * @param templateName - полный путь шаблона
     * @param valueField - ключевое поле шаблона
     * @param captionField - поле с caption
     * @param filter - фильтр
     * @param disabled - возможность отключить элемент управления
     * @param allowClear - поле позволяет пустое значение
     * @return ReportParamOptions
     */
    ReportParamOptions createOptionSelect(String templateName, String valueField, String captionField, String filter, boolean disabled, boolean allowClear );

    /**
     * Создание SELECT'a
     * @param options - набор значений OptionForSelectParam
     * @param disabled - возможность отключить элемент управления
     * @return ReportParamOptions
     */
    ReportParamOptions createOptionSelect(List<OptionForSelectParam> options, boolean disabled);

    /**
     * Создание опций параметра
     * @param disabled - возможность отключить элемент управления
     * @return ReportParamOptions
     */
    ReportParamOptions createOption(boolean disabled);



    /**
     * Run report.
     *
     * @param runId  Идентификатор запуска
     * @param report Описание отчета
     */
    String runReport(String runId, Map<String, Object> report);
}
