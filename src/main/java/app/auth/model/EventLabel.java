package app.auth.model;

import app.startup2.TextUtils2;

/**
 * Creates a new label string via {@link TextUtils2#randomUuid}.
 */
public final class EventLabel {
    /**
     * Returns a fresh value on every call, so two calls never share a label.
     */
    public final String label() {
        return TextUtils2.INSTANCE.randomUuid("toString(...)");
    }
}
