package app.ui3;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import app.model.AuthSession;
import app.chat.ChatHelpers;
import app.chat.ChatStateHolder;
import app.diagnostics.DiagnosticsSink;
import app.navigation.Router;
import app.navigation.StateTicket;
import app.notification.NotificationState;
import app.auth3.NavigationRouter;

/**
 * Variant 0 keys the account panel content to the key in the saveable state holder; variant 1
 * wraps a variant 0 instance in the return prompt.
 */
public final class PanelScaffold implements jc.n_2 {
    // 0: content keyed by the saveable state holder, 1: wrapped in the return prompt
    public final int variant;
    public final ControllerViewModelStoreOwner owner;
    public final X0.c_2 stateHolder;
    public final String key;
    public final AuthSession session;
    public final Set items;
    public final Router router;
    public final NavigationRouter navigator;
    public final StateTicket ticket;
    public final ChatStateHolder chat;
    public final NotificationState notifications;
    public final DiagnosticsSink diagnostics;
    public final jc.a_2 onAction;
    public final O0.g0_2 count;

    public PanelScaffold(ControllerViewModelStoreOwner owner, X0.c_2 stateHolder, String key, AuthSession session, Set items, Router router, NavigationRouter navigator, StateTicket ticket, ChatStateHolder chat, NotificationState notifications, DiagnosticsSink diagnostics, jc.a_2 onAction, O0.g0_2 count) {
        this.variant = 0;
        this.owner = owner;
        this.stateHolder = stateHolder;
        this.key = key;
        this.session = session;
        this.items = items;
        this.router = router;
        this.navigator = navigator;
        this.ticket = ticket;
        this.chat = chat;
        this.notifications = notifications;
        this.diagnostics = diagnostics;
        this.onAction = onAction;
        this.count = count;
    }

    public PanelScaffold(ChatStateHolder chat, ControllerViewModelStoreOwner owner, X0.c_2 stateHolder, String key, AuthSession session, Set items, Router router, NavigationRouter navigator, StateTicket ticket, NotificationState notifications, DiagnosticsSink diagnostics, jc.a_2 onAction, O0.g0_2 count) {
        this.variant = 1;
        this.chat = chat;
        this.owner = owner;
        this.stateHolder = stateHolder;
        this.key = key;
        this.session = session;
        this.items = items;
        this.router = router;
        this.navigator = navigator;
        this.ticket = ticket;
        this.notifications = notifications;
        this.diagnostics = diagnostics;
        this.onAction = onAction;
        this.count = count;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Vb.r_2 unit = Vb.r_2.a;
        switch (variant) {
            case 0:
                {
                    O0.p_2 composer = (O0.p_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        ControllerViewModelStoreOwner owner = this.owner;
                        // Movable group keyed on the owner, so a different owner gets separate
                        // remembered state; closed by q(false) below.
                        composer.c0(1679562809, owner);
                        W0.d_2 composableLambda = W0.e_2.e(1952308454, composer, new PanelContent(owner, this.key, this.session, this.items, this.router, this.navigator, this.ticket, this.chat, this.notifications, this.diagnostics, this.onAction, this.count));
                        this.stateHolder.e(this.key, composableLambda, composer, 48);
                        composer.q(false);
                    }
                    return unit;
                }
            default:
                {
                    O0.p_2 composer2 = (O0.p_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer2.E()) {
                        composer2.Y();
                    } else {
                        // The inner scaffold is built with the variant 0 constructor, so the
                        // content is rendered inside the prompt instead of recursing into variant
                        // 1.
                        W0.d_2 composableLambda2 = W0.e_2.e(-1284783918, composer2, new PanelScaffold(this.owner, this.stateHolder, this.key, this.session, this.items, this.router, this.navigator, this.ticket, this.chat, this.notifications, this.diagnostics, this.onAction, this.count));
                        AtomicLong atomicLong = ChatStateHolder.counter;
                        ChatHelpers.showReturnPrompt(this.chat, composableLambda2, composer2, 56);
                    }
                    return unit;
                }
        }
    }
}
