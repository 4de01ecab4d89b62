package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.navigation.NavigationEntry;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The home panel that `HomeScreenComposable` kind 0 hands `HomeScreenKt.RenderContent` inside the home's overlay
 * host: the home's content slot (guess: no file shows this lambda's body; of its captures, the view model, entry,
 * router, controller, banner flag and theme state, it reads none).
 */
public final class PanelContentLambda implements Function2<Object, Object, Object> {
    public final Function2 content;

    public PanelContentLambda(ChatViewModel viewModel, NavigationEntry entry, NavigationRouter router, NavController controller, Function2 content, boolean showBanner, MutableState theme) {
        this.content = content;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            this.content.invoke(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
