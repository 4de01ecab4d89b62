/*
 * Immutable value that pairs an image model with a freshness flag and compares by both fields. A
 * mismatch in either field makes two instances unequal.
 */
package app.chat;

import java.io.Serializable;

public final class CachedInlineImage {
    public final Serializable model;
    public final boolean isFresh;

    public CachedInlineImage(Serializable model, boolean isFresh) {
        this.model = model;
        this.isFresh = isFresh;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CachedInlineImage)) {
            return false;
        }
        CachedInlineImage that = (CachedInlineImage) other;
        // model.equals is called directly, so model must be non-null. The same model with a
        // different isFresh is not equal.
        return this.model.equals(that.model) && this.isFresh == that.isFresh;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the model hash plus the Boolean hash (1231 for true, 1237 for
        // false), which agrees with equals.
        return Boolean.hashCode(this.isFresh) + (this.model.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CachedInlineImageModel(model=" + this.model + ", isFresh=" + this.isFresh + ")";
    }
}
