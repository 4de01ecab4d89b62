/*
 * Composable body for a drawer route. Unless skipped, it reads the focus and map state values and
 * remembers five callbacks in separate replace groups, then bundles them with content and
 * onDismiss into DetailStackActions. It then works out the visibility and notice flags and renders
 * HomeScreenKt.RouteContent filling the full size. Callbacks tied to navigation inputs are rebuilt
 * when those inputs change, while the three built from constants or selectedTitle are made once
 * and kept for the life of the composition. Reading each State through getValue during composition
 * makes this body recompose when those values change.
 */
package app.ui3;

import app.auth3.NavigationRouter;
import app.auth4.StartupActions;

import app.chat.ChatViewModel;
import app.navigation.NavigationEntry;
import app.navigation.StateTicket;
import app.ui.StateUpdater;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.Modifier;

public final class DrawerScreen implements Function2 {
    public final HomeScreenState homeState;
    public final StateTicket ticket;
    public final NavigationRouter router;
    public final ChatViewModel chatViewModel;
    public final String route;
    public final Function2 content;
    public final NavigationEntry navigationEntry;
    public final NavHostController navController;
    public final boolean showRail;
    public final boolean expanded;
    public final FocusManager sheetState;
    public final SoftwareKeyboardController scaffoldState;
    public final CoroutineScope scope;
    public final Function0 onDismiss;
    public final Set keys;
    public final boolean alwaysVisible;
    public final boolean pinned;
    public final State focusState;
    public final State mapState;
    public final MutableState labelColor;
    public final MutableState iconColor;
    public final MutableState textColor;
    public final MutableState tab;
    public final MutableState headerColor;
    public final MutableState progress;
    public final androidx.compose.animation.core.AnimationSpec isSending;
    public final MutableFloatState subNavigationRequests;
    public final MutableState navSettings;
    public final MutableState selectedTitle;
    public final MutableState isVisible;
    public final State hasNotice;

    public DrawerScreen(HomeScreenState homeState, StateTicket ticket, NavigationRouter router,
            ChatViewModel chatViewModel, String route, Function2 content, NavigationEntry navigationEntry,
            NavHostController navController, boolean showRail, boolean expanded, FocusManager sheetState, SoftwareKeyboardController scaffoldState,
            CoroutineScope scope, Function0 onDismiss, Set keys, boolean alwaysVisible, boolean pinned,
            State focusState, State mapState, MutableState labelColor, MutableState iconColor, MutableState textColor,
            MutableState tab, MutableState headerColor, MutableState progress, androidx.compose.animation.core.AnimationSpec isSending, MutableFloatState subNavigationRequests,
            MutableState navSettings, MutableState selectedTitle, MutableState isVisible, State hasNotice) {
        this.homeState = homeState;
        this.ticket = ticket;
        this.router = router;
        this.chatViewModel = chatViewModel;
        this.route = route;
        this.content = content;
        this.navigationEntry = navigationEntry;
        this.navController = navController;
        this.showRail = showRail;
        this.expanded = expanded;
        this.sheetState = sheetState;
        this.scaffoldState = scaffoldState;
        this.scope = scope;
        this.onDismiss = onDismiss;
        this.keys = keys;
        this.alwaysVisible = alwaysVisible;
        this.pinned = pinned;
        this.focusState = focusState;
        this.mapState = mapState;
        this.labelColor = labelColor;
        this.iconColor = iconColor;
        this.textColor = textColor;
        this.tab = tab;
        this.headerColor = headerColor;
        this.progress = progress;
        this.isSending = isSending;
        this.subNavigationRequests = subNavigationRequests;
        this.navSettings = navSettings;
        this.selectedTitle = selectedTitle;
        this.isVisible = isVisible;
        this.hasNotice = hasNotice;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Same skip rule as the other bodies here: no reported change plus a skipping composer
        // leaves the last output in place.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            float padding = HomeScreenKt.contentPaddingLarge;
            // focusState must hold a SoftwareKeyboardController or null, and mapState must hold a
            // Map; a value of any other type fails the cast with ClassCastException.
            SoftwareKeyboardController focus = (SoftwareKeyboardController) focusState.getValue();
            Map entries = (Map) mapState.getValue();
            composer.startReplaceGroup(409732491);
            NavigationEntry navigationEntry = this.navigationEntry;
            boolean entryChanged = composer.changedInstance(navigationEntry);
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The primary action is built from navigationEntry and replaced only on first
            // composition or when a different entry instance arrives.
            if (entryChanged || remembered == empty) {
                remembered = new ActiveCacheDb(navigationEntry, 3);
                composer.updateRememberedValue(remembered);
            }
            Function0 onPrimaryAction = (Function0) remembered;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409734964);
            NavHostController navController = this.navController;
            // The non-short-circuit | makes every changed call run, so each key's current value is
            // recorded in the slot table even after an earlier key has already reported a change.
            boolean controllerChanged = composer.changedInstance(navController) | composer.changed(showRail) | composer.changed(expanded);
            ChatViewModel chatViewModel = this.chatViewModel;
            boolean runnerChanged = controllerChanged | composer.changedInstance(chatViewModel) | composer.changedInstance(sheetState)
                    | composer.changed(scaffoldState) | composer.changedInstance(scope);
            Object rememberedRunner = composer.rememberedValue();
            // The runner is rebuilt only when one of the seven keys changes. The colour, tab,
            // progress, animation spec and other holders it also receives are not keys, so it
            // keeps the ones it was built with until a key changes.
            if (runnerChanged || rememberedRunner == empty) {
                CoroutineRunner runner = new CoroutineRunner(navController, showRail, expanded, chatViewModel,
                        labelColor, iconColor, textColor, tab, sheetState, scaffoldState, headerColor, scope,
                        progress, this.isSending, subNavigationRequests, navSettings, 1);
                composer.updateRememberedValue(runner);
                rememberedRunner = runner;
            }
            Function0 onSecondaryAction = (Function0) rememberedRunner;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409738191);
            Object rememberedSelect = composer.rememberedValue();
            MutableState selectedTitle = this.selectedTitle;
            // There is no key here, so onSelect and onUpdate are made once and keep pointing at
            // the selectedTitle holder from their first composition; they differ only by the mode
            // number passed to StateUpdater.
            if (rememberedSelect == empty) {
                rememberedSelect = new StateUpdater(selectedTitle, 10);
                composer.updateRememberedValue(rememberedSelect);
            }
            Function1 onSelect = (Function1) rememberedSelect;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409742914);
            Object rememberedUpdate = composer.rememberedValue();
            if (rememberedUpdate == empty) {
                rememberedUpdate = new StateUpdater(selectedTitle, 11);
                composer.updateRememberedValue(rememberedUpdate);
            }
            Function1 onUpdate = (Function1) rememberedUpdate;
            composer.endReplaceGroup();
            composer.startReplaceGroup(409754519);
            Object rememberedStartup = composer.rememberedValue();
            if (rememberedStartup == empty) {
                // Also made once, since it depends on nothing from this body.
                rememberedStartup = new StartupActions(26);
                composer.updateRememberedValue(rememberedStartup);
            }
            Function1 onStartup = (Function1) rememberedStartup;
            composer.endReplaceGroup();
            // A new DetailStackActions is built on every non-skipped composition, but its
            // callbacks are the remembered instances, so only the wrapper changes.
            DetailStackActions actions = new DetailStackActions(null, content, onPrimaryAction, onSecondaryAction,
                    onSelect, onUpdate, onStartup, onDismiss);
            boolean alwaysVisible = this.alwaysVisible;
            boolean pinned = this.pinned;
            // && binds tighter than ||, so visible = alwaysVisible || (isVisible && pinned); with
            // alwaysVisible false, isVisible true and pinned false, it is false. isVisible is read
            // and unboxed only when alwaysVisible is false, and it must then hold a non-null
            // Boolean.
            boolean visible = alwaysVisible || (Boolean) isVisible.getValue() && pinned;
            // hasNotice is always read first and must hold a non-null Boolean; pinned alone is
            // enough to show the notice.
            boolean showNotice = (Boolean) hasNotice.getValue() || pinned;
            // headerColor must hold a Number, and RouteContent receives its int value, so a
            // fractional value would be truncated.
            int headerValue = ((Number) headerColor.getValue()).intValue();
            // The cast accepts null as well as any String.
            String title = (String) selectedTitle.getValue();
            Modifier modifier = androidx.compose.foundation.layout.SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            AtomicLong counter = ChatViewModel.idSequence;
            HomeScreenKt.RouteContent(homeState, ticket, router, chatViewModel, focus, entries, route, actions,
                    this.navigationEntry, keys, visible, showNotice, headerValue, title, modifier, composer, 4096,
                    24576);
        }
        return Unit.INSTANCE;
    }
}
