/*
 * Mutable holder for one ProjectAutomationWindow reference, null until assigned.
 */
package app.chat;

public final class SessionHolder2 {
    public ProjectAutomationWindow session;
}
