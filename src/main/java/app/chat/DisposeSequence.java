package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

/**
 * Runs host callbacks in a fixed order before the given action.
 */
public final class DisposeSequence implements Function0 {
    public final ConversationComposerHostState this$0;
    public final Function0 this$1;
    public final int mode;

    public DisposeSequence(Function0 actionCallback, ConversationComposerHostState host, int i) {
        this.mode = i;
        this.this$0 = host;
        this.this$1 = actionCallback;
    }

    public DisposeSequence(ConversationComposerHostState composerHostState, Function0 actionCallback) {
        this.mode = 0;
        this.this$0 = composerHostState;
        this.this$1 = actionCallback;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        ConversationComposerHostState host = this.this$0;
        Function0 actionCallback = this.this$1;
        switch (i) {
            case 0:
                // Focus and closing the sheet come before the action, so the action sees the sheet
                // closed.
                host.getOnComposerInputFocused().invoke();
                host.getClosePlusSheet().invoke();
                actionCallback.invoke();
                return unit;
            case 1: {
                Regex userUploadPattern = ChatMessageUtilsKt.getUserUploadPattern();
                host.getOnLeaveConversationPage().invoke();
                // Only mode 1 allows a null action. Mode 2 would throw on null.
                if (actionCallback != null) {
                    actionCallback.invoke();
                }
                return unit;
            }
            default: {
                Regex userUploadPattern = ChatMessageUtilsKt.getUserUploadPattern();
                host.getOnLeaveConversationPage().invoke();
                actionCallback.invoke();
                return unit;
            }
        }
    }
}
