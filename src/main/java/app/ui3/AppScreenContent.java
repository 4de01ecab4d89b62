package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.navigation.NavigationEntry;
import app.navigation.StateTicket;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavHostController;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The app screen's content lambda that ThemedContentLambda builds under the page flag,
 * with the 41 values it hands over in its order (names from ThemedContentLambda's fields) and R8's kind index last.
 * No file shows its body: in its plainest form it shows the screen's content and then its footer while visible (guess),
 * so it keeps only those three values.
 */
public final class AppScreenContent implements Function2<Object, Object, Object> {
    public final Function2 content;
    public final Function2 footer;
    public final boolean visible;

    public AppScreenContent(float cornerRadius, float elevation, float borderWidth, long durationMillis, float alpha, boolean hovered, boolean showBorder, boolean dismissible, State trailing, MutableFloatState progress, Function0 onClick, NavigationEntry entry, ChatViewModel holder, NavigationRouter router, Function2 content, MutableIntState indicator, MutableState titleState, MutableState subtitleState, MutableState iconState, ControllerViewModelStoreOwner owner, StateTicket ticket, String label, Function2 footer, NavHostController controller, FocusManager modifier, SoftwareKeyboardController focus, CoroutineScope scope, Set keys, boolean compact, boolean visible, State primary, State secondary, MutableState counter, MutableState flagState, MutableState labelState, MutableState hintState, MutableState errorState, AnimationSpec pageState, MutableState pagerState, MutableState scrollState, State selection, int kind) {
        this.content = content;
        this.footer = footer;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        composer.startReplaceGroup(-539365226);
        if (this.visible) {
            if (this.content != null) {
                this.content.invoke(composer, 0);
            }
            if (this.footer != null) {
                this.footer.invoke(composer, 0);
            }
        }
        composer.endReplaceGroup();
        return Unit.INSTANCE;
    }
}
