/*
 * Renders the home screen from thirteen values captured at construction, when Compose invokes it
 * with a Composer and an integer change mask. The fields are set once in the constructor. Each
 * invocation passes them, in constructor order, to HomeScreenKt.HomeContent, together with a
 * full-size modifier built on the spot.
 */
package app.ui3;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ComposableContent implements Function2<Object, Object, Object> {
    public final ChatViewModel viewModel;
    public final boolean showBanner;
    public final String title;
    public final Function2 content;
    public final Function2 footer;
    public final app.notification.NotificationState item;
    public final int flags;
    public final app.auth3.NavigationRouter model;
    public final ControllerViewModelStoreOwner state;
    public final app.navigation.StateTicket navigator;
    public final CacheEntry2 config;
    public final Set items;
    public final Function0 onClick;

    public ComposableContent(ChatViewModel viewModel, boolean showBanner, String str, Function2 function2, Function2 function22, app.notification.NotificationState notificationState, int i, app.auth3.NavigationRouter navigationRouter, ControllerViewModelStoreOwner controllerViewModelStoreOwner, app.navigation.StateTicket stateTicket, CacheEntry2 cacheEntry2, Set set, Function0 actionCallback) {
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
        Composer composer = (Composer) obj;
        // Compose may skip the group only when the low two bits of the mask equal 2 and the
        // composer reports skipping. For example, mask 6 gives 6 & 3 = 2, so a skipping composer
        // jumps to the group end and draws nothing. Mask 3 gives 3, so the content is rendered.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // A fraction of 1.0f makes the content fill all available width and height. The
            // modifier is built on each call and is never stored.
            Modifier modifier = androidx.compose.foundation.layout.SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            AtomicLong atomicLong = ChatViewModel.idSequence;
            // The incoming mask is not forwarded; HomeContent always receives the fixed value 8 as
            // its own mask.
            HomeScreenKt.HomeContent(viewModel, showBanner, title, content, footer, item, flags, model, state, navigator, config, items, onClick, modifier, composer, 8);
        }
        // Both branches return Unit, since Function2 must produce a value.
        return Unit.INSTANCE;
    }
}
