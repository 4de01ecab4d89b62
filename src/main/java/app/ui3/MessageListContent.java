/*
 * Composable content that renders MessageList for the active chat session. Each composition reads
 * the count, flag and ListStatus states, so a change to any of them recomposes this content. It
 * then remembers four callbacks bound to the session, view model and app session, rebuilding each
 * only when an instance it is keyed on changes. The callbacks, content lambda, modifier and read
 * values go to MessageList.show, while selectedState and draftState reach it only inside the
 * session update callback.
 */
package app.ui3;

import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;
import app.widgets.ListStatus;
import app.widgets.MessageList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

public final class MessageListContent implements Function2<Object, Object, Object> {
    public final ChatViewModel viewModel;
    public final app.session3.ChatSession session;
    public final app.data.AppSession appSession;
    public final Function2 content;
    public final Modifier modifier;
    public final MutableIntState countState;
    public final MutableState flagState;
    /**
     * Its value must be a ListStatus; both the loading and hasMore flags are taken from it.
     */
    public final State statusState;
    public final MutableState selectedState;
    public final MutableState draftState;

    public MessageListContent(ChatViewModel viewModel, app.session3.ChatSession session, app.data.AppSession appSession,
            Function2 content, Modifier modifier, MutableIntState countState, MutableState flagState, State statusState,
            MutableState selectedState, MutableState draftState) {
        this.viewModel = viewModel;
        this.session = session;
        this.appSession = appSession;
        this.content = content;
        this.modifier = modifier;
        this.countState = countState;
        this.flagState = flagState;
        this.statusState = statusState;
        this.selectedState = selectedState;
        this.draftState = draftState;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // When the low two bits of the flags equal 2 and skipping is allowed, the previous list
        // output is kept and nothing is read or remembered.
        if ((((Number) o1).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            float spacing = ChatScreenUtils.spacing;
            int count = countState.getIntValue();
            boolean flag = (Boolean) flagState.getValue();
            State statusState = this.statusState;
            // getValue is called twice; both reads happen in the same composition pass, so they
            // see the same snapshot.
            boolean loading = ((ListStatus) statusState.getValue()).isLoading;
            boolean hasMore = ((ListStatus) statusState.getValue()).hasMore;
            composer.startReplaceGroup(409621419);
            app.session3.ChatSession session = this.session;
            boolean sessionChanged = composer.changedInstance(session);
            Object actionSlot = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (sessionChanged || actionSlot == empty) {
                actionSlot = new SessionAction(session, 2);
                composer.updateRememberedValue(actionSlot);
            }
            Function0 sessionAction = (Function0) actionSlot;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409624109);
            ChatViewModel viewModel = this.viewModel;
            boolean viewModelChanged = composer.changedInstance(viewModel);
            app.data.AppSession appSession = this.appSession;
            // Joined with | so all three changedInstance calls run on every composition and keep
            // the slot order fixed.
            boolean itemChanged = viewModelChanged | composer.changedInstance(appSession) | composer.changedInstance(session);
            Object itemSlot = composer.rememberedValue();
            if (itemChanged || itemSlot == empty) {
                itemSlot = new SessionItemAction(viewModel, appSession, session, 1);
                composer.updateRememberedValue(itemSlot);
            }
            Function1 itemAction = (Function1) itemSlot;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409635539);
            boolean updateChanged = composer.changedInstance(session) | composer.changedInstance(viewModel) | composer.changedInstance(appSession);
            Object updateSlot = composer.rememberedValue();
            if (updateChanged || updateSlot == empty) {
                // Keyed only on session, view model and app session; selectedState and draftState
                // are captured but not checked, so swapping only those objects keeps the cached
                // callback.
                updateSlot = new app.chat.SessionUpdate(this.session, this.appSession, viewModel, this.selectedState,
                        draftState, 2, false);
                composer.updateRememberedValue(updateSlot);
            }
            Function1 updateAction = (Function1) updateSlot;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409689861);
            boolean handlerChanged = composer.changedInstance(session);
            Object handlerSlot = composer.rememberedValue();
            if (handlerChanged || handlerSlot == empty) {
                handlerSlot = new SessionItemHandler(session, 1);
                composer.updateRememberedValue(handlerSlot);
            }
            Function1 itemHandler = (Function1) handlerSlot;
            composer.endReplaceGroup();
            AtomicLong idCounter = ChatViewModel.idSequence;
            // The read count, loading, hasMore and flag values are passed as plain arguments, so
            // this content must recompose for MessageList to see new values.
            MessageList.show(viewModel, sessionAction, itemAction, updateAction, content, modifier, count, false,
                    loading, hasMore, itemHandler, flag, null, false, composer, 8, 0, 12416);
        }
        return Unit.INSTANCE;
    }
}
