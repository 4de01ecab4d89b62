/*
 * Runnable with four untyped slots whose meaning depends on kind, used to tear down listeners,
 * observers and held state. Kind 0 detaches one destination listener from two NavControllers, then
 * closes or shuts down the service handle. Kind 1 removes a lifecycle observer and detaches a view
 * from a benefits view model. Kind 2 removes a lifecycle observer, clears a session holder and
 * nulls a state. Any other kind resets MutableStates and reports a weight to a callback. Each slot
 * is cast when run executes, so a slot of the wrong type throws ClassCastException there.
 */
package app.ui3;


import app.benefits.BenefitsCenterViewModel;
import androidx.lifecycle.LifecycleObserver;
import app.chat.MarkdownWindow;
import app.chat.SessionHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import java.lang.Runnable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import app.chat.ui.ServiceHandle;
import androidx.navigation.NavController;

public final class ScopedTask implements Runnable {
    
    /**
     * The slots are typed Object so one class can serve every kind. The constructors do not check
     * that the slots fit the kind that run later switches on.
     */
    public final Object owner;
    public final Object secondOwner;
    public final Object task;
    public final Object executor;
    public final int kind;

    /**
     * The two-owner form DetailPrefetchAction builds as the detail controller's usage resolver;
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

    /**
     * This constructor always builds kind 0. secondOwner may be a different NavController from
     * owner, and the same listener is removed from both.
     */
    public ScopedTask(NavController owner, DismissListener task, NavController secondOwner, ServiceHandle executor) {
        this.kind = 0;
        this.owner = owner;
        this.task = task;
        this.secondOwner = secondOwner;
        this.executor = executor;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NavController navController = (NavController) owner;
                DismissListener dismissListener = (DismissListener) task;
                // getClass() acts as a null check, so a null controller throws before any listener
                // is removed.
                navController.getClass();
                navController.removeOnDestinationChangedListener(dismissListener);
                NavController navController2 = (NavController) secondOwner;
                navController2.getClass();
                navController2.removeOnDestinationChangedListener(dismissListener);
                ServiceHandle handle = (ServiceHandle) executor;
                // An AutoCloseable handle is closed directly. Any other handle must be an
                // ExecutorService, or IllegalArgumentException is thrown.
                if (handle instanceof AutoCloseable) {
                    handle.close();
                } else {
                    if (!((Object) handle instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    }
                    ExecutorService service = (ExecutorService) (Object) handle;
                    // The shared common pool is never shut down, and a service that has already
                    // terminated is left alone.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            // Wait for termination; the first interrupt forces shutdown and is restored afterwards
                            service.shutdown();
                            boolean interrupted = false;
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                } catch (InterruptedException e) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
                break;
            case 1:
                ((androidx.lifecycle.Lifecycle) this.owner).removeObserver((LifecycleObserver) secondOwner);
                ((BenefitsCenterViewModel) task).detachView(executor);
                break;
            case 2:
                ((androidx.lifecycle.Lifecycle) owner).removeObserver((app.chat.ui.LifecycleObserverAdapter) secondOwner);
                ((SessionHolder) task).clear();
                ((MutableState) executor).setValue(null);
                break;
            default:
                // Clears the owner flag, then nulls the window state unless the Function0 held in
                // secondOwner returns true. Finally it calls the callback held in executor with
                // the window's weight, or 0L when no window is held. Because the window is read
                // after the clear, a cleared window always reports 0.
                MutableState mutableState = (MutableState) task;
                ((MutableState) owner).setValue(Boolean.FALSE);
                if (!(Boolean) ((Function0) ((MutableState) secondOwner).getValue()).invoke()) {
                    mutableState.setValue(null);
                }
                Function1 callback = (Function1) ((MutableState) executor).getValue();
                MarkdownWindow window = (MarkdownWindow) mutableState.getValue();
                callback.invoke(window != null ? window.getWeight() : 0L);
                break;
        }
    }
}
