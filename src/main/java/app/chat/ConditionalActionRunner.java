/*
 * Runs a chain of callbacks only when condition returns true. It first writes visibleState false
 * through ChatButtons.writeFlag, then runs primary, secondary and tertiary as their flags allow,
 * and last finalAction. When condition is false, nothing runs and no state changes.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
public final class ConditionalActionRunner implements Function0 {
    public final Function0 condition;
    public final boolean runPrimary;
    public final Function0 primary;
    public final boolean runSecondary;
    public final Function0 secondary;
    public final boolean runTertiary;
    public final Function0 tertiary;
    public final Function0 finalAction;
    public final MutableState visibleState;

    public ConditionalActionRunner(
            Function0 condition,
            boolean runPrimary,
            Function0 primary,
            boolean runSecondary,
            Function0 secondary,
            boolean runTertiary,
            Function0 tertiary,
            Function0 finalAction,
            MutableState visibleState
    ) {
        this.condition = condition;
        this.runPrimary = runPrimary;
        this.primary = primary;
        this.runSecondary = runSecondary;
        this.secondary = secondary;
        this.runTertiary = runTertiary;
        this.tertiary = tertiary;
        this.finalAction = finalAction;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // condition must return a non-null Boolean, because the value is unboxed in the test
        // below.
        java.lang.Boolean conditionMet = (java.lang.Boolean) this.condition.invoke();

        if (conditionMet) {
            // The flag is written before any callback, so every callback already sees it as false.
            ChatButtons.INSTANCE.writeFlag(this.visibleState, false);

            // primary has no null check, so it must be non-null whenever runPrimary is true.
            // secondary and tertiary are skipped when null, even if their flags are set.
            if (this.runPrimary) {
                this.primary.invoke();
            }
            if (this.runSecondary && this.secondary != null) {
                this.secondary.invoke();
            }
            if (this.runTertiary && this.tertiary != null) {
                this.tertiary.invoke();
            }
            if (this.finalAction != null) {
                this.finalAction.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
