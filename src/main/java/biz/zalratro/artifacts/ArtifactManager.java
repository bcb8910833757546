package biz.zalratro.artifacts;

import java.util.Map;

/**
 * Интерфейс для менеджера артефактов
 */
public interface ArtifactManager {
    /**
     * Returns a description that the caller fills in for this artifact.
     */
    ArtifactDescription registerArtifact(int kind, String className, String code);

    /**
     * Функция вызывается с client side
     */
    Object run(int kind, String code,Map<String, Object> params);
}
