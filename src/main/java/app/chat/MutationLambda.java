/*
 * Captures every argument of showConversationList and replays the call when Compose invokes it
 * with a composer. The fields are typed, so invoke needs no casts on them. The constructor drops
 * its changed argument, and invoke always forwards updateChangedFlags(1) instead.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.lazy.LazyListState;

import java.time.Instant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MutationLambda implements Function2 {
    /**
     * The fields follow showConversationList's parameter order, from this state through to the
     * list state.
     */
    public final VoiceHistoryListState state;
    public final Instant instant;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function1 onValue;
    public final Modifier modifier;
    public final Function2 content;
    public final String text;
    public final LazyListState resultHolderList;

    public MutationLambda(VoiceHistoryListState voiceHistoryListState, Instant instant, Function0 firstAction, Function0 secondAction, Function1 onValue, Modifier modifier, Function2 content, String text, LazyListState resultHolderList, int changed) {
        this.state = voiceHistoryListState;
        this.instant = instant;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.onValue = onValue;
        this.modifier = modifier;
        this.content = content;
        this.text = text;
        this.resultHolderList = resultHolderList;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).getClass();
        // The incoming changed value is only null-checked through getClass before this call; its
        // value is not forwarded.
        ConversationComponents.showConversationList(this.state, this.instant, this.firstAction, this.secondAction, this.onValue, this.modifier, this.content, this.text, this.resultHolderList, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
