/*
 * Immutable pair of flags saying whether the new task composer shows a context picker and whether
 * it allows an operation banner, compared by value.
 */
package app.chat;

public final class NewTaskComposerTopContentVisibility {
    public final boolean showsContextPicker;
    public final boolean allowsOperationBanner;

    public NewTaskComposerTopContentVisibility(boolean showsContextPicker, boolean allowsOperationBanner) {
        this.showsContextPicker = showsContextPicker;
        this.allowsOperationBanner = allowsOperationBanner;
    }

    public final boolean getAllowsOperationBanner() {
        return this.allowsOperationBanner;
    }

    public final boolean getShowsContextPicker() {
        return this.showsContextPicker;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NewTaskComposerTopContentVisibility)) {
            return false;
        }
        NewTaskComposerTopContentVisibility visibility = (NewTaskComposerTopContentVisibility) other;
        // Equal only when both flags match, and never equal to an object of another type.
        if (this.showsContextPicker != visibility.showsContextPicker) {
            return false;
        }
        return this.allowsOperationBanner == visibility.allowsOperationBanner;
    }

    @Override
    public final int hashCode() {
        // Combined as 31 * h1 + h2 with Boolean hashes 1231 for true and 1237 for false, so (true,
        // false) hashes to 38161 + 1237 = 39398.
        int hash = Boolean.hashCode(this.showsContextPicker) * 31;
        return Boolean.hashCode(this.allowsOperationBanner) + hash;
    }

    @Override
    public final String toString() {
        return "NewTaskComposerTopContentVisibility(showsContextPicker=" + this.showsContextPicker + ", allowsOperationBanner=" + this.allowsOperationBanner + ")";
    }
}
