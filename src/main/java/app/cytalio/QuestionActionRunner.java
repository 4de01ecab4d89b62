/*
 * Restarts StepStatusUi.StatusIcon for a captured StepStatus when the kind is 1. For any other
 * kind, invoke throws IllegalStateException naming that kind.
 */
package app.cytalio;

import app.chat.StepStatusUi;
import app.model.StepStatus;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class QuestionActionRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final int changedFlags;
    public final Object value;

    /**
     * value is stored as Object and cast to StepStatus only inside invoke, so a wrong type shows
     * up there as a ClassCastException.
     */
    public QuestionActionRunner(Object obj, int i, int i2) {
        this.$primaryField = i2;
        this.value = obj;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$primaryField) {
            case 1:
                // The saved changed flags get the force bit before they are converted for the
                // restart.
                StepStatusUi.StatusIcon((StepStatus) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                // Kinds 0, 2 and the former default are in QuestionActionRunner_uncalled.java (their composables are not built).
                throw new IllegalStateException("QuestionActionRunner kind " + this.$primaryField);
        }
        return kotlin.Unit.INSTANCE;
    }
}
