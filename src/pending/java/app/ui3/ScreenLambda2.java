package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatStateHolder;
import app.navigation.Router;
import app.notification.PendingEventQueue;
import app.settings.NavigationDrawerContent;
import app.ui.CacheHolder;
import app.ui.ContentSlot;
import app.ui.DispatchLambda2;
import app.ui.LayoutMode;
import app.ui.NavigationDrawerState;
import app.ui.WorkspaceLayoutState;

import android.content.Context;

import java.util.Set;

/**
 * Draws the drawer route for the current layout, wrapping the workspace sheet content lambda. The
 * sheet is rebuilt from the stored fields on each non-skipped pass.
 */
public final class ScreenLambda2 implements jc.n_2 {
    public final NavigationDrawerState navigator;
    public final String route;
    public final Router session;
    public final O0.a0_2 uiState;
    public final ChatStateHolder actions;
    public final e4.C_2 provider;
    public final e4.C_2 extras;
    public final Set keys;
    public final NavigationBridge listener;
    public final PendingEventQueue tracker;
    public final boolean expanded;
    public final Boolean result;
    public final jc.a_2 callback;
    public final Bd.B_2 scope;
    public final e4.C_2 settings;
    public final NavigationRouter resolver;
    public final O0.a0_2 holder;
    public final e4.C_2 factory;
    public final O0.a0_2 transition;
    public final Context context;
    public final O0.a0_2 colors;
    public final boolean enabled;
    public final O0.a0_2 tint;

    public ScreenLambda2(NavigationDrawerState navigationDrawerState, String str, Router router, O0.a0_2 mutableState, ChatStateHolder chatStateHolder, e4.C_2 navController, e4.C_2 navController2, Set set, NavigationBridge navigationBridge, PendingEventQueue pendingEventQueue, boolean z, Boolean bool, jc.a_2 actionCallback, Bd.B_2 coroutineScope, e4.C_2 navController3, NavigationRouter navigationRouter, O0.a0_2 mutableState2, e4.C_2 navController4, O0.a0_2 mutableState3, Context context, O0.a0_2 mutableState4, boolean z2, O0.a0_2 mutableState5) {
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
        O0.p_2 composer = (O0.p_2) obj;
        // Same skip rule as the other content lambdas: low bits equal to 2 plus composer.E() means
        // Y() is called and nothing is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            LayoutMode layoutMode = ((WorkspaceLayoutState) composer.k(CacheHolder.sharedCache)).mode;
            e4.k_2 routeKey = (e4.k_2) this.uiState.getValue();
            // The back-stack entry may be absent. In that case a null route is passed to
            // DrawerRoute.
            String str = routeKey != null ? routeKey.f : null;
            // Starts a replaceable group keyed 701586281. It must be closed by q(false) below, or
            // the group nesting breaks.
            composer.e0(701586281);
            // All three checks are OR-ed without short-circuit so each one records its comparison.
            // The dispatch lambda is recreated only when the layout mode, navigator or session
            // changed, or nothing was remembered yet.
            boolean g = composer.g(layoutMode) | composer.g(this.navigator) | composer.i(this.session);
            Object remembered = composer.Q();
            if (g || remembered == O0.k_2.a) {
                remembered = new DispatchLambda2(layoutMode, this.navigator, this.session, 11);
                composer.p0(remembered);
            }
            jc.k_2 valueCallback2 = (jc.k_2) remembered;
            composer.q(false);
            ContentSlot contentSlot = new ContentSlot(2, this.actions);
            // The sheet lambda is keyed 299032671, and 196608 is the changed mask forwarded to
            // DrawerRoute.
            NavigationDrawerContent.DrawerRoute(this.navigator, str, this.route, valueCallback2, contentSlot, W0.e_2.e(299032671, composer, new app.ui3.WorkspaceSheetContent(this.navigator, this.provider, this.extras, this.keys, this.listener, this.session, this.tracker, this.expanded, this.result, this.callback, this.scope, this.settings, this.resolver, this.holder, this.actions, this.factory, this.transition, this.context, this.colors, this.enabled, this.tint)), composer, 196608);
        }
        return Vb.r_2.a;
    }
}
