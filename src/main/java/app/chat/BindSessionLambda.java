/*
 * Coroutine body that pushes pending messages into the view model for the current key, but only
 * when the persistent state map already has an entry for that key. Each run uses a fresh instance
 * from create that holds the same view model and two Compose states. Values are read with getValue
 * when the body runs, so it sees the states as they are then, not as they were at construction.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.diagnostics.ResultHolder;
import java.util.List;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BindSessionLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final ChatViewModel $viewModel;
    public final State $sessionPersistentState;
    public final MutableState $pendingMessages;

    public BindSessionLambda(ChatViewModel chatViewModel, State state, MutableState state2, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = chatViewModel;
        this.$sessionPersistentState = state;
        this.$pendingMessages = state2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BindSessionLambda(this.$viewModel, this.$sessionPersistentState, this.$pendingMessages, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((BindSessionLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        // A map with no entry for the current key leaves the view model untouched and the body
        // just returns Unit.
        if (((Map) this.$sessionPersistentState.getValue()).containsKey(this.$viewModel.currentKey())) {
            ChatViewModel chatViewModel = this.$viewModel;
            String strCurrentKey = chatViewModel.currentKey();
            // The holder's result is cast to List; it may be null when no result has been set yet.
            List result = (List) ((ResultHolder) this.$pendingMessages.getValue()).getResult();
            // A missing result falls back to the empty list, so updateItems always receives a
            // non-null list.
            if (result == null) {
                result = EmptyList.INSTANCE;
            }
            chatViewModel.updateItems(strCurrentKey, result, false);
        }
        return unit;
    }
}
