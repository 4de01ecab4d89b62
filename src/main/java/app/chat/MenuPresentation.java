/*
 * Value of five flags that say which entries a plus menu shows, with field-by-field equality, a
 * matching hash and a debug string listing every flag.
 */
package app.chat;

import app.startup2.TextUtils2;
import app.bridge.StringFormatter;
import app.core2.HashCombiner;

public final class MenuPresentation {
    public final boolean showFile;
    public final boolean showMode;
    public final boolean showSpec;
    public final boolean showPlan;
    public final boolean showGitHub;

    public MenuPresentation(boolean showFile, boolean showMode, boolean showSpec, boolean showPlan, boolean showGitHub) {
        this.showFile = showFile;
        this.showMode = showMode;
        this.showSpec = showSpec;
        this.showPlan = showPlan;
        this.showGitHub = showGitHub;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MenuPresentation)) {
            return false;
        }
        MenuPresentation other = (MenuPresentation) o;
        // The flags are checked in declaration order, and the first mismatch returns false without
        // looking at the rest.
        if (showFile != other.showFile) {
            return false;
        }
        if (showMode != other.showMode) {
            return false;
        }
        if (showSpec != other.showSpec) {
            return false;
        }
        if (showPlan != other.showPlan) {
            return false;
        }
        return showGitHub == other.showGitHub;
    }

    @Override
    public final int hashCode() {
        // Combines the flags in field order with multiplier 31; Boolean.hashCode gives distinct
        // values for true and false, so every flag affects the hash, consistent with equals.
        int hash = (((Boolean.hashCode(showFile) * 31 + Boolean.hashCode(showMode)) * 31 + Boolean.hashCode(showSpec)) * 31 + Boolean.hashCode(showPlan)) * 31;
        return Boolean.hashCode(showGitHub) + hash;
    }

    @Override
    public final String toString() {
        // The builder returned here is passed to appendBooleans for the next two flags, and then
        // receives showGitHub and the closing parenthesis.
        StringBuilder builder = TextUtils2.INSTANCE.buildWithBooleans("ComposerPlusMenuPresentation(showFile=", ", showMode=", showFile, showMode, ", showSpec=");
        StringFormatter.appendBooleans(builder, showSpec, ", showPlan=", showPlan, ", showGitHub=");
        return builder.append(showGitHub).append(")").toString();
    }
}
