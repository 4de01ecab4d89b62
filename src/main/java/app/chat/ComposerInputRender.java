/*
 * Bundles the composer input row's inputs into one immutable value with field-by-field equality:
 * session composer state, automation, row state, row actions, a Modifier and four dp insets.
 * equals, hashCode and toString all cover the same nine fields, so two instances built from equal
 * parts compare equal and hash alike.
 */
package app.chat;

import app.core2.HashCombiner;
import androidx.compose.ui.Modifier;

public final class ComposerInputRender {
    public final Modifier modifier;
    public final float bottom;
    public final float end;
    public final float start;
    public final float top;
    public final SessionComposerState state;
    public final ComposerAutomation automation;
    public final ComposerInputRowState ui;
    public final ComposerInputRowActions events;

    /**
     * The constructor takes the insets in start, end, top, bottom order, while the fields are
     * declared bottom, end, start, top, so callers must follow the parameter order. The four
     * object arguments are stored as given and later dereferenced by equals and hashCode.
     */
    public ComposerInputRender(SessionComposerState sessionComposerState, ComposerAutomation composerAutomation, ComposerInputRowState composerInputRowState, ComposerInputRowActions composerInputRowActions, Modifier modifier, float start, float end, float top, float bottom) {
        this.state = sessionComposerState;
        this.automation = composerAutomation;
        this.ui = composerInputRowState;
        this.events = composerInputRowActions;
        this.modifier = modifier;
        this.start = start;
        this.end = end;
        this.top = top;
        this.bottom = bottom;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComposerInputRender)) {
            return false;
        }
        ComposerInputRender composerInputRender = (ComposerInputRender) obj;
        // The insets are compared with Float.compare, so two NaN insets (printed as
        // Dp.Unspecified) count as equal, while 0.0 and -0.0 do not.
        return this.state.equals(composerInputRender.state) && this.automation.equals(composerInputRender.automation) && this.ui.equals(composerInputRender.ui) && this.events.equals(composerInputRender.events) && this.modifier.equals(composerInputRender.modifier) && (Float.compare(this.start, composerInputRender.start) == 0) && (Float.compare(this.end, composerInputRender.end) == 0) && (Float.compare(this.top, composerInputRender.top) == 0) && (Float.compare(this.bottom, composerInputRender.bottom) == 0);
    }

    public final int hashCode() {
        // Folds state, automation, ui, events and modifier with a multiplier of 31 at each step,
        // then start, end, top and bottom in turn; with every part hashing to 1 the steps run
        // 1*31+1=32, 32*31+1=993, and so on.
        return Float.hashCode(this.bottom) + ((((this.modifier.hashCode() + ((this.events.hashCode() + ((this.ui.hashCode() + ((this.automation.hashCode() + (this.state.hashCode() * 31)) * 31)) * 31)) * 31)) * 31 + Float.hashCode(this.start)) * 31 + Float.hashCode(this.end)) * 31 + Float.hashCode(this.top)) * 31;
    }

    public final String toString() {
        // An inset that is NaN prints as Dp.Unspecified, and any other prints as its float
        // followed by .dp, so 8f becomes 8.0.dp.
        String dpValue = (Float.isNaN(this.start) ? "Dp.Unspecified" : this.start + ".dp");
        String dpValue2 = (Float.isNaN(this.end) ? "Dp.Unspecified" : this.end + ".dp");
        String dpValue3 = (Float.isNaN(this.top) ? "Dp.Unspecified" : this.top + ".dp");
        String dpValue4 = (Float.isNaN(this.bottom) ? "Dp.Unspecified" : this.bottom + ".dp");
        StringBuilder sb = new StringBuilder("ComposerInputRender(state=");
        sb.append(this.state);
        sb.append(", automation=");
        sb.append(this.automation);
        sb.append(", ui=");
        sb.append(this.ui);
        sb.append(", events=");
        sb.append(this.events);
        sb.append(", modifier=");
        sb.append(this.modifier);
        sb.append(", start=");
        sb.append(dpValue);
        sb.append(", end=");
        // The end value, the top label and value, and the bottom label go to
        // HashCombiner.appendAndBuild together with the builder; bottom's value and the closing
        // parenthesis are appended afterwards.
        HashCombiner.appendAndBuild(sb, dpValue2, ", top=", dpValue3, ", bottom=");
        return sb.append(dpValue4).append(")").toString();
    }
}
