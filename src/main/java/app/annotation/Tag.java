package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Associates a string value with the annotated element at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {

    /**
     * The value to associate with the annotated element.
     */
    String value();
}
