/*
 * Callback that sets a Boolean state to false and then asks for one runtime permission through an
 * ActivityResultLauncher, choosing the permission by switching_field. Each call returns Unit.
 */
package app.feedback2;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class PermissionRequestAction implements Function0<Object> {
    public final int switching_field;
    public final ActivityResultLauncher permissionRequester;
    public final MutableState state$delegate;

    public PermissionRequestAction(ActivityResultLauncher permissionRequester2, MutableState mutableState, int i) {
        this.switching_field = i;
        this.permissionRequester = permissionRequester2;
        this.state$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        // A value of 0 requests CAMERA, while 1 and every other value request RECORD_AUDIO, so
        // case 1 and default behave the same.
        switch (this.switching_field) {
            case 0:
                // The state is written before launch, so it already reads false when the
                // permission request starts.
                this.state$delegate.setValue(Boolean.FALSE);
                this.permissionRequester.launch("android.permission.CAMERA");
                break;
            case 1:
                this.state$delegate.setValue(Boolean.FALSE);
                this.permissionRequester.launch("android.permission.RECORD_AUDIO");
                break;
            default:
                this.state$delegate.setValue(Boolean.FALSE);
                this.permissionRequester.launch("android.permission.RECORD_AUDIO");
                break;
        }
        return Unit.INSTANCE;
    }
}
