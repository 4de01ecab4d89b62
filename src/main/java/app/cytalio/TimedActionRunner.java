/*
 * Restarts one of two composables that take two longs and a subject. Kinds 0 and 1 call
 * AppUtils.QbotStatusLabel with a QbotCardDraft. Any other kind, including 2 from the first
 * constructor, calls TaskListKt.LoaderSpinner with an IconGlyph.
 */
package app.cytalio;

import app.chat.TaskListKt;
import app.core.AppUtils;
import app.ui.IconGlyph;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimedActionRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final long startValue;
    public final long endValue;
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Holds a QbotCardDraft or an IconGlyph depending on the constructor, and invoke casts it by
     * kind, so kind and type must match.
     */
    public final Object subject;

    public TimedActionRunner(long j, long j2, IconGlyph iconGlyph, int i, int i2) {
        // The IconGlyph constructor fixes the kind at 2, which reaches the default branch.
        this.$primaryField = 2;
        this.startValue = j;
        this.endValue = j2;
        this.subject = iconGlyph;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$primaryField) {
            case 0:
                // The changed flags get the force bit, and the default flags are forwarded
                // unchanged.
                AppUtils.QbotStatusLabel((QbotCardDraft) this.subject, this.startValue, this.endValue, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                break;
            case 1:
                // Same call as kind 0.
                AppUtils.QbotStatusLabel((QbotCardDraft) this.subject, this.startValue, this.endValue, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                break;
            default:
                // The longs go first here, while QbotStatusLabel takes the subject first.
                TaskListKt.LoaderSpinner(this.startValue, this.endValue, (IconGlyph) this.subject, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The kind comes from i3 and must be 0 or 1 for a QbotCardDraft. Any other value reaches
     * LoaderSpinner, where the IconGlyph cast fails.
     */
    public TimedActionRunner(QbotCardDraft qbotCardDraft, long j, long j2, int i, int i2, int i3) {
        this.$primaryField = i3;
        this.subject = qbotCardDraft;
        this.startValue = j;
        this.endValue = j2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }
}
