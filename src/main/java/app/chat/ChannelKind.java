/*
 * Two channel kinds, where only Task has isTask set to true.
 */
package app.chat;

public enum ChannelKind {
    Task(true),
    Voice(false);

    public final boolean isTask;

    ChannelKind(boolean isTask) {
        this.isTask = isTask;
    }
}
