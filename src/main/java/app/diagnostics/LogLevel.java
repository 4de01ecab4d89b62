/*
 * Log severity levels, declared from least to most severe.
 */
package app.diagnostics;

public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR;
}
