/*
 * Immutable fallback content made of catalog keys with argument lists for a title and a body, plus
 * one primary action. Equality, hashing and text cover all five fields.
 */
package app.model;

import java.util.ArrayList;

/**
 * Fallback with a title, a body and a primary action.
 */
public final class OrdinaryFallback {
    /** Catalog key for title. */
    public final String titleKey;
    /**
     * Arguments for the title key. List equality makes their order part of equality.
     */
    public final ArrayList titleArgs;
    /** Catalog key for body. */
    public final String bodyKey;
    /**
     * Arguments for the body key; order matters for equality, as with titleArgs.
     */
    public final ArrayList bodyArgs;
    /** Primary action. */
    public final Action primaryAction;

    /**
     * Every argument must be non-null, because equals and hashCode call methods on each field
     * directly and a null would throw NullPointerException.
     */
    public OrdinaryFallback(String titleKey, ArrayList titleArgs, String bodyKey, ArrayList bodyArgs, Action primaryAction) {
        this.titleKey = titleKey;
        this.titleArgs = titleArgs;
        this.bodyKey = bodyKey;
        this.bodyArgs = bodyArgs;
        this.primaryAction = primaryAction;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof OrdinaryFallback)) return false;
        OrdinaryFallback other = (OrdinaryFallback) obj;
        // Action comparison uses Action's own equals, so two fallbacks match only as far as their
        // actions do.
        return this.titleKey.equals(other.titleKey)
                && this.titleArgs.equals(other.titleArgs)
                && this.bodyKey.equals(other.bodyKey)
                && this.bodyArgs.equals(other.bodyArgs)
                && this.primaryAction.equals(other.primaryAction);
    }

    @Override
    public int hashCode() {
        int result = titleKey.hashCode();
        result = 31 * result + titleArgs.hashCode();
        result = 31 * result + bodyKey.hashCode();
        result = 31 * result + bodyArgs.hashCode();
        result = 31 * result + primaryAction.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "OrdinaryFallback(titleKey=" + titleKey + ", titleArgs=" + titleArgs + ", bodyKey=" + bodyKey + ", bodyArgs=" + bodyArgs + ", primaryAction=" + primaryAction + ")";
    }
}
