package app.ui3;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;

/**
 * Composable lambda that lays out the home content at full width with the captured arguments.
 */
public final class ComposableContent implements jc.n_2 {
    public final ChatViewModel viewModel;
    public final boolean showBanner;
    public final String title;
    public final jc.n_2 content;
    public final jc.n_2 footer;
    public final app.notification.NotificationState item;
    public final int flags;
    public final app.auth3.NavigationRouter model;
    public final ControllerViewModelStoreOwner state;
    public final app.navigation.StateTicket navigator;
    public final CacheEntry2 config;
    public final Set items;
    public final jc.a_2 onClick;

    public ComposableContent(ChatViewModel viewModel, boolean showBanner, String str, jc.n_2 function2, jc.n_2 function22, app.notification.NotificationState notificationState, int i, app.auth3.NavigationRouter navigationRouter, ControllerViewModelStoreOwner controllerViewModelStoreOwner, app.navigation.StateTicket stateTicket, CacheEntry2 cacheEntry2, Set set, jc.a_2 actionCallback) {
        this.viewModel = viewModel;
        this.showBanner = showBanner;
        this.title = str;
        this.content = function2;
        this.footer = function22;
        this.item = notificationState;
        this.flags = i;
        this.model = navigationRouter;
        this.state = controllerViewModelStoreOwner;
        this.navigator = stateTicket;
        this.config = cacheEntry2;
        this.items = set;
        this.onClick = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        // Bit pattern 2 in the low two bits of the changed mask means nothing changed. When the
        // composer also allows skipping, the group is skipped rather than recomposed.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            // The fraction 1.0f fills the whole available size of the parent.
            a1.r_2 modifier = androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f);
            AtomicLong atomicLong = ChatViewModel.idSequence;
            // The last argument is fixed at 8 and does not come from the incoming changed mask.
            HomeScreenKt.HomeContent(viewModel, showBanner, title, content, footer, item, flags, model, state, navigator, config, items, onClick, modifier, composer, 8);
        }
        return Vb.r_2.a;
    }
}
