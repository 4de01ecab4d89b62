package app.ui3;

import app.auth3.NavigationRouter;
import app.auth4.StartupActions;
import app.bridge.ComposerFocus;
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

/**
 * Content lambda for the drawer screen: builds the remembered actions and forwards the derived
 * visibility, notice and title state to RouteContent.
 */
public final class DrawerScreen implements Function2 {
    public final HomeScreenState homeState;
    public final StateTicket ticket;
    public final NavigationRouter router;
    public final ChatViewModel chatViewModel;
    public final String route;
    public final Function2 content;
    public final NavigationEntry navigationEntry;
    public final e4.C_2 navController;
    public final boolean showRail;
    public final boolean expanded;
    public final f1.i_2 sheetState;
    public final A1.z1_2 scaffoldState;
    public final CoroutineScope scope;
    public final Function0 onDismiss;
    public final Set keys;
    public final boolean alwaysVisible;
    public final boolean pinned;
    public final O0.b1_2 focusState;
    public final O0.b1_2 mapState;
    public final O0.a0_2 labelColor;
    public final O0.a0_2 iconColor;
    public final O0.a0_2 textColor;
    public final O0.a0_2 tab;
    public final O0.a0_2 headerColor;
    public final O0.a0_2 progress;
    public final i0.X_2 isSending;
    public final O0.f0_2 subNavigationRequests;
    public final O0.a0_2 navSettings;
    public final O0.a0_2 selectedTitle;
    public final O0.a0_2 isVisible;
    public final O0.b1_2 hasNotice;

    public DrawerScreen(HomeScreenState homeState, StateTicket ticket, NavigationRouter router,
            ChatViewModel chatViewModel, String route, Function2 content, NavigationEntry navigationEntry,
            e4.C_2 navController, boolean showRail, boolean expanded, f1.i_2 sheetState, A1.z1_2 scaffoldState,
            CoroutineScope scope, Function0 onDismiss, Set keys, boolean alwaysVisible, boolean pinned,
            O0.b1_2 focusState, O0.b1_2 mapState, O0.a0_2 labelColor, O0.a0_2 iconColor, O0.a0_2 textColor,
            O0.a0_2 tab, O0.a0_2 headerColor, O0.a0_2 progress, i0.X_2 isSending, O0.f0_2 subNavigationRequests,
            O0.a0_2 navSettings, O0.a0_2 selectedTitle, O0.a0_2 isVisible, O0.b1_2 hasNotice) {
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
        O0.p_2 composer = (O0.p_2) composerArg;
        // Skips the whole body when no inputs changed and the composer allows skipping.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            float padding = HomeScreenKt.contentPaddingLarge;
            // Reading these states here subscribes this scope, so any change to focus or the
            // entries map recomposes it.
            ComposerFocus focus = (ComposerFocus) focusState.getValue();
            Map entries = (Map) mapState.getValue();
            composer.e0(409732491);
            NavigationEntry navigationEntry = this.navigationEntry;
            boolean entryChanged = composer.i(navigationEntry);
            Object remembered = composer.Q();
            O0.U_2 empty = O0.k_2.a;
            if (entryChanged || remembered == empty) {
                remembered = new ActiveCacheDb(navigationEntry, 3);
                composer.p0(remembered);
            }
            Function0 onPrimaryAction = (Function0) remembered;
            composer.q(false);
            composer.e0(409734964);
            e4.C_2 navController = this.navController;
            // The runner is rebuilt when the navigation controller, the layout flags, the view
            // model, the sheet or scaffold state, or the scope change; the color, tab and progress
            // states are captured without being keys.
            boolean controllerChanged = composer.i(navController) | composer.h(showRail) | composer.h(expanded);
            ChatViewModel chatViewModel = this.chatViewModel;
            boolean runnerChanged = controllerChanged | composer.i(chatViewModel) | composer.i(sheetState)
                    | composer.g(scaffoldState) | composer.i(scope);
            Object rememberedRunner = composer.Q();
            if (runnerChanged || rememberedRunner == empty) {
                CoroutineRunner runner = new CoroutineRunner(navController, showRail, expanded, chatViewModel,
                        labelColor, iconColor, textColor, tab, sheetState, scaffoldState, headerColor, scope,
                        progress, this.isSending, subNavigationRequests, navSettings, 1);
                composer.p0(runner);
                rememberedRunner = runner;
            }
            Function0 onSecondaryAction = (Function0) rememberedRunner;
            // These remembers have no keys, so each is created once per composition slot and keeps
            // its original selectedTitle capture.
            Object rememberedSelect = i.p_2.h(409738191, composer, false);
            O0.a0_2 selectedTitle = this.selectedTitle;
            if (rememberedSelect == empty) {
                rememberedSelect = new StateUpdater(selectedTitle, 10);
                composer.p0(rememberedSelect);
            }
            Function1 onSelect = (Function1) rememberedSelect;
            Object rememberedUpdate = i.p_2.h(409742914, composer, false);
            if (rememberedUpdate == empty) {
                rememberedUpdate = new StateUpdater(selectedTitle, 11);
                composer.p0(rememberedUpdate);
            }
            Function1 onUpdate = (Function1) rememberedUpdate;
            Object rememberedStartup = i.p_2.h(409754519, composer, false);
            if (rememberedStartup == empty) {
                rememberedStartup = new StartupActions(26);
                composer.p0(rememberedStartup);
            }
            Function1 onStartup = (Function1) rememberedStartup;
            composer.q(false);
            DetailStackActions actions = new DetailStackActions(null, content, onPrimaryAction, onSecondaryAction,
                    onSelect, onUpdate, onStartup, onDismiss);
            boolean alwaysVisible = this.alwaysVisible;
            boolean pinned = this.pinned;
            // && binds tighter than ||: shown when alwaysVisible is true, or when isVisible and
            // pinned are both true.
            boolean visible = alwaysVisible || (Boolean) isVisible.getValue() && pinned;
            // A pinned drawer always shows the notice, even when hasNotice is false.
            boolean showNotice = (Boolean) hasNotice.getValue() || pinned;
            int headerValue = ((Number) headerColor.getValue()).intValue();
            String title = (String) selectedTitle.getValue();
            // Fills the full available size (fraction 1.0).
            a1.r_2 modifier = androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0F);
            AtomicLong counter = ChatViewModel.idCounter;
            HomeScreenKt.RouteContent(homeState, ticket, router, chatViewModel, focus, entries, route, actions,
                    this.navigationEntry, keys, visible, showNotice, headerValue, title, modifier, composer, 4096,
                    24576);
        }
        return Unit.INSTANCE;
    }
}
