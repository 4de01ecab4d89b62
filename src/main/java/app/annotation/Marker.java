package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation.  It carries no parameters and is retained at runtime so
 * that reflection can discover annotated members.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Marker {
}
