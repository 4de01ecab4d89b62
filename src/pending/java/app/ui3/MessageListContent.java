package app.ui3;

import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;
import app.widgets.ListStatus;
import app.widgets.MessageList;

public final class MessageListContent implements jc.n_2 {
    public final ChatViewModel viewModel;
    public final app.chat.ChatSession session;
    public final app.data.AppSession appSession;
    public final jc.n_2 content;
    public final a1.r_2 modifier;
    public final O0.g0_2 countState;
    public final O0.a0_2 flagState;
    public final O0.b1_2 statusState;
    public final O0.a0_2 selectedState;
    public final O0.a0_2 draftState;

    public MessageListContent(ChatViewModel viewModel, app.chat.ChatSession session, app.data.AppSession appSession,
            jc.n_2 content, a1.r_2 modifier, O0.g0_2 countState, O0.a0_2 flagState, O0.b1_2 statusState,
            O0.a0_2 selectedState, O0.a0_2 draftState) {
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
        O0.p_2 composer = (O0.p_2) o;
        // Skips recomposition when the changed bits allow it and the composer can skip.
        if ((((Number) o1).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            float spacing = ChatScreenUtils.spacing;
            int count = countState.f();
            boolean flag = (Boolean) flagState.getValue();
            O0.b1_2 statusState = this.statusState;
            // Loading and hasMore are read on each recomposition, so the list follows the current
            // ListStatus.
            boolean loading = ((ListStatus) statusState.getValue()).isLoading;
            boolean hasMore = ((ListStatus) statusState.getValue()).hasMore;
            composer.e0(409621419);
            app.chat.ChatSession session = this.session;
            boolean sessionChanged = composer.i(session);
            Object actionSlot = composer.Q();
            O0.U_2 empty = O0.k_2.a;
            if (sessionChanged || actionSlot == empty) {
                actionSlot = new SessionAction(session, 2);
                composer.p0(actionSlot);
            }
            jc.a_2 sessionAction = (jc.a_2) actionSlot;
            composer.q(false);
            composer.e0(409624109);
            ChatViewModel viewModel = this.viewModel;
            boolean viewModelChanged = composer.i(viewModel);
            app.data.AppSession appSession = this.appSession;
            // The item action captures all three values, so a change to any of them rebuilds it.
            boolean itemChanged = viewModelChanged | composer.i(appSession) | composer.i(session);
            Object itemSlot = composer.Q();
            if (itemChanged || itemSlot == empty) {
                itemSlot = new SessionItemAction(viewModel, appSession, session, 1);
                composer.p0(itemSlot);
            }
            jc.k_2 itemAction = (jc.k_2) itemSlot;
            composer.q(false);
            composer.e0(409635539);
            boolean updateChanged = composer.i(session) | composer.i(viewModel) | composer.i(appSession);
            Object updateSlot = composer.Q();
            if (updateChanged || updateSlot == empty) {
                // The update captures the selected and draft states, but only the session, view
                // model and app session trigger a rebuild.
                updateSlot = new app.chat.SessionUpdate(this.session, this.appSession, viewModel, this.selectedState,
                        draftState, 2, false);
                composer.p0(updateSlot);
            }
            jc.k_2 updateAction = (jc.k_2) updateSlot;
            composer.q(false);
            composer.e0(409689861);
            boolean handlerChanged = composer.i(session);
            Object handlerSlot = composer.Q();
            if (handlerChanged || handlerSlot == empty) {
                handlerSlot = new SessionItemHandler(session, 1);
                composer.p0(handlerSlot);
            }
            jc.k_2 itemHandler = (jc.k_2) handlerSlot;
            composer.q(false);
            AtomicLong idCounter = ChatViewModel.idCounter;
            // The trailing integers are change and default flags passed through to MessageList
            // unchanged.
            MessageList.show(viewModel, sessionAction, itemAction, updateAction, content, modifier, count, false,
                    loading, hasMore, itemHandler, flag, null, false, composer, 8, 0, 12416);
        }
        return Vb.r_2.a;
    }
}
