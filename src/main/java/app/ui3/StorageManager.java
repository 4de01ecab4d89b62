package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.navigation.NavigationEntry;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The home content that `DrawerContent` variant 0 hands `HomeScreenKt.RenderContent`: the home's content slot, as
 * `PanelContentLambda` is for `HomeScreenComposable` (guess: no file shows this lambda's body; R8's name, unrelated to
 * storage; of its captures, the view model, entry, router, modifier and the panel's states, it reads none).
 */
public final class StorageManager implements Function2<Object, Object, Object> {
    public final Function2 content;

    public StorageManager(ChatViewModel viewModel, NavigationEntry entry, NavigationRouter router, Function2 content, Modifier modifier, MutableIntState page, MutableState selection, State extra, MutableState callbacks, MutableState label) {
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
