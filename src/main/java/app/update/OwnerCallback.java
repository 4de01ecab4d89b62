/*
 * Wraps one AppUpdateChecker action as a no-argument callback chosen by variant: 0 and 2 call
 * startUpdate, 1 calls cancelDownload, and any other value calls retryInstall. Each call returns
 * Unit.
 */
package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OwnerCallback implements Function0<Object> {
    public final int variant;
    public final AppUpdateChecker updateChecker;

    public OwnerCallback(AppUpdateChecker updateChecker, int variant) {
        this.variant = variant;
        this.updateChecker = updateChecker;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.updateChecker.startUpdate();
                return Unit.INSTANCE;
            case 1:
                this.updateChecker.cancelDownload();
                return Unit.INSTANCE;
            case 2:
                this.updateChecker.startUpdate();
                return Unit.INSTANCE;
            // Negative values and anything above 2 also land here and retry the install.
            default:
                this.updateChecker.retryInstall();
                return Unit.INSTANCE;
        }
    }
}
