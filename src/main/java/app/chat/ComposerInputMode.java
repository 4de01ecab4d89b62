/*
 * Value holder for whether the composer asks for input focus when first shown; equality and
 * hashing depend only on that one flag.
 */
package app.chat;

public final class ComposerInputMode {
    public final boolean requestsInitialInputFocus;

    public ComposerInputMode(boolean requestsInitialInputFocus) {
        this.requestsInitialInputFocus = requestsInitialInputFocus;
    }

    public final boolean getRequestsInitialInputFocus() {
        return this.requestsInitialInputFocus;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComposerInputMode)) {
            return false;
        }

        ComposerInputMode other = (ComposerInputMode) obj;
        return requestsInitialInputFocus == other.requestsInitialInputFocus;
    }

    public final int hashCode() {
        // Text input is fixed on, so the first term is the constant 1231 * 31 = 38161; adding 1231
        // or 1237 gives 39392 for true and 39398 for false.
        int result = Boolean.hashCode(true) * 31;
        return result + Boolean.hashCode(this.requestsInitialInputFocus);
    }

    public final String toString() {
        return "NewTaskComposerInputMode(isTextInputEnabled=" + "true" + ", requestsInitialInputFocus=" + this.requestsInitialInputFocus + ")";
    }
}
