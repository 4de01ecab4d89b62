/*
 * Serves as one dispose handle for several effects. kind chooses which teardown runs on dispose,
 * and target, value and callback are cast to the types that kind expects.
 */
package app.chat;

import androidx.lifecycle.LifecycleOwner;
import app.model.ArtifactListItem;
import app.ui.LifecycleEventHandler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class DispatchRunnable implements DisposableEffectResult {
    public final int kind;
    public final Object target;
    public final Object value;
    public final Object callback;

    /**
     * Arguments arrive in the order target, value, callback, kind; if kind does not match the
     * argument types, dispose fails with a ClassCastException.
     */
    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.value = obj2;
        this.callback = obj3;
    }

    @Override
    public final void dispose() {
        int i = this.kind;
        Object obj = this.callback;
        Object obj2 = this.value;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                // Kind 0 makes askUserController visible through setVisible(true, false), runs the
                // value function, stops the live detail and then runs the callback, in that order.
                SessionController controller = (SessionController) obj3;
                controller.askUserController.setVisible(true, false);
                ((Function0) obj2).invoke();
                controller.stopDetailLive();
                ((Function0) obj).invoke();
                break;
            case 1:
                ((RetainedJob) obj3).cancel();
                ((LifecycleOwner) obj2).getLifecycle().removeObserver((PauseResumeObserver) obj);
                break;
            case 2:
                // Kind 2 reports the item as no longer visible only when the callback state holds
                // true; when the state is false, disposing makes no call.
                if (((Boolean) ((MutableState) obj).getValue()).booleanValue()) {
                    ((ArtifactImageContext) obj3).getOnVisibilityChanged().invoke((ArtifactListItem) obj2, Boolean.FALSE);
                    break;
                }
                break;
            // Any kind other than 0, 1 or 2 removes the handler from the lifecycle held as target
            // and then detaches the host.
            default:
                ((androidx.lifecycle.Lifecycle) obj3).removeObserver((LifecycleEventHandler) obj2);
                ((LifecycleHost) obj).detach();
                break;
        }
    }
}
