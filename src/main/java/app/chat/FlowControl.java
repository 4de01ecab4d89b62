/*
 * The three outcomes a step can report: none, continue or exit.
 */
package app.chat;

public enum FlowControl {
    NONE,
    CONTINUE,
    EXIT
}
