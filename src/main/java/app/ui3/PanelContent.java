/*
 * Supplies the composable body for two unrelated panels behind one Function2 that takes a Composer
 * and change flags, choosing the body by the variant its constructor sets. The account panel
 * remembers a key-bound action and ties it to the owner through a disposable effect. It then works
 * out a display name from the session user and hands chat, notification and diagnostics state plus
 * two router-bound callbacks to the responsive home layout. The plus-actions menu builds its
 * visibility state from the editor and the active flag, remembers its dismiss, launch, menu and
 * input callbacks, and renders them through the remote layout card. Both constructors fill the
 * same untyped fields, so each branch must cast them back to the types its constructor stored.
 */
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
import android.content.Context;

import app.chat.ActiveFlagHolder;
import app.chat.ComposerDismissAction;
import app.chat.ComposerPlusActionsMenuActions;
import app.chat.ComposerPlusActionsMenuState;
import app.chat.PanelMode2;
import app.chat.SettingsComponents;
import app.chat.TurnLauncher;
import app.chat.ui.EditorState;
import app.input.InputCallback;
import app.menu.MenuAction;
import app.navigation.NavigationController;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class PanelContent implements Function2<Object, Object, Object> {
    // 0: account panel content, 1: plus-actions menu content
    public final int variant;
    /**
     * Each field holds a different type depending on which constructor ran; for example state is
     * an AuthSession in variant 0 but an EditorState in variant 1, and count is a MutableIntState
     * in one and a String label in the other.
     */
    public final Object owner;
    public final String key;
    public final Object state;
    public final Object selection;
    public final Object router;
    public final Object navigator;
    public final Object ticket;
    public final Object chat;
    public final Object notifications;
    public final Object diagnostics;
    public final Object onAction;
    public final Object count;

    /**
     * Builds the account-panel variant; every argument is stored as given and read back by the
     * case 0 branch with the same type.
     */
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

    /**
     * Builds the plus-actions menu variant, storing arguments in fields whose names follow the
     * account variant, such as the keyboard controller in navigator and the label in count; the
     * default branch reads them back through these same pairings, so changing one side means
     * changing the other.
     */
    public PanelContent(ActiveFlagHolder holder, EditorState editorState, State primaryState, Object target, SoftwareKeyboardController composerFocus, host.MessageHost navigationController, String key, State secondaryState, Context context, ActivityResultLauncher launcher, ActivityResultLauncher secondLauncher, String label) {
        this.variant = 1;
        this.owner = holder;
        this.state = editorState;
        this.selection = primaryState;
        this.router = target;
        this.navigator = composerFocus;
        this.ticket = navigationController;
        this.key = key;
        this.chat = secondaryState;
        this.notifications = context;
        this.diagnostics = launcher;
        this.onAction = secondLauncher;
        this.count = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        // The sentinel that rememberedValue returns when a slot has nothing stored yet; it is used
        // below to detect the first composition of each remembered callback.
        Object empty = Composer.Companion.getEmpty();
        switch (variant) {
            case 0:
                {
                    ControllerViewModelStoreOwner owner = (ControllerViewModelStoreOwner) this.owner;
                    Composer composer = (Composer) obj;
                    int changedFlags = ((Number) obj2).intValue();
                    AuthSession session = (AuthSession) this.state;
                    Router router = (Router) this.router;
                    // When the low two bits of the flags equal 2 and the composer reports that it
                    // may skip, the whole group is skipped and the previous output is kept.
                    if ((changedFlags & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Each remembered value sits in its own replace group so its slot position
                        // stays stable; the action is rebuilt only when key differs from the last
                        // composition, and otherwise the stored instance is reused.
                        composer.startReplaceGroup(1418449607);
                        String key = this.key;
                        boolean changed = composer.changed(key);
                        Object rememberedValue = composer.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new StringActionLambda(key, 14);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        Function1 keyAction = (Function1) rememberedValue;
                        composer.endReplaceGroup();
                        // The effect is keyed on owner and the remembered action, so it is
                        // disposed and run again when either changes; remembering the action above
                        // keeps it from restarting on every recomposition.
                        EffectsKt.DisposableEffect(owner, keyAction, composer, 0);
                        LoginRequirement loginState = session.getRequiresLogin();
                        AuthenticatedUser user = session.getUser();
                        boolean z = loginState.getRequired();
                        // The display name falls back from the trimmed name to the trimmed
                        // username, and becomes null when both are blank; for example a name of
                        // three spaces and a username of " bob " give "bob".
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
                        // Reading the int state during composition makes this body recompose when
                        // the count changes.
                        int countValue = countState.getIntValue();
                        // A new WorkspaceNavigation is built on every recomposition of this body,
                        // not remembered.
                        WorkspaceNavigation accountRepository = new WorkspaceNavigation((Set) this.selection, router, (NavigationRouter) this.navigator, owner, (StateTicket) this.ticket, key);
                        ChatViewModel chatState = (ChatViewModel) this.chat;
                        composer.startReplaceGroup(1418474466);
                        // Both router callbacks are remembered against the router instance, so a
                        // different router yields fresh callbacks while an unchanged one keeps the
                        // same objects across recompositions.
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
                        // The remembered function reference is used directly as the second
                        // two-argument callback.
                        Function2 secondCallback = (Function2) reference;
                        NotificationState notificationState = (NotificationState) this.notifications;
                        DiagnosticsSink diagnostics = (DiagnosticsSink) this.diagnostics;
                        Function0 actionCallback = (Function0) this.onAction;
                        AtomicLong atomicLong = ChatViewModel.idSequence;
                        // The layout receives the chat model, the login-required flag, the
                        // possibly null display name, both callbacks, the notification state, the
                        // current count, the diagnostics sink, the freshly built workspace
                        // navigation and the action callback.
                        HomeScreenKt.ResponsiveLayout(chatState, z, displayName, firstCallback, secondCallback, notificationState, countValue, diagnostics, accountRepository, actionCallback, null, composer, 822083592);
                    }
                    return unit;
                }
            default:
                {
                    Composer composer2 = (Composer) obj;
                    int changedFlags = ((Number) obj2).intValue();
                    // This is the menu branch; every cast here follows the pairing that the second
                    // constructor set up.
                    EditorState editorState = (EditorState) this.state;
                    // The editor's focused and enabled flags are read once and feed both the menu
                    // state and the combined flag below.
                    boolean focused = editorState.focused;
                    boolean enabled = editorState.enabled;
                    String label = (String) this.count;
                    ActivityResultLauncher secondLauncher = (ActivityResultLauncher) this.onAction;
                    ActivityResultLauncher launcher = (ActivityResultLauncher) this.diagnostics;
                    Context context = (Context) this.notifications;
                    MutableState secondaryState = (MutableState) this.chat;
                    host.MessageHost navigationController = (host.MessageHost) this.ticket;
                    SoftwareKeyboardController composerFocus = (SoftwareKeyboardController) this.navigator;
                    MutableState primaryState = (MutableState) this.selection;
                    ActiveFlagHolder activeFlagHolder = (ActiveFlagHolder) this.owner;
                    Object target = this.router;
                    if ((changedFlags & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                    } else {
                        boolean z4 = enabled && focused;
                        // The first menu flag is true only when the holder's active state is true
                        // and the editor is visible, enabled and focused; the panel mode is fixed
                        // to Landing.
                        ComposerPlusActionsMenuState composerPlusActionsMenuState = new ComposerPlusActionsMenuState((Boolean) activeFlagHolder.activeState.getValue() && editorState.visible && enabled && focused, PanelMode2.Landing, true, false,
                                false, z4, false, false, false, false, null);
                        composer2.startReplaceGroup(-1843152950);
                        // The two dismiss actions share the holder as their only key and differ
                        // only in their mode argument, 1 or 2.
                        boolean holderChanged = composer2.changedInstance(activeFlagHolder);
                        Object rememberedValue = composer2.rememberedValue();
                        if (holderChanged || rememberedValue == empty) {
                            rememberedValue = new ComposerDismissAction(activeFlagHolder, 1);
                            composer2.updateRememberedValue(rememberedValue);
                        }
                        Function0 firstDismiss = (Function0) rememberedValue;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843146649);
                        boolean holderChanged2 = composer2.changedInstance(activeFlagHolder);
                        Object rememberedValue2 = composer2.rememberedValue();
                        if (holderChanged2 || rememberedValue2 == empty) {
                            rememberedValue2 = new ComposerDismissAction(activeFlagHolder, 2);
                            composer2.updateRememberedValue(rememberedValue2);
                        }
                        Function0 secondDismiss = (Function0) rememberedValue2;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843144648);
                        // The launcher is rebuilt when any of its eleven captured inputs changes:
                        // holder, primary state, target, keyboard controller, message host, key,
                        // secondary state, context, both launchers and label. The
                        // non-short-circuit or makes every changed call run, so each slot's stored
                        // comparison value is refreshed.
                        boolean partChanged = composer2.changedInstance(activeFlagHolder) | composer2.changed(primaryState) | composer2.changedInstance(target) | composer2.changed(composerFocus) | composer2.changedInstance(navigationController);
                        String key = this.key;
                        boolean launchChanged = partChanged | composer2.changed(key) | composer2.changed(secondaryState) | composer2.changedInstance(context) | composer2.changedInstance(launcher) | composer2.changedInstance(secondLauncher) | composer2.changed(label);
                        Object rememberedValue3 = composer2.rememberedValue();
                        if (launchChanged || rememberedValue3 == empty) {
                            // This is mode 0 of three launchers built from identical captures;
                            // modes 1 and 2 follow, each repeating the same change check in its
                            // own group and slot.
                            rememberedValue3 = new TurnLauncher(activeFlagHolder, composerFocus, navigationController, key, context, target, launcher, secondLauncher, label, primaryState, secondaryState, 0);
                            composer2.updateRememberedValue(rememberedValue3);
                        }
                        Function0 firstLaunch = (Function0) rememberedValue3;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843143144);
                        boolean launchChanged2 = composer2.changedInstance(activeFlagHolder) | composer2.changed(primaryState) | composer2.changedInstance(target) | composer2.changed(composerFocus) | composer2.changedInstance(navigationController) | composer2.changed(key) | composer2.changed(secondaryState)
                                | composer2.changedInstance(context) | composer2.changedInstance(launcher) | composer2.changedInstance(secondLauncher) | composer2.changed(label);
                        Object rememberedValue4 = composer2.rememberedValue();
                        if (launchChanged2 || rememberedValue4 == empty) {
                            rememberedValue4 = new TurnLauncher(activeFlagHolder, composerFocus, navigationController, key, context, target, launcher, secondLauncher, label, primaryState, secondaryState, 1);
                            composer2.updateRememberedValue(rememberedValue4);
                        }
                        Function0 secondLaunch = (Function0) rememberedValue4;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843141672);
                        boolean launchChanged3 = composer2.changedInstance(activeFlagHolder) | composer2.changed(primaryState) | composer2.changedInstance(target) | composer2.changed(composerFocus) | composer2.changedInstance(navigationController) | composer2.changed(key) | composer2.changed(secondaryState)
                                | composer2.changedInstance(context) | composer2.changedInstance(launcher) | composer2.changedInstance(secondLauncher) | composer2.changed(label);
                        Object rememberedValue5 = composer2.rememberedValue();
                        if (launchChanged3 || rememberedValue5 == empty) {
                            rememberedValue5 = new TurnLauncher(activeFlagHolder, composerFocus, navigationController, key, context, target, launcher, secondLauncher, label, primaryState, secondaryState, 2);
                            composer2.updateRememberedValue(rememberedValue5);
                        }
                        Function0 thirdLaunch = (Function0) rememberedValue5;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843140209);
                        Object rememberedValue6 = composer2.rememberedValue();
                        // These groups have no keys, so the menu action and both input callbacks
                        // are created on first composition and then reused for the life of their
                        // slots.
                        if (rememberedValue6 == empty) {
                            rememberedValue6 = new MenuAction(15);
                            composer2.updateRememberedValue(rememberedValue6);
                        }
                        Function0 menuAction = (Function0) rememberedValue6;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843138737);
                        Object rememberedValue7 = composer2.rememberedValue();
                        if (rememberedValue7 == empty) {
                            rememberedValue7 = new InputCallback(26);
                            composer2.updateRememberedValue(rememberedValue7);
                        }
                        Function1 firstInput = (Function1) rememberedValue7;
                        composer2.endReplaceGroup();
                        composer2.startReplaceGroup(-1843137233);
                        Object rememberedValue8 = composer2.rememberedValue();
                        if (rememberedValue8 == empty) {
                            // A separate instance with the same argument as the first input
                            // callback, held in its own group.
                            rememberedValue8 = new InputCallback(26);
                            composer2.updateRememberedValue(rememberedValue8);
                        }
                        Function1 secondInput = (Function1) rememberedValue8;
                        composer2.endReplaceGroup();
                        // All eight callbacks are bundled in order into the actions object and
                        // passed, together with the menu state, to the card.
                        SettingsComponents.INSTANCE.RemoteLayoutCard(composerPlusActionsMenuState, new ComposerPlusActionsMenuActions(firstDismiss, secondDismiss, firstLaunch, secondLaunch, thirdLaunch, menuAction, firstInput, secondInput), null, composer2, 0, 4);
                    }
                    return unit;
                }
        }
    }
}
