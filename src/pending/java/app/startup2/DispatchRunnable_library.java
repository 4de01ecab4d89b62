// Kinds of DispatchRunnable (app/startup2/DispatchRunnable.java) that are copies of libraries' internals R8 merged
// into it: kinds 1-7, CameraX's Camera2 camera controller (config-and-close done, device close, reopen retry,
// session release, task queue clear, pending surface flush, state listeners); the default, a task re-posted on its
// dispatcher. The libraries' own classes do this work and no project file constructs these kinds: out of the build.
package app.startup2;

/**
 * Runs the action chosen by kind on a target that must have that kind's type; a mismatched target
 * fails at the cast with ClassCastException.
 */
final class DispatchRunnable_library {
    void run(int kind, Object target) {
        switch (kind) {
            case 1: {
                CameraController cc = (CameraController) target;
                cc.closing = false;
                cc.reopening = false;
                cc.log("OpenCameraConfigAndClose is done, state: " + cc.state, null);
                // Branches on the controller state's ordinal. Ordinals 1 and 4 finish the close, 6
                // either releases or reopens, and any other state is only logged.
                switch (cc.state.ordinal()) {
                    case 1:
                    case 4:
                        Preconditions.checkState(null, cc.pendingSurfaces.isEmpty());
                        cc.finishClose();
                        break;
                    case 6:
                        // A non-zero errorCode is logged and the controller released; zero means
                        // no error, so the camera is opened again with false.
                        if (cc.errorCode != 0) {
                            cc.log("OpenCameraConfigAndClose in error: " + CameraController.describeError(cc.errorCode), null);
                            cc.releaser.release();
                        } else {
                            cc.openCamera(false);
                        }
                        break;
                    default:
                        cc.log("OpenCameraConfigAndClose finished while in state: " + cc.state, null);
                        break;
                }
                break;
            }
            case 2: {
                ((CameraDevice) target).close();
                break;
            }
            case 3: {
                CameraOpenAttempt retry = (CameraOpenAttempt) target;
                // A cancelled attempt does nothing. Otherwise the controller must be in REOPENING
                // or REOPENING_QUIRK, and isReady decides between doReopen(true) and
                // openCamera(true).
                if (!retry.cancelled) {
                    Preconditions.checkState(null, retry.holder.controller.state == CameraState.REOPENING
                            || retry.holder.controller.state == CameraState.REOPENING_QUIRK);
                    if (retry.holder.isReady()) {
                        retry.holder.controller.doReopen(true);
                    } else {
                        retry.holder.controller.openCamera(true);
                    }
                }
                break;
            }
            case 4: {
                ((CameraSession) target).releaser.dispose();
                break;
            }
            case 5: {
                ((TaskQueue) target).clear();
                break;
            }
            case 6: {
                PendingQueue pq = (PendingQueue) target;
                // Under the lock, a non-empty batch is flushed and then cleared in finally, so a
                // flush that throws still empties the queue instead of keeping the same items.
                synchronized (pq.lock) {
                    if (!pq.pending.isEmpty()) {
                        try {
                            pq.flush(pq.pending);
                        } finally {
                            pq.pending.clear();
                        }
                    }
                }
                break;
            }
            case 7: {
                LinkedHashSet<Listener> callbacks = (LinkedHashSet<Listener>) target;
                for (Listener cb : callbacks) {
                    // getClass() throws NullPointerException on a null listener before dispatch is
                    // reached.
                    cb.getClass();
                    cb.dispatch(cb);
                }
                break;
            }
            default: {
                // Any other kind posts the task again, wrapped in a kind-4 TaskRunnable, on its
                // own dispatcher.
                SyncTask st = (SyncTask) target;
                ((Queue) st.dispatcher).post(new TaskRunnable(4, st));
            }
        }
    }
}
