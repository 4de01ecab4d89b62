/*
 * Three constants whose declaration order fixes their ordinal values.
 */
package app.chat;

public enum StatusItem {
    Visible,
    ReasoningEffort,
    ContextWindow
}
