/*
 * No-argument callback built from a UI state and a one-argument handler. When called, it works out
 * a value from the state and passes it to the handler.
 */
package app.voice5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateChangeCallback implements Function0<Object> {
    // 0 toggles the enabled flag, any other value emits the resolved entry action.
    public final int variant;
    public final Function1 callback;
    public final VoiceSettingsUiState state;

    public StateChangeCallback(Function1 callback, VoiceSettingsUiState state, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // Sends the opposite of the current background conversation flag, so true
                    // becomes false and false becomes true.
                    Boolean toggled = !this.state.getBackgroundConversationEnabled();
                    this.callback.invoke(toggled);
                    break;
                }
            default:
                {
                    // The action is resolved from the account settings each time this is called,
                    // not when the callback is built.
                    VoiceAction action = VoiceprintSettingsKt.resolveEntryAction(this.state.getAccountSettings());
                    this.callback.invoke(action);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
