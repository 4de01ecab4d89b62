/*
 * Builds the wrapper bodies that place the account panel from PanelContent on screen, again as one
 * Function2 switched by variant. Variant 1 builds a variant 0 instance from its own fields, wraps
 * it in a remembered composable lambda and hands it to the chat return prompt. Variant 0 opens a
 * group keyed by the view model store owner and provides saveable state under the panel key, and
 * the account PanelContent runs inside it. The chat model is passed through unchanged, so both
 * layers and the content see the same instance.
 */
package app.ui3;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import app.model.AuthSession;
import app.chat.ChatHelpers;
import app.chat.ChatViewModel;
import app.diagnostics.DiagnosticsSink;
import app.navigation.Router;
import app.navigation.StateTicket;
import app.notification.NotificationState;
import app.auth3.NavigationRouter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class PanelScaffold implements Function2<Object, Object, Object> {
    // 0: content keyed by the saveable state holder, 1: wrapped in the return prompt
    public final int variant;
    public final ControllerViewModelStoreOwner owner;
    public final SaveableStateHolder stateHolder;
    public final String key;
    public final AuthSession session;
    public final Set items;
    public final Router router;
    public final NavigationRouter navigator;
    public final StateTicket ticket;
    public final ChatViewModel chat;
    public final NotificationState notifications;
    public final DiagnosticsSink diagnostics;
    public final Function0 onAction;
    public final MutableIntState count;

    /**
     * Builds the inner variant that provides saveable state around the account content.
     */
    public PanelScaffold(ControllerViewModelStoreOwner owner, SaveableStateHolder stateHolder, String key, AuthSession session, Set items, Router router, NavigationRouter navigator, StateTicket ticket, ChatViewModel chat, NotificationState notifications, DiagnosticsSink diagnostics, Function0 onAction, MutableIntState count) {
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

    /**
     * Builds the outer variant; it takes the same arguments as the other constructor, and only the
     * position of chat, here first, tells the two overloads apart.
     */
    public PanelScaffold(ChatViewModel chat, ControllerViewModelStoreOwner owner, SaveableStateHolder stateHolder, String key, AuthSession session, Set items, Router router, NavigationRouter navigator, StateTicket ticket, NotificationState notifications, DiagnosticsSink diagnostics, Function0 onAction, MutableIntState count) {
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
        Unit unit = Unit.INSTANCE;
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // When the low two bits of the flags equal 2 and the composer may skip, the
                    // body is skipped and the earlier output is kept.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ControllerViewModelStoreOwner owner = this.owner;
                        // Keying the group by owner lets Compose keep this subtree's state with
                        // that owner instead of with its position.
                        composer.startMovableGroup(1679562809, owner);
                        ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(1952308454, true, new PanelContent(owner, this.key, this.session, this.items, this.router, this.navigator, this.ticket, this.chat, this.notifications, this.diagnostics, this.onAction, this.count), composer, 54);
                        // State saved inside the content is stored under key, so composing the
                        // same key again restores it.
                        this.stateHolder.SaveableStateProvider(this.key, (Function2) composableLambda, composer, 48);
                        composer.endReplaceGroup();
                    }
                    return unit;
                }
            default:
                {
                    Composer composer2 = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        // The inner scaffold comes from the first constructor, which gives variant
                        // 0, and is remembered so the prompt gets a stable lambda across
                        // recompositions.
                        ComposableLambda composableLambda2 = ComposableLambdaKt.rememberComposableLambda(-1284783918, true, new PanelScaffold(this.owner, this.stateHolder, this.key, this.session, this.items, this.router, this.navigator, this.ticket, this.chat, this.notifications, this.diagnostics, this.onAction, this.count), composer2, 54);
                        AtomicLong atomicLong = ChatViewModel.idSequence;
                        // The return prompt receives the chat model and the wrapped panel lambda.
                        ChatHelpers.showReturnPrompt(this.chat, (Function2) composableLambda2, composer2, 56);
                    }
                    return unit;
                }
        }
    }
}
