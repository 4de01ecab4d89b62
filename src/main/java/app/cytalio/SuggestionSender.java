/*
 * Sends a URL to the view model's readTracker when four conditions hold together, as a coroutine
 * body. enabled must be true, url non-null, the featureFlag State true, and the conversation must
 * not be locating unread messages. invoke builds a fresh copy for each call and runs it at once.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.State;

public final class SuggestionSender extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;

    public final String url;

    public final QbotConversationState uiState;

    public final QbotConversationViewModel controller;

    public final State featureFlag;

    public SuggestionSender(boolean enabled, String url, QbotConversationState uiState,
                                    QbotConversationViewModel controller, State featureFlag,
                                    Continuation completion) {
        super(2, completion);
        this.enabled = enabled;
        this.url = url;
        this.uiState = uiState;
        this.controller = controller;
        this.featureFlag = featureFlag;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((SuggestionSender) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new SuggestionSender(enabled, url, uiState, controller, featureFlag,
                completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        if (this.enabled) {
            String url = this.url;
            if (url != null) {
                // featureFlag is read when the body runs, not when the instance was built, so the
                // State's current value decides.
                if (((Boolean) this.featureFlag.getValue()).booleanValue()) {
                    // For example, enabled true, url set and the flag true still send nothing
                    // while getLocatingUnread returns true.
                    if (!this.uiState.getLocatingUnread()) {
                        this.controller.readTracker.send(url);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
