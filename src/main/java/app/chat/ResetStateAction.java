/*
 * An action that resets one value on an ActiveFlagHolder and then calls
 * ArtifactComposablesKt.dismissIfPending with the holder, an extra object and two states. Kind 0
 * sets valueState to null; any other kind sets flagState to false. The reset runs first, so
 * dismissIfPending always sees the holder after the change.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ResetStateAction implements Function0<Object> {
    public final int kind;
    public final ActiveFlagHolder $keyboard;
    public final Object $keyboardActive;
    public final MutableState $state;
    public final MutableState $stringStateB$inlined;

    /**
     * The final int is the selector, and the object is passed on untouched.
     */
    public ResetStateAction(ActiveFlagHolder activeFlagHolder, Object obj, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.$keyboard = activeFlagHolder;
        this.$keyboardActive = obj;
        this.$state = mutableState;
        this.$stringStateB$inlined = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$keyboard.valueState.setValue(null);
                ArtifactComposablesKt.dismissIfPending(this.$keyboard, this.$keyboardActive, this.$state, this.$stringStateB$inlined);
                break;
            default:
                this.$keyboard.flagState.setValue(Boolean.FALSE);
                ArtifactComposablesKt.dismissIfPending(this.$keyboard, this.$keyboardActive, this.$state, this.$stringStateB$inlined);
                break;
        }
        return Unit.INSTANCE;
    }
}
