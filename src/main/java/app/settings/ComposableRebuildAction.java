/*
 * Replays one settings row composable with arguments captured earlier, so Compose can redraw the
 * row through a plain two-argument function. kind 0 draws UsageQuotaMessage with content cast to
 * IconGlyph; any other kind draws SettingsRow with content cast to ComposableLambdaImpl. Both get
 * the same title, subtitle, enabled flag, test tag, value, click callback and mask.
 */
package app.settings;

import app.ui.IconGlyph;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableRebuildAction implements Function2<Object, Object, Object> {
    public final Object content;
    public final boolean enabled;
    public final int kind;
    public final Function0 onClick;
    public final String subtitle;
    public final String testTag;
    public final String title;
    public final long value;
    public final int mask;
    public final int changed;

    /**
     * Argument order differs from field order: changed comes before mask, and kind is last.
     * Swapping changed and mask still compiles but hands the row the wrong flags.
     */
    public ComposableRebuildAction(Object content, String title, String subtitle, boolean enabled, String testTag, long value, Function0 onClick, int changed, int mask, int kind) {
        this.kind = kind;
        this.content = content;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.testTag = testTag;
        this.value = value;
        this.onClick = onClick;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // The saved changed flags get bit 0 set before updateChangedFlags, e.g. 6 becomes 7; mask
        // is passed as stored.
        int changed = this.changed;
        int mask = this.mask;
        String testTag = this.testTag;
        switch (this.kind) {
            case 0:
                SettingsScreenKt.UsageQuotaMessage((IconGlyph) this.content, this.title, this.subtitle, this.enabled, testTag, this.value, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), mask);
                break;
            default:
                // Any kind other than 0 treats content as androidx.compose.runtime.internal.ComposableLambdaImpl and renders a SettingsRow.
                SettingsScreenKt.SettingsRow((ComposableLambdaImpl) this.content, this.title, this.subtitle, this.enabled, testTag, this.value, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), mask);
                break;
        }
        return Unit.INSTANCE;
    }
}
