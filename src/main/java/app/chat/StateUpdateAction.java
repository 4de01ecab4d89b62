/*
 * Callback whose variant number selects one action on a captured MutableState. It can clear the
 * state to null, set TRUE or FALSE, read the state back as a ConversationThread or List, invoke a
 * stored Function0, or set a flag through DeviceScreens or ChatMessageUtilsKt. Read variants
 * return the current value, and all others return Unit. Reads and invocations cast without checks,
 * so each variant must be paired with a state holding the matching type.
 */
package app.chat;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class StateUpdateAction implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateUpdateAction(MutableState mutableState, int i) {
        this.variant = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Variants 0, 5, 6, 11, 13 to 18 and 22 to 24 clear to null. Variants 2, 21 and 27 set
        // TRUE. Variants 1, 8 and 9, and any value outside 0 to 28, set FALSE.
        switch (i) {
            case 0:
                mutableState.setValue(null);
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            // Variants 3 and 4 return the held thread. A held value of another type throws
            // ClassCastException, and a null value returns null.
            case 3:
                return (app.model.ConversationThread) mutableState.getValue();
            case 4:
                return (app.model.ConversationThread) mutableState.getValue();
            case 5:
                mutableState.setValue(null);
                return unit;
            case 6:
                mutableState.setValue(null);
                return unit;
            // Variants 7 and 28 invoke the Function0 held in the state. A null value throws
            // NullPointerException.
            case 7:
                float f = ChatScreenKt.defaultPadding;
                ((Function0) mutableState.getValue()).invoke();
                return unit;
            case 8:
                float f2 = ChatScreenKt.defaultPadding;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 9:
                float f3 = ChatScreenKt.defaultPadding;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 10:
                DeviceScreens.setFlagValue(mutableState, false);
                return unit;
            case 11:
                mutableState.setValue(null);
                return unit;
            // Variant 12 sets the flag through DeviceScreens and also logs the queue panel menu
            // action. Variant 10 clears the same kind of flag without logging.
            case 12:
                DeviceScreens.setFlagValue(mutableState, true);
                app.diagnostics.AppLogger.INSTANCE.infoState("composer_queue_panel action=menu");
                return unit;
            case 13:
                mutableState.setValue(null);
                return unit;
            case 14:
                mutableState.setValue(null);
                return unit;
            case 15:
                mutableState.setValue(null);
                return unit;
            case 16:
                mutableState.setValue(null);
                return unit;
            case 17:
                mutableState.setValue(null);
                return unit;
            case 18:
                mutableState.setValue(null);
                return unit;
            // Variants 19 and 20 set the value through ChatMessageUtilsKt.setState instead of
            // setValue.
            case 19:
                ChatMessageUtilsKt.setState(mutableState, true);
                return unit;
            case 20:
                ChatMessageUtilsKt.setState(mutableState, false);
                return unit;
            case 21:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 22:
                mutableState.setValue(null);
                return unit;
            case 23:
                mutableState.setValue(null);
                return unit;
            case 24:
                mutableState.setValue(null);
                return unit;
            // Variants 25 and 26 return the held List unchecked.
            case 25:
                return (List) mutableState.getValue();
            case 26:
                return (List) mutableState.getValue();
            case 27:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 28:
                ((Function0) mutableState.getValue()).invoke();
                return unit;
            default:
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
