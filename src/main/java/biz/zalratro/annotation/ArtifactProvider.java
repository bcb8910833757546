package biz.zalratro.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация помечает класс  как реализацию {@link ArtifactService}.
 * Сервис для работы с артефактами веб клиента.
 * <pre>
 *      To Client                   Client
 *   {@link ArtifactManager}      {@link ArtifactService}
 *      |                             |
 *  registerArtifact      ------> registerManager
 *      |                             |
 *  {@link ArtifactDescription  } <__ run
 * </pre>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface ArtifactProvider {
}
