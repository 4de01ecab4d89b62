package app.ui3;

import app.chat.ChatMessageUtilsKt;
import app.model.ConversationThread;

/**
 * Callback that clears or sets the selected thread held in state.
 */
public final class ResetStateAction implements jc.a_2 {
    public final int kind;
    public final ConversationThread target;
    public final O0.a0_2 state;

    public ResetStateAction(ConversationThread conversationThread, O0.a0_2 mutableState, int i) {
        this.kind = i;
        this.target = conversationThread;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        Vb.r_2 unit = Vb.r_2.a;
        O0.a0_2 mutableState = state;
        ConversationThread conversationThread = target;
        switch (i) {
            case 0:
                float f = HomeScreenKt.contentPaddingLarge;
                // The state is cleared only while it still holds this exact thread, compared by
                // reference. A later selection of another thread is left alone.
                if (mutableState.getValue() == conversationThread) {
                    mutableState.setValue(null);
                }
                return unit;
            case 1:
                zd.g_2 flags = ChatMessageUtilsKt.userUploadPattern;
                // Kinds 1 and above all select the target thread.
                mutableState.setValue(conversationThread);
                return unit;
            default:
                zd.g_2 flags2 = ChatMessageUtilsKt.userUploadPattern;
                mutableState.setValue(conversationThread);
                return unit;
        }
    }
}
