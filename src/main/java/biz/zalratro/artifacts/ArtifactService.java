package biz.zalratro.artifacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

public interface ArtifactService {
    /**
     * Возвращает фабрики зарегистрированных провайдеров.
     */
    static List<ArtifactService> getInstances() {
        /* получение провайдеров артефактов */
        ServiceLoader<ArtifactService> services = ServiceLoader.load(ArtifactService.class);
        // The lazy loader is drained here. A provider that fails to load throws
        // ServiceConfigurationError from this call, and every call creates new provider instances.
        List<ArtifactService> list = new ArrayList<>();
        services.iterator().forEachRemaining(list::add);
        return list;
    }

    /**
     * Функция регистрирует менеджер артефактов.
     * @param manager менеджер артефактов
     */
    void registerManager(ArtifactManager manager);

    Object run(int kind, String code, Map<String, Object> params);


}
