// Moved line for line from ScopedTask.java (session 17): the 4-argument constructor and kind 0, the only code of
// that class that names app.ui3.DismissListener (which stands only in its own uncalled piece). No file calls that
// constructor or builds kind 0 (grep "ScopedTask(": ContinuationDispatcher kind 19 builds kind 2 with 5 arguments,
// DetailPrefetchAction passes 3, an uncalled piece of OverlayUpdate builds kind 1). Kept in a comment, with no class
// header, so that this piece declares no class: start-closure would otherwise read it as a second ScopedTask.
/*
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import app.chat.ui.ServiceHandle;
import nav.NavController;

    /**
     * This constructor always builds kind 0, so its argument types match the casts in that branch.
     */
    public ScopedTask(NavController owner, DismissListener task, NavController secondOwner, ServiceHandle executor) {
        this.kind = 0;
        this.owner = owner;
        this.task = task;
        this.secondOwner = secondOwner;
        this.executor = executor;
    }

            case 0:
                NavController navController = (NavController) owner;
                DismissListener dismissListener = (DismissListener) task;
                // getClass() here only forces a null check, so a null controller fails before any
                // listener is removed.
                navController.getClass();
                navController.dismissListeners.remove(dismissListener);
                NavController navController2 = (NavController) secondOwner;
                navController2.getClass();
                navController2.dismissListeners.remove(dismissListener);
                ServiceHandle handle = (ServiceHandle) executor;
                // A closeable handle is closed directly; anything else must be an executor
                // service, or an IllegalArgumentException is thrown.
                if (handle instanceof AutoCloseable) {
                    handle.close();
                } else {
                    if (!((Object) handle instanceof ExecutorService)) {
                        throw new IllegalArgumentException();
                    }
                    ExecutorService service = (ExecutorService) (Object) handle;
                    // The common pool is shared by the whole process and is never shut down here.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            // Wait for termination; the first interrupt forces shutdown and is restored afterwards
                            service.shutdown();
                            boolean interrupted = false;
                            // Each wait is one day long and the loop repeats until termination, so
                            // this call can block for as long as tasks keep running.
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
                            // The interrupt status is set again so callers can still see the
                            // interrupt that cut the wait short.
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
                break;

// Session 17, second move: kind 2, built only by ContinuationDispatcher variant 19, which no file builds (it moved to
// that class's uncalled piece); app.chat.DisposableJob stands in no file (the observer of variant 19, LifecycleObserverAdapter
// kind 3, clears the same SessionHolder on stop: DisposableJob.cancel reads like SessionHolder.clear).
import app.chat.DisposableJob;

            case 2:
                ((androidx.lifecycle.Lifecycle) owner).removeObserver((app.chat.ui.LifecycleObserverAdapter) secondOwner);
                ((DisposableJob) task).cancel();
                ((MutableState) executor).setValue(null);
                break;
*/
