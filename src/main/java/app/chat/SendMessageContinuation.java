/*
 * Continuation for ChatButtons.awaitFocusAndLog that keeps the keyboard controller, state, focus
 * requester, string and flag across suspension. On resume it re-enters awaitFocusAndLog with null
 * and false arguments, continuing from the saved label.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.focus.FocusRequester;

public final class SendMessageContinuation extends ContinuationImpl {
    public SoftwareKeyboardController L$0;
    public MutableState L$1;
    public FocusRequester L$2;
    public String L$3;
    public boolean Z$0;
    public Object result;
    public int label;

    public SendMessageContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatButtons.INSTANCE.awaitFocusAndLog(null, null, null, null, null, null, false, this);
    }
}
