/*
 * Replays a call to HomeScreenKt.RouteContent with fifteen values captured at construction plus
 * two change masks. The constructor stores every argument except its second-to-last int. invoke
 * ignores the incoming mask and derives both masks here, the first from the fixed 4097 and the
 * second from the stored mask.
 */
package app.ui3;

import java.util.Map;
import java.util.Set;

import app.chat.ChatViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ScreenContentComposable2 implements Function2<Object, Object, Object> {
    public final ControllerViewModelStoreOwner state;
    public final app.navigation.StateTicket navigator;
    public final app.auth3.NavigationRouter model;
    public final ChatViewModel viewModel;
    public final app.diagnostics.ResultHolder logger;
    public final Map extras;
    public final String tag;
    public final DetailStackActions config;
    public final app.navigation.NavigationEntry sink;
    public final Set items;
    public final boolean enabled;
    public final boolean visible;
    public final int count;
    public final String label;
    public final Modifier modifier;
    public final int mask;

    public ScreenContentComposable2(ControllerViewModelStoreOwner controllerViewModelStoreOwner, app.navigation.StateTicket stateTicket, app.auth3.NavigationRouter navigationRouter, ChatViewModel chatViewModel, app.diagnostics.ResultHolder resultHolder, Map map, String str, DetailStackActions detailStackActions, app.navigation.NavigationEntry navigationEntry, Set set, boolean enabled, boolean visible, int i, String str2, Modifier modifier2, int i2, int i3) {
        this.state = controllerViewModelStoreOwner;
        this.navigator = stateTicket;
        this.model = navigationRouter;
        this.viewModel = chatViewModel;
        this.logger = resultHolder;
        this.extras = map;
        this.tag = str;
        this.config = detailStackActions;
        this.sink = navigationEntry;
        this.items = set;
        this.enabled = enabled;
        this.visible = visible;
        this.count = i;
        this.label = str2;
        this.modifier = modifier2;
        // The constructor's final int becomes the second change mask passed to RouteContent.
        this.mask = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The composer's own change value is checked to be an Integer and then discarded, so both
        // masks come from this class and not from the caller.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(4097);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.mask);
        HomeScreenKt.RouteContent(this.state, this.navigator, this.model, this.viewModel, this.logger, this.extras, this.tag, this.config, this.sink, this.items, this.enabled, this.visible, this.count, this.label, this.modifier, composer, changedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
