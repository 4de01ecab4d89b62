package app.startup2;

import android.hardware.camera2.CameraDevice;

import app.auth.model.LoginEventTask;
import app.camera.CameraController;
import app.camera.CameraOpenAttempt;
import app.camera.CameraSession;
import app.camera.CameraState;
import app.camera.Listener;
import app.camera.PendingQueue;
import app.camera.tasks.TaskQueue;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.futures.CombinedFuture;
import app.queue.Queue;
import app.sync.SyncTask;
import app.parcel2.TaskRunnable;
import network.protocol.Preconditions;

import com.alnevio.mobile.MainActivity;

import java.util.LinkedHashSet;
import java.util.concurrent.CountDownLatch;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the action in run(); any value without its own case falls through to the SyncTask
     * branch, so target must match kind.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((MainActivity) target).resumeHandled.set(true);
                return;
            }
            case 1: {
                CameraController cc = (CameraController) target;
                // Both flags are cleared before the state check, so a reopen started below sees
                // the controller as idle.
                cc.closing = false;
                cc.reopening = false;
                cc.log("OpenCameraConfigAndClose is done, state: " + cc.state, null);
                switch (cc.state.ordinal()) {
                    case 1:
                    case 4:
                        // Closing states require no surfaces still pending; a non-empty set fails
                        // the check instead of closing over live surfaces.
                        Preconditions.checkState(null, cc.pendingSurfaces.isEmpty());
                        cc.finishClose();
                        break;
                    case 6:
                        // Reopening after the config-and-close pass only happens with no recorded
                        // error; otherwise the camera is released.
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
                // A cancelled attempt does nothing, so a retry that races with cancel cannot
                // reopen the camera.
                if (!retry.cancelled) {
                    // A retry is only valid while the controller is still in one of the two
                    // reopening states.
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
                // Flush and clear run under the lock, so new entries cannot slip in between them.
                synchronized (pq.lock) {
                    if (!pq.pending.isEmpty()) {
                        try {
                            pq.flush(pq.pending);
                        } finally {
                            // Clearing in finally drops the batch even if flush throws, so a
                            // failing batch is not retried on the next run.
                            pq.pending.clear();
                        }
                    }
                }
                break;
            }
            case 7: {
                LinkedHashSet<Listener> callbacks = (LinkedHashSet<Listener>) target;
                for (Listener cb : callbacks) {
                    // getClass() serves only as a null check; a null listener throws before
                    // dispatch.
                    cb.getClass();
                    cb.dispatch(cb);
                }
                break;
            }
            case 8: {
                ((LoginEventTask) target).invoke();
                break;
            }
            case 9: {
                ((CountDownLatch) target).countDown();
                break;
            }
            case 10: {
                String message = HashCombiner.formatMessage(
                        "Business telemetry previous pipeline shutdown: success=",
                        "message", ((CombinedFuture) target).isSuccess());
                AppLogger.delegate.info("Alnevio.Network", message, null);
                break;
            }
            default: {
                // Default branch: the sync work is re-posted as a TaskRunnable of kind 4 on the
                // task's own dispatcher rather than run inline.
                SyncTask st = (SyncTask) target;
                ((Queue) st.dispatcher).post(new TaskRunnable(4, st));
            }
        }
    }
}
