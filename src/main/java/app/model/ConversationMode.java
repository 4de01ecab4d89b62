/*
 * Each mode carries a lowercase value string; declared order is CHAT, AGENT, EXPERTS.
 */
package app.model;

public enum ConversationMode {
    CHAT("chat"),
    AGENT("agent"),
    EXPERTS("experts");

    public static final ActivityKinds Companion = ActivityKinds.INSTANCE;

    public final String value;

    ConversationMode(String value) {
        this.value = value;
    }
}
