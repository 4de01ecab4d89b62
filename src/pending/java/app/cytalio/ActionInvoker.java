package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.chat.DeviceScreens;
import app.chat.FileImageKt;
import app.chat.TaskListUi;
import app.update.UpdateDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable callback that forwards to one of five UI functions chosen by kind; any kind above 3
 * falls to the placeholder.
 */
public final class ActionInvoker implements Function2 {
    public final int kind;
    public final int value;

    public ActionInvoker(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * The flags argument is not stored, so this overload behaves exactly like the two-argument
     * one.
     */
    public ActionInvoker(int value, int flags, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        switch (kind) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                UpdateDialogs.showUpdateDialog(this.value, changed, $composer);
                break;
            }
            case 1:
                // Here value doubles as the changed mask, so the low bit is forced on before
                // updateChangedFlags.
                FileImageKt.FileImage(RecomposeScopeImplKt.updateChangedFlags(this.value | 1), $composer);
                break;
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.ResourceText(this.value, $composer, changed);
                break;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.ColorDot(this.value, changed, $composer);
                break;
            }
            default:
                TaskListUi.showPlaceholder(RecomposeScopeImplKt.updateChangedFlags(this.value | 1), $composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
