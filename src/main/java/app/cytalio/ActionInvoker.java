/*
 * Adapts a composable call of the form (Composer, changed Integer) to one of two UI functions
 * chosen by kind, passes the stored value on and returns Unit.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.chat.DeviceScreens;
import app.chat.FileImageKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable callback that forwards to one of its UI functions chosen by kind (1: the file view's
 * loading text, 2: a resource text); any other kind throws.
 */
public final class ActionInvoker implements Function2 {
    public final int kind;
    public final int value;

    public ActionInvoker(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * flags is dropped, so this behaves exactly like the two-argument constructor.
     */
    public ActionInvoker(int value, int flags, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        // The second argument is cast to Integer only as a type check; its value is never read.
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        switch (kind) {
            case 1:
                // Here value supplies the changed bits with bit 0 forced on, so value 4 gives 5
                // before updateChangedFlags.
                FileImageKt.LoadingIndicator($composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
                break;
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // Here value is the argument to ResourceText itself, and the changed bits are
                // always the constant 1.
                DeviceScreens.ResourceText(this.value, $composer, changed);
                break;
            }
            default:
                throw new IllegalArgumentException("ActionInvoker kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
