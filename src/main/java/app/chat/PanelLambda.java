/*
 * Compose content that shows TaskListUi.showSelectionMenu for a SessionScope, an EnvironmentType,
 * a list of options and an open-chat callback, with its width bounded through widthIn. The compact
 * flag only changes the Screen passed on: null when compact, HOME otherwise. When the runtime
 * allows skipping, the menu is not redrawn.
 */
package app.chat;

import app.model.EnvironmentType;
import app.model.SessionScope;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class PanelLambda implements Function2<Object, Object, Object> {
    public final boolean $enabled;
    public final boolean $visible;
    public final boolean $isCompact;
    public final EnvironmentType $labelResId;
    public final List $options;
    public final String $labelRes;
    public final SessionScope $model;
    public final Function1 $onOpenChat;

    /**
     * The first boolean is the compact flag, and the last two go to enabled and visible in that
     * order. The string is passed to showSelectionMenu right after the modifier.
     */
    public PanelLambda(boolean z, SessionScope sessionScope, EnvironmentType environmentType, List list, Function1 onOpenChat, String str, boolean z2, boolean z3) {
        this.$isCompact = z;
        this.$model = sessionScope;
        this.$labelResId = environmentType;
        this.$options = list;
        this.$onOpenChat = onOpenChat;
        this.$labelRes = str;
        this.$enabled = z2;
        this.$visible = z3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Screen screen;
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            Modifier modifier = JavaDpLayout.widthIn(Modifier.Companion, 0.0f, 280, 1);
            boolean z = this.$isCompact;
            SessionScope sessionScope = this.$model;
            EnvironmentType environmentType = this.$labelResId;
            List list = this.$options;
            Function1 onOpenChat = this.$onOpenChat;
            String str = this.$labelRes;
            boolean z2 = this.$enabled;
            boolean z3 = this.$visible;
            // For example, isCompact true sends a null Screen, while false sends Screen.HOME.
            if (z) {
                screen = null;
            } else {
                screen = Screen.HOME;
            }
            // The three parameters after visible are fixed as null, null and false, and the last
            // three ints are constant values passed unchanged.
            TaskListUi.showSelectionMenu(sessionScope, environmentType, list, onOpenChat, modifier, str, z2, z3, null, null, false, screen, composer, 24576, 0, 1792);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
