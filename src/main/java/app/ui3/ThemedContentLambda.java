/*
 * Composable content lambda that wraps AppScreenContent in a CompositionLocalProvider, supplying
 * the Boolean held in background as the value of NavigationLocals.flagLocal. background is the
 * only field used here without being forwarded; the other 41 go straight into the AppScreenContent
 * constructor. A new AppScreenContent is built on each non-skipped invocation and handed to
 * rememberComposableLambda, so one composable lambda instance survives recomposition while picking
 * up the new block.
 */
package app.ui3;

import app.chat.ChatViewModel;
import app.auth3.NavigationRouter;
import app.navigation.NavigationEntry;
import app.navigation.NavigationLocals;
import app.navigation.StateTicket;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ThemedContentLambda implements Function2<Object, Object, Object> {
    /**
     * Must hold a non-null Boolean when invoke runs. A null value makes getClass throw
     * NullPointerException, and any other type fails the Boolean cast.
     */
    public final State background;
    public final float cornerRadius;
    public final float elevation;
    public final float borderWidth;
    public final long durationMillis;
    public final float alpha;
    public final boolean hovered;
    public final boolean showBorder;
    public final boolean dismissible;
    public final State trailing;
    public final MutableFloatState progress;
    public final Function0 onClick;
    public final NavigationEntry entry;
    public final ChatViewModel holder;
    public final NavigationRouter router;
    public final Function2 content;
    public final MutableIntState indicator;
    public final MutableState titleState;
    public final MutableState subtitleState;
    public final MutableState iconState;
    public final ControllerViewModelStoreOwner owner;
    public final StateTicket ticket;
    public final String label;
    public final Function2 footer;
    public final NavHostController controller;
    public final FocusManager modifier;
    public final SoftwareKeyboardController focus;
    public final CoroutineScope scope;
    public final java.util.Set keys;
    public final boolean compact;
    public final boolean visible;
    public final State primary;
    public final State secondary;
    public final MutableState counter;
    public final MutableState flagState;
    public final MutableState labelState;
    public final MutableState hintState;
    public final MutableState errorState;
    public final androidx.compose.animation.core.AnimationSpec pageState;
    public final MutableState pagerState;
    public final MutableState scrollState;
    public final State selection;

    /**
     * Parameters arrive in field order, and the same order is reused in the AppScreenContent call
     * inside invoke.
     */
    public ThemedContentLambda(State readableState, float f, float f2, float f3, long j, float f4, boolean z, boolean z2, boolean z3, State readableState2, MutableFloatState floatState, Function0 actionCallback, NavigationEntry navigationEntry, ChatViewModel chatStateHolder, NavigationRouter navigationRouter, Function2 function2, MutableIntState progressBar, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, ControllerViewModelStoreOwner controllerViewModelStoreOwner, StateTicket stateTicket, String str, Function2 function22, NavHostController navController, FocusManager modifierHolder, SoftwareKeyboardController composerFocus, CoroutineScope coroutineScope, java.util.Set set, boolean z4, boolean z5, State readableState3, State readableState4, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, androidx.compose.animation.core.AnimationSpec pageState, MutableState mutableState9, MutableState mutableState10, State readableState5) {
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
        Composer composer = (Composer) obj;
        // When the low two bits of the second argument equal 2 and composer.getSkipping() is true, the
        // composer is asked to skip via Y() and no content is built. Any other bit pattern always
        // rebuilds.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Neighbouring arguments often share a type (float, boolean, State, MutableState), so
            // a swap in this call would compile and silently misroute values.
            app.ui3.AppScreenContent appScreenContent = new app.ui3.AppScreenContent(this.cornerRadius, this.elevation, this.borderWidth, this.durationMillis, this.alpha, this.hovered, this.showBorder, this.dismissible, this.trailing, this.progress, this.onClick, this.entry, this.holder, this.router, this.content, this.indicator, this.titleState, this.subtitleState, this.iconState, this.owner, this.ticket, this.label, this.footer, this.controller, this.modifier, this.focus, this.scope, this.keys, this.compact, this.visible, this.primary, this.secondary, this.counter, this.flagState, this.labelState, this.hintState, this.errorState, this.pageState, this.pagerState, this.scrollState, this.selection, 1);
            ProvidableCompositionLocal compositionLocal = NavigationLocals.flagLocal;
            // Reading background during composition subscribes this scope to it, so a change to
            // that state recomposes this lambda and re-provides the flag.
            Object value = this.background.getValue();
            value.getClass();
            // The provided flag value applies only to the content lambda composed inside this
            // provider call.
            CompositionLocalKt.CompositionLocalProvider(compositionLocal.provides((Boolean) value), (Function2) ComposableLambdaKt.rememberComposableLambda(-539365226, true, appScreenContent, composer, 54), composer, 56);
        }
        return Unit.INSTANCE;
    }
}
