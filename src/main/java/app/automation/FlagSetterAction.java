/*
 * A no-argument action bound to one Compose state, where kind picks what the action does. It can
 * write false, true or null, toggle a Boolean, or pass a Boolean to
 * VoiceHistoryScreenKt.setBooleanState. It can also treat the stored value as a callback holder
 * and run it. Most kinds share an effect with others, so kind matters only through the group it
 * falls in. Each call returns Unit.
 */
package app.automation;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import app.chat.SessionController;
import app.voice5.VoiceprintSessionCallbacks;
import app.voice6.VoiceHistoryScreenKt;
import kotlin.jvm.functions.Function0;

public final class FlagSetterAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public FlagSetterAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The type the state must hold depends on kind: Boolean for toggling, Function0,
        // SessionController or VoiceprintSessionCallbacks for the kinds that call into the value,
        // and anything for the kinds that only write.
        switch (kind) {
            case 0:
                // Kinds 0, 2, 5 to 8, 19, 22, 23 and 25 to 27 all write Boolean.FALSE directly.
                state.setValue(Boolean.FALSE);
                break;
            case 1:
                // Kinds 1, 20 and 21 write Boolean.TRUE.
                state.setValue(Boolean.TRUE);
                break;
            case 2:
                state.setValue(Boolean.FALSE);
                break;
            case 3:
                // Kinds 3 and 28 pass true to setBooleanState, while kind 4 and every number not
                // listed here pass false.
                VoiceHistoryScreenKt.setBooleanState(state, true);
                break;
            case 4:
                VoiceHistoryScreenKt.setBooleanState(state, false);
                break;
            case 5:
                state.setValue(Boolean.FALSE);
                break;
            case 6:
                state.setValue(Boolean.FALSE);
                break;
            case 7:
                state.setValue(Boolean.FALSE);
                break;
            case 8:
                state.setValue(Boolean.FALSE);
                break;
            // Toggle: the state must hold a non-null Boolean. Null fails on unboxing, and any
            // other type fails the cast.
            case 9: {
                MutableState flag = state;
                flag.setValue(!(Boolean) flag.getValue());
                break;
            }
            // Kinds 10, 17 and 18 read a Function0 from the state and call it, leaving the state
            // itself unchanged. A null value throws.
            case 10: {
                ((Function0) state.getValue()).invoke();
                break;
            }
            case 11:
                // Kinds 11, 12, 13, 16 and 24 clear the state to null.
                state.setValue(null);
                break;
            case 12:
                state.setValue(null);
                break;
            case 13:
                state.setValue(null);
                break;
            // This is the only kind that checks for null, so an empty state does nothing here
            // instead of throwing.
            case 14: {
                SessionController value = (SessionController) state.getValue();
                if (value != null) {
                    value.navigateToLogin();
                }
                return Unit.INSTANCE;
            }
            // Reads VoiceprintSessionCallbacks from the state and runs its resume-after-enrollment
            // function. The state must not be null here.
            case 15: {
                ((VoiceprintSessionCallbacks) state.getValue()).getResumeAfterEnrollment().invoke();
                break;
            }
            case 16:
                state.setValue(null);
                break;
            case 17: {
                ((Function0) state.getValue()).invoke();
                break;
            }
            case 18: {
                ((Function0) state.getValue()).invoke();
                break;
            }
            case 19:
                state.setValue(Boolean.FALSE);
                break;
            case 20:
                state.setValue(Boolean.TRUE);
                break;
            case 21:
                state.setValue(Boolean.TRUE);
                break;
            case 22:
                state.setValue(Boolean.FALSE);
                break;
            case 23:
                state.setValue(Boolean.FALSE);
                break;
            case 24:
                state.setValue(null);
                break;
            case 25:
                state.setValue(Boolean.FALSE);
                break;
            case 26:
                state.setValue(Boolean.FALSE);
                break;
            case 27:
                state.setValue(Boolean.FALSE);
                break;
            case 28:
                VoiceHistoryScreenKt.setBooleanState(state, true);
                break;
            default:
                VoiceHistoryScreenKt.setBooleanState(state, false);
                break;
        }
        return Unit.INSTANCE;
    }}
