/*
 * Three severity levels, declared in the order warning, error and hidden.
 */
package util.core;

public enum Severity {
    WARNING,

    ERROR,

    HIDDEN,
    ;
}
