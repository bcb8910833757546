package biz.zalratro.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация помечает класс  как реализацию {@link ReportService}.
 * Сервис для работы с отчетами веб клиента.
 * Описание работы документации см. в {@link ReportService}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface ReportProvider {
}
