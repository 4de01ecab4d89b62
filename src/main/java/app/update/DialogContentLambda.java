/*
 * Holds every argument of an updateDialog call so the dialog can be composed again later with the
 * same install state, enabled flag and callbacks. When invoked with a Composer and an Integer, it
 * calls UpdateDialogs.updateDialog with the stored values and that composer, then returns Unit.
 */
package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DialogContentLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final InstallState installState;
    public final boolean enabled;
    public final Function0 onUpdate;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final Function0 onOpenSettings;
    public final Function0 onDismiss;
    public final Function2 onAction;

    /**
     * variant chooses the branch taken by invoke, and both branches make the same updateDialog
     * call.
     */
    public DialogContentLambda(InstallState installState, boolean enabled, Function0 onUpdate, Function0 onCancel, Function0 onRetry, Function0 onOpenSettings, Function0 onDismiss, Function2 onAction, int changed, int variant) {
        this.variant = variant;
        this.installState = installState;
        this.enabled = enabled;
        this.onUpdate = onUpdate;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onOpenSettings = onOpenSettings;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // The changed mask handed to updateDialog is always updateChangedFlags(1),
                // whatever Integer was passed in.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                UpdateDialogs.updateDialog(this.installState, this.enabled, this.onUpdate, this.onCancel, this.onRetry, this.onOpenSettings, this.onDismiss, this.onAction, composer, flags);
                break;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                UpdateDialogs.updateDialog(this.installState, this.enabled, this.onUpdate, this.onCancel, this.onRetry, this.onOpenSettings, this.onDismiss, this.onAction, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
