/*
 * Replays one call of BotListKt.botListContent: the constructor captures its thirteen arguments,
 * and invoke, given a Composer and a boxed Integer, passes them back in the same order with a
 * changed mask of 1. The Integer is only dereferenced, so a null value throws NullPointerException
 * before anything renders.
 */
package app.cytalio;

import app.support.BotListKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ChatInputBinder implements Function2<Object, Object, Object> {

    public final SourceKey viewModel;
    public final QbotRepository owner;
    public final QbotConnector uiState;
    public final Modifier theme;
    public final QbotBotListActions session;
    public final Function2 content;
    public final kotlin.Pair scope;
    public final kotlinx.coroutines.flow.Flow dispatcher;
    public final Function3 onSend;
    public final Function1 onResult;
    public final boolean enabled;
    public final Function0 onCancel;
    public final Function0 onRetry;

    public ChatInputBinder(SourceKey viewModel, QbotRepository owner, QbotConnector uiState, Modifier theme,
                                   QbotBotListActions session, Function2 content, kotlin.Pair scope, kotlinx.coroutines.flow.Flow dispatcher,
                                   Function3 onSend, Function1 onResult, boolean enabled,
                                   Function0 onCancel, Function0 onRetry, int flags) {
        this.viewModel = viewModel;
        this.owner = owner;
        this.uiState = uiState;
        this.theme = theme;
        this.session = session;
        this.content = content;
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.onSend = onSend;
        this.onResult = onResult;
        this.enabled = enabled;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).getClass();
        // Argument order must match the constructor's parameter order field for field; swapping
        // two same-typed values such as onCancel and onRetry would still compile but cross the
        // handlers.
        BotListKt.botListContent(viewModel, owner, uiState, theme, session, content, scope, dispatcher,
                onSend, onResult, enabled, onCancel, onRetry, composer,
                RecomposeScopeImplKt.updateChangedFlags(1));
        // Returns Unit because the Function2 contract needs an Object result; the rendering itself
        // is the effect.
        return Unit.INSTANCE;
    }
}
