/*
 * Effect cleanup for a QbotProfileViewModel: on dispose it releases writingService and clears both
 * the active and loading flags of profilesSync.
 */
package app.cytalio;

import androidx.compose.runtime.DisposableEffectResult;

public final class PageRefreshAction implements DisposableEffectResult {
    public final int opcode;
    public final QbotProfileViewModel pageHost;

    public PageRefreshAction(QbotProfileViewModel pageHost, int opcode) {
        this.opcode = opcode;
        this.pageHost = pageHost;
    }

    @Override
    public final void dispose() {
        switch (this.opcode) {
            case 0:
                pageHost.writingService.release();
                pageHost.profilesSync.setActive(false, true);
                pageHost.profilesSync.setLoading(false);
                break;
            // Differs from opcode 0 only in order: here loading is cleared before active, while
            // opcode 0 clears active first.
            default:
                pageHost.writingService.release();
                pageHost.profilesSync.setLoading(false);
                pageHost.profilesSync.setActive(false, true);
                break;
        }
    }
}
