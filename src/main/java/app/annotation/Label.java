package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation carrying a string value, retained at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {

    /**
     * The label value.
     */
    String value();
}
