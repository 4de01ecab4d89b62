package app.auth3;

/**
 * Something that can be offered for selection only when it is available.
 */
public interface Selectable {
    /**
     * True for the qbot targets (the qbot list and one qbot), which open only after the qbot
     * consent and which only the qbot link handler takes; the other targets need no consent.
     */
    default boolean isAvailable() {
        return this instanceof QbotListSource || this instanceof Qbot;
    }
}
