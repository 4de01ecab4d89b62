package app.startup2;


import app.auth.model.LoginEventTask;
import app.diagnostics.AppLogger;
import io.opentelemetry.sdk.common.CompletableResultCode;

import com.alnevio.mobile.MainActivity;

import java.util.concurrent.CountDownLatch;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the action in run(); any value without its own case falls through to the default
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
                ((MainActivity) target).getResumeHandled().set(true);
                return;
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
                String message = "Business telemetry previous pipeline shutdown: success="
                        + ((CompletableResultCode) target).isSuccess();
                AppLogger.INSTANCE.getDelegate().info("Alnevio.Network", message, null);
                break;
            }
            default:
                // Kinds 1-7 and the default (CameraX's Camera2 controller, an appcompat runnable) are in
                // DispatchRunnable_library.java.
                break;
        }
    }
}
