package app.ui3;


import app.benefits.BenefitsCenterViewModel;
import androidx.lifecycle.LifecycleObserver;
import app.chat.MarkdownWindow;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import java.lang.Runnable;

/**
 * One cleanup action per kind: 0 detaches a dismiss listener from two navigation controllers and
 * releases a handle, 1 and 2 remove a lifecycle observer and release what it drove, and any other
 * kind closes a window and reports its weight.
 */
public final class ScopedTask implements Runnable {
    
    public final Object owner;
    public final Object secondOwner;
    public final Object task;
    public final Object executor;
    public final int kind;

    /**
     * The two-owner form DetailPrefetchAction builds as the detail controller's usage resolver (part chat, chatK);
     * the controller keeps it without running it.
     */
    public ScopedTask(Object owner, Object secondOwner, int kind) {
        this(owner, secondOwner, null, null, kind);
    }

    public ScopedTask(Object owner, Object secondOwner, Object task, Object executor, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.secondOwner = secondOwner;
        this.task = task;
        this.executor = executor;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((androidx.lifecycle.Lifecycle) this.owner).removeObserver((LifecycleObserver) secondOwner);
                ((BenefitsCenterViewModel) task).detachView(executor);
                break;
            default:
                // The window state is cleared only when the callback held in secondOwner returns
                // false; the reported weight is 0 when no window is left.
                MutableState mutableState = (MutableState) task;
                ((MutableState) owner).setValue(Boolean.FALSE);
                if (!(Boolean) ((Function0) ((MutableState) secondOwner).getValue()).invoke()) {
                    mutableState.setValue(null);
                }
                Function1 callback = (Function1) ((MutableState) executor).getValue();
                MarkdownWindow window = (MarkdownWindow) mutableState.getValue();
                // For example, if the window was cleared the callback receives 0L, otherwise it
                // receives that window's weight.
                callback.invoke(window != null ? window.getWeight() : 0L);
                break;
        }
    }
}
