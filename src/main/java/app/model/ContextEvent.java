/*
 * Enum with CONTEXT_COMPACTED as its single constant, ordinal 0.
 */
package app.model;

public enum ContextEvent {
    CONTEXT_COMPACTED
}
