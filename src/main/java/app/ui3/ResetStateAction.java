/*
 * No-argument callback over a MutableState holding a ConversationThread, with behaviour chosen by
 * kind. Kind 0 clears the state only when it still holds the captured thread; every other kind
 * stores that thread.
 */
package app.ui3;

import app.chat.ChatMessageUtilsKt;
import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;
import androidx.compose.runtime.MutableState;

public final class ResetStateAction implements Function0<Object> {
    public final int kind;
    public final ConversationThread target;
    public final MutableState state;

    public ResetStateAction(ConversationThread conversationThread, MutableState mutableState, int i) {
        this.kind = i;
        this.target = conversationThread;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = state;
        ConversationThread conversationThread = target;
        switch (i) {
            case 0:
                float f = HomeScreenKt.contentPaddingLarge;
                // The comparison is by identity, so a different but equal thread object leaves the
                // state unchanged.
                if (mutableState.getValue() == conversationThread) {
                    mutableState.setValue(null);
                }
                return unit;
            // Kind 1 and the default branch behave identically, and both select the captured
            // thread.
            case 1:
                mutableState.setValue(conversationThread);
                return unit;
            default:
                mutableState.setValue(conversationThread);
                return unit;
        }
    }
}
