/*
 * No-argument callback that logs an info event for opening usage details, then hands its title and
 * the usage page address to the onOpen callback.
 */
package app.settings;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OpenUsageDetailsAction implements Function0 {

    public final int kind;
    public final Function2 onOpen;
    public final String title;

    public OpenUsageDetailsAction(Function2 function2, String str, UsageViewModel usageViewModel, int i) {
        this.kind = i;
        this.onOpen = function2;
        this.title = str;
    }

    @Override
    public Object invoke() {
        // Both kinds do the same three steps. The address is fetched fresh from the static
        // UsageViewModel.usagePageUrl on each invoke and passed as onOpen's second argument.
        switch (this.kind) {
            case 0: {
                AppLogger.INSTANCE.info("Acme.Settings", "usage_details_opened container=in_app", null);
                String usagePageUrl = UsageViewModel.usagePageUrl();
                this.onOpen.invoke(this.title, usagePageUrl);
                break;
            }
            default: {
                AppLogger.INSTANCE.info("Acme.Settings", "usage_details_opened container=in_app", null);
                String usagePageUrl = UsageViewModel.usagePageUrl();
                this.onOpen.invoke(this.title, usagePageUrl);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
