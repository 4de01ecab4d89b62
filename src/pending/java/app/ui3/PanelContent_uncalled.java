// Variant 0 of PanelContent (the account panel content): its only constructor call is in app/ui3/PanelScaffold.java,
// which no file constructs or calls. Its constructor and case are moved here line for line from
// app/ui3/PanelContent.java, out of the build.
package app.ui3;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import app.model.AuthSession;
import app.model.AuthenticatedUser;
import app.model.LoginRequirement;
import app.ui.StringActionLambda;
import app.chat.ChatViewModel;
import app.diagnostics.DiagnosticsSink;
import app.navigation.Router;
import app.navigation.StateTicket;
import app.notification.NotificationState;
import app.auth3.NavigationRouter;
import kotlin.reflect.KFunction;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class PanelContent {
    public PanelContent(ControllerViewModelStoreOwner owner, String key, AuthSession session, Set selection, Router router, NavigationRouter navigator, StateTicket ticket, ChatViewModel chat, NotificationState notifications, DiagnosticsSink diagnostics, Function0 onAction, MutableIntState count) {
        this.variant = 0;
        this.owner = owner;
        this.key = key;
        this.state = session;
        this.selection = selection;
        this.router = router;
        this.navigator = navigator;
        this.ticket = ticket;
        this.chat = chat;
        this.notifications = notifications;
        this.diagnostics = diagnostics;
        this.onAction = onAction;
        this.count = count;
    }

    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        switch (variant) {
            case 0:
                {
                    ControllerViewModelStoreOwner owner = (ControllerViewModelStoreOwner) this.owner;
                    Composer composer = (Composer) obj;
                    int changedFlags = ((Number) obj2).intValue();
                    AuthSession session = (AuthSession) this.state;
                    Router router = (Router) this.router;
                    // Low two bits equal to 2 means no parameter changed; when the composer can
                    // also skip, the whole body is skipped and the remembered values stay as they
                    // are.
                    if ((changedFlags & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Each remember block is bracketed by e0 with a fixed group key and
                        // q(false); the keys must stay unique and the pairs balanced or the slot
                        // table misaligns.
                        composer.startReplaceGroup(1418449607);
                        String key = this.key;
                        boolean changed = composer.changed(key);
                        Object rememberedValue = composer.rememberedValue();
                        // Rebuild the key action only when the key changed or nothing has been
                        // remembered yet, so the same instance survives recomposition otherwise.
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new StringActionLambda(key, 14);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        Function1 keyAction = (Function1) rememberedValue;
                        composer.endReplaceGroup();
                        EffectsKt.DisposableEffect(owner, keyAction, composer, 0);
                        LoginRequirement loginState = session.getRequiresLogin();
                        AuthenticatedUser user = session.getUser();
                        boolean z = loginState.getRequired();
                        // Trimmed name is preferred; a blank name falls back to the trimmed
                        // username, and if both are blank displayName stays null.
                        String displayName = kotlin.text.StringsKt.trim(user.getName()).toString();
                        if (displayName.length() <= 0) {
                            displayName = null;
                        }
                        if (displayName == null) {
                            String username = kotlin.text.StringsKt.trim(user.getUsername()).toString();
                            displayName = username.length() > 0 ? username : null;
                        }
                        MutableIntState countState = (MutableIntState) this.count;
                        float f2 = HomeScreenKt.contentPaddingLarge;
                        int countValue = countState.getIntValue();
                        // A new AccountRepository is built on every recomposition of this body,
                        // not remembered.
                        AccountRepository accountRepository = new AccountRepository((Set) this.selection, router, (NavigationRouter) this.navigator, owner, (StateTicket) this.ticket, key);
                        ChatViewModel chatState = (ChatViewModel) this.chat;
                        composer.startReplaceGroup(1418474466);
                        // Both router callbacks are keyed only on the router instance, so
                        // replacing the router is the only thing that recreates them.
                        boolean z2 = composer.changedInstance(router);
                        Object rememberedValue2 = composer.rememberedValue();
                        if (z2 || rememberedValue2 == empty) {
                            rememberedValue2 = new ApprovePairingContinuation(router, 1);
                            composer.updateRememberedValue(rememberedValue2);
                        }
                        Function2 firstCallback = (Function2) rememberedValue2;
                        composer.endReplaceGroup();
                        composer.startReplaceGroup(1418495254);
                        boolean z3 = composer.changedInstance(router);
                        Object rememberedValue3 = composer.rememberedValue();
                        if (z3 || rememberedValue3 == empty) {
                            rememberedValue3 = new Call(router);
                            composer.updateRememberedValue(rememberedValue3);
                        }
                        KFunction reference = (KFunction) rememberedValue3;
                        composer.endReplaceGroup();
                        Function2 secondCallback = (Function2) reference;
                        NotificationState notificationState = (NotificationState) this.notifications;
                        DiagnosticsSink diagnostics = (DiagnosticsSink) this.diagnostics;
                        Function0 actionCallback = (Function0) this.onAction;
                        AtomicLong atomicLong = ChatViewModel.idSequence;
                        HomeScreenKt.MarkdownBlockPlaceholder(chatState, z, displayName, firstCallback, secondCallback, notificationState, countValue, diagnostics, accountRepository, actionCallback, null, composer, 822083592);
                    }
                    return unit;
                }
        }
    }
}
