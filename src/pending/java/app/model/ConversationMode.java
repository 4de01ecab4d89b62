package app.model;

/**
 * Each mode carries the string value used to represent it.
 */
public enum ConversationMode {
    CHAT("chat"),
    AGENT("agent"),
    EXPERTS("experts");

    public static final ActivityKinds Companion = new ActivityKinds();

    public final String value;

    ConversationMode(String value) {
        this.value = value;
    }
}
