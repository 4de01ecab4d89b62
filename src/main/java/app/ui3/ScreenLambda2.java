/*
 * Composable content lambda that reads the current layout mode from the sharedCache composition
 * local and the current back-stack entry id from uiState. It then renders DrawerRoute with a
 * remembered item callback and a nested WorkspaceSheetContent lambda. The callback is a
 * DispatchLambda2 kept in the composer's remembered slot and rebuilt only when the layout mode,
 * navigator or session changes. Apart from route and uiState, every field is forwarded into
 * WorkspaceSheetContent, so that constructor call must keep its parameters' order.
 */
package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.navigation.Router;
import app.notification.PendingEventQueue;
import app.settings.NavigationDrawerContent;
import app.ui.CacheHolder;
import app.chat.ContentSlot;
import app.ui.DispatchLambda2;
import app.ui.LayoutMode;
import app.ui.NavigationDrawerState;
import app.ui.WorkspaceLayoutState;

import android.content.Context;

import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;
import androidx.navigation.NavBackStackEntry;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ScreenLambda2 implements Function2<Object, Object, Object> {
    public final NavigationDrawerState navigator;
    public final String route;
    public final Router session;
    public final State uiState;
    public final ChatViewModel actions;
    public final NavHostController provider;
    public final NavHostController extras;
    public final Set keys;
    public final NavigationBridge listener;
    public final PendingEventQueue tracker;
    public final boolean expanded;
    public final Boolean result;
    public final Function0 callback;
    public final CoroutineScope scope;
    public final NavHostController settings;
    public final NavigationRouter resolver;
    public final MutableState holder;
    public final NavHostController factory;
    public final MutableState transition;
    public final Context context;
    public final MutableState colors;
    public final boolean enabled;
    public final MutableState tint;

    public ScreenLambda2(NavigationDrawerState navigationDrawerState, String str, Router router, State mutableState, ChatViewModel chatStateHolder, NavHostController navController, NavHostController navController2, Set set, NavigationBridge navigationBridge, PendingEventQueue pendingEventQueue, boolean z, Boolean bool, Function0 actionCallback, CoroutineScope coroutineScope, NavHostController navController3, NavigationRouter navigationRouter, MutableState mutableState2, NavHostController navController4, MutableState mutableState3, Context context, MutableState mutableState4, boolean z2, MutableState mutableState5) {
        this.navigator = navigationDrawerState;
        this.route = str;
        this.session = router;
        this.uiState = mutableState;
        this.actions = chatStateHolder;
        this.provider = navController;
        this.extras = navController2;
        this.keys = set;
        this.listener = navigationBridge;
        this.tracker = pendingEventQueue;
        this.expanded = z;
        this.result = bool;
        this.callback = actionCallback;
        this.scope = coroutineScope;
        this.settings = navController3;
        this.resolver = navigationRouter;
        this.holder = mutableState2;
        this.factory = navController4;
        this.transition = mutableState3;
        this.context = context;
        this.colors = mutableState4;
        this.enabled = z2;
        this.tint = mutableState5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Same skip rule as the other content lambdas: low bits equal to 2 plus composer.getSkipping() means
        // Y() is called and nothing is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // consume returns the value currently provided for sharedCache, and the cast requires
            // it to be a WorkspaceLayoutState.
            LayoutMode layoutMode = ((WorkspaceLayoutState) composer.consume(CacheHolder.sharedCache)).getMode();
            NavBackStackEntry routeKey = (NavBackStackEntry) this.uiState.getValue();
            // When uiState holds no entry, DrawerRoute receives a null id instead of failing.
            String str = routeKey != null ? routeKey.getId() : null;
            // The keyed replace group brackets the remembered callback so its slot stays in the
            // same place across recompositions.
            composer.startReplaceGroup(701586281);
            // The non-short-circuit | makes all three changed checks run and record their values
            // every time. With || a later check could be skipped, and its stored comparison would
            // fall out of step.
            boolean g = composer.changed(layoutMode) | composer.changed(this.navigator) | composer.changedInstance(this.session);
            Object remembered = composer.rememberedValue();
            // The Empty sentinel marks the first composition, when there is no stored callback
            // yet, so the callback is created even if nothing reports a change.
            if (g || remembered == Composer.Companion.getEmpty()) {
                remembered = new DispatchLambda2(layoutMode, this.navigator, this.session, 11);
                composer.updateRememberedValue(remembered);
            }
            Function1 valueCallback2 = (Function1) remembered;
            composer.endReplaceGroup();
            // Created anew on every non-skipped invocation rather than remembered.
            ContentSlot contentSlot = new ContentSlot(2, this.actions);
            // rememberComposableLambda keeps one lambda instance under its key across
            // recompositions, updating it to the newly built WorkspaceSheetContent each time this
            // branch runs.
            NavigationDrawerContent.DrawerRoute(this.navigator, str, this.route, valueCallback2, contentSlot, (Function2) ComposableLambdaKt.rememberComposableLambda(299032671, true, new app.ui3.WorkspaceSheetContent(this.navigator, this.provider, this.extras, this.keys, this.listener, this.session, this.tracker, this.expanded, this.result, this.callback, this.scope, this.settings, this.resolver, this.holder, this.actions, this.factory, this.transition, this.context, this.colors, this.enabled, this.tint), composer, 54), composer, 196608);
        }
        return Unit.INSTANCE;
    }
}
