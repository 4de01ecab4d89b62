package app.ui3;

import app.chat.ChatStateHolder;
import app.auth3.NavigationRouter;
import app.navigation.NavigationEntry;
import app.navigation.NavigationLocals;
import app.navigation.StateTicket;

/**
 * Holds every value needed to rebuild AppScreenContent on each invocation. The only one used
 * directly here is background, which supplies the Boolean for NavigationLocals.flagLocal.
 */
public final class ThemedContentLambda implements jc.n_2 {
    public final O0.b1_2 background;
    public final float cornerRadius;
    public final float elevation;
    public final float borderWidth;
    public final long durationMillis;
    public final float alpha;
    public final boolean hovered;
    public final boolean showBorder;
    public final boolean dismissible;
    public final O0.b1_2 trailing;
    public final O0.f0_2 progress;
    public final jc.a_2 onClick;
    public final NavigationEntry entry;
    public final ChatStateHolder holder;
    public final NavigationRouter router;
    public final jc.n_2 content;
    public final O0.g0_2 indicator;
    public final O0.a0_2 titleState;
    public final O0.a0_2 subtitleState;
    public final O0.a0_2 iconState;
    public final ControllerViewModelStoreOwner owner;
    public final StateTicket ticket;
    public final String label;
    public final jc.n_2 footer;
    public final e4.C_2 controller;
    public final f1.i_2 modifier;
    public final A1.z1_2 focus;
    public final Bd.B_2 scope;
    public final java.util.Set keys;
    public final boolean compact;
    public final boolean visible;
    public final O0.b1_2 primary;
    public final O0.b1_2 secondary;
    public final O0.a0_2 counter;
    public final O0.a0_2 flagState;
    public final O0.a0_2 labelState;
    public final O0.a0_2 hintState;
    public final O0.a0_2 errorState;
    public final i0.X_2 pageState;
    public final O0.a0_2 pagerState;
    public final O0.a0_2 scrollState;
    public final O0.b1_2 selection;

    public ThemedContentLambda(O0.b1_2 readableState, float f, float f2, float f3, long j, float f4, boolean z, boolean z2, boolean z3, O0.b1_2 readableState2, O0.f0_2 floatState, jc.a_2 actionCallback, NavigationEntry navigationEntry, ChatStateHolder chatStateHolder, NavigationRouter navigationRouter, jc.n_2 function2, O0.g0_2 progressBar, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, ControllerViewModelStoreOwner controllerViewModelStoreOwner, StateTicket stateTicket, String str, jc.n_2 function22, e4.C_2 navController, f1.i_2 modifierHolder, A1.z1_2 composerFocus, Bd.B_2 coroutineScope, java.util.Set set, boolean z4, boolean z5, O0.b1_2 readableState3, O0.b1_2 readableState4, O0.a0_2 mutableState4, O0.a0_2 mutableState5, O0.a0_2 mutableState6, O0.a0_2 mutableState7, O0.a0_2 mutableState8, i0.X_2 pageState, O0.a0_2 mutableState9, O0.a0_2 mutableState10, O0.b1_2 readableState5) {
        this.background = readableState;
        this.cornerRadius = f;
        this.elevation = f2;
        this.borderWidth = f3;
        this.durationMillis = j;
        this.alpha = f4;
        this.hovered = z;
        this.showBorder = z2;
        this.dismissible = z3;
        this.trailing = readableState2;
        this.progress = floatState;
        this.onClick = actionCallback;
        this.entry = navigationEntry;
        this.holder = chatStateHolder;
        this.router = navigationRouter;
        this.content = function2;
        this.indicator = progressBar;
        this.titleState = mutableState;
        this.subtitleState = mutableState2;
        this.iconState = mutableState3;
        this.owner = controllerViewModelStoreOwner;
        this.ticket = stateTicket;
        this.label = str;
        this.footer = function22;
        this.controller = navController;
        this.modifier = modifierHolder;
        this.focus = composerFocus;
        this.scope = coroutineScope;
        this.keys = set;
        this.compact = z4;
        this.visible = z5;
        this.primary = readableState3;
        this.secondary = readableState4;
        this.counter = mutableState4;
        this.flagState = mutableState5;
        this.labelState = mutableState6;
        this.hintState = mutableState7;
        this.errorState = mutableState8;
        this.pageState = pageState;
        this.pagerState = mutableState9;
        this.scrollState = mutableState10;
        this.selection = readableState5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        // When the low two bits of the second argument equal 2 and composer.E() is true, the
        // composer is asked to skip via Y() and no content is built. Any other bit pattern always
        // rebuilds.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            // The background state is not passed along. It is read only to supply the local value
            // below.
            app.ui3.AppScreenContent appScreenContent = new app.ui3.AppScreenContent(this.cornerRadius, this.elevation, this.borderWidth, this.durationMillis, this.alpha, this.hovered, this.showBorder, this.dismissible, this.trailing, this.progress, this.onClick, this.entry, this.holder, this.router, this.content, this.indicator, this.titleState, this.subtitleState, this.iconState, this.owner, this.ticket, this.label, this.footer, this.controller, this.modifier, this.focus, this.scope, this.keys, this.compact, this.visible, this.primary, this.secondary, this.counter, this.flagState, this.labelState, this.hintState, this.errorState, this.pageState, this.pagerState, this.scrollState, this.selection, 1);
            O0.c1_2 compositionLocal = NavigationLocals.flagLocal;
            // Read on each non-skipped invocation. The value must be a Boolean, and the getClass
            // call throws on null before the cast.
            Object value = this.background.getValue();
            value.getClass();
            // Provides the flag local around a remembered lambda keyed by the fixed id -539365226,
            // with the constant 56 forwarded as the last argument.
            O0.b_2.a(compositionLocal.a((Boolean) value), W0.e_2.e(-539365226, composer, appScreenContent), composer, 56);
        }
        return Vb.r_2.a;
    }
}
