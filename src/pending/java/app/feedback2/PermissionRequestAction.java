package app.feedback2;

/**
 * Hides the prompt state and then asks for one permission chosen by switching_field.
 */
public final class PermissionRequestAction implements jc.a_2 {
    public final int switching_field;
    public final d.i_2 permissionRequester;
    public final O0.a0_2 state$delegate;

    public PermissionRequestAction(d.i_2 permissionRequester2, O0.a0_2 mutableState, int i) {
        this.switching_field = i;
        this.permissionRequester = permissionRequester2;
        this.state$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                this.state$delegate.setValue(Boolean.FALSE);
                this.permissionRequester.a("android.permission.CAMERA");
                break;
            case 1:
                this.state$delegate.setValue(Boolean.FALSE);
                this.permissionRequester.a("android.permission.RECORD_AUDIO");
                break;
            // Any value other than 0 or 1 also requests microphone permission, the same as case 1.
            default:
                this.state$delegate.setValue(Boolean.FALSE);
                this.permissionRequester.a("android.permission.RECORD_AUDIO");
                break;
        }
        return Vb.r_2.a;
    }
}
