package app.update;

import app.install.InstallState;

/**
 * Composable adapter that forwards its captured dialog state and callbacks to
 * UpdateDialogs.updateDialog.
 */
public final class DialogContentLambda implements jc.n_2 {
    public final int variant;
    public final InstallState installState;
    public final boolean enabled;
    public final jc.a_2 onUpdate;
    public final jc.a_2 onCancel;
    public final jc.a_2 onRetry;
    public final jc.a_2 onOpenSettings;
    public final jc.a_2 onDismiss;
    public final jc.n_2 onAction;

    /**
     * The changed argument is accepted but never stored; the flags passed on are always built from
     * 1 alone.
     */
    public DialogContentLambda(InstallState installState, boolean enabled, jc.a_2 onUpdate, jc.a_2 onCancel, jc.a_2 onRetry, jc.a_2 onOpenSettings, jc.a_2 onDismiss, jc.n_2 onAction, int changed, int variant) {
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
        // Both branches are identical, so variant has no effect on behavior.
        switch (this.variant) {
            case 0: {
                O0.p_2 composer = (O0.p_2) p1;
                ((Integer) p2).getClass();
                // Only bit 1 is set, so none of the caller's changed bits reach updateDialog.
                int flags = O0.b_2.K(1);
                UpdateDialogs.updateDialog(this.installState, this.enabled, this.onUpdate, this.onCancel, this.onRetry, this.onOpenSettings, this.onDismiss, this.onAction, composer, flags);
                break;
            }
            default: {
                O0.p_2 composer = (O0.p_2) p1;
                ((Integer) p2).getClass();
                int flags = O0.b_2.K(1);
                UpdateDialogs.updateDialog(this.installState, this.enabled, this.onUpdate, this.onCancel, this.onRetry, this.onOpenSettings, this.onDismiss, this.onAction, composer, flags);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
