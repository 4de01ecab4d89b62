package app.update;

/**
 * Zero-argument callback bound to one AppUpdateChecker action chosen by variant.
 */
public final class OwnerCallback implements jc.a_2 {
    public final int variant;
    public final AppUpdateChecker updateChecker;

    public OwnerCallback(AppUpdateChecker updateChecker, int variant) {
        this.variant = variant;
        this.updateChecker = updateChecker;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 2 both start an update, 1 cancels the download, and any other value
        // retries the install.
        switch (this.variant) {
            case 0:
                this.updateChecker.startUpdate2();
                return Vb.r_2.a;
            case 1:
                this.updateChecker.cancelDownload2();
                return Vb.r_2.a;
            case 2:
                this.updateChecker.startUpdate2();
                return Vb.r_2.a;
            default:
                this.updateChecker.retryInstall2();
                return Vb.r_2.a;
        }
    }
}
