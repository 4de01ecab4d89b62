/*
 * Immutable pair of visible and interactive flags with value semantics. equals requires both flags
 * to match, and hashCode is 31 times the first flag's hash plus the second's, so equal objects
 * hash alike.
 */
package app.chat;

public final class HomeComposerPresentation {
    public final boolean isVisible;
    public final boolean isInteractive;

    public HomeComposerPresentation(final boolean isVisible, final boolean isInteractive) {
        this.isVisible = isVisible;
        this.isInteractive = isInteractive;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof HomeComposerPresentation)) {
            return false;
        }
        final HomeComposerPresentation homeComposerPresentation = (HomeComposerPresentation) o;
        return this.isVisible == homeComposerPresentation.isVisible && this.isInteractive == homeComposerPresentation.isInteractive;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isVisible) * 31 + Boolean.hashCode(this.isInteractive);
    }

    @Override
    public String toString() {
        return "HomeComposerPresentation(isVisible=" + this.isVisible + ", isInteractive=" + this.isInteractive + ")";
    }
}
