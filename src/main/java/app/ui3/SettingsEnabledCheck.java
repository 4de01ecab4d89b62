/*
 * Reports as a Boolean whether a sheet control should be enabled. Both flags must be set, and the
 * current size must lie strictly between 0.5 and half a unit short of the limit width.
 */
package app.ui3;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class SettingsEnabledCheck implements Function0 {
    public final boolean requiresSync;
    public final boolean notificationsOn;
    public final SheetMetrics limits;
    public final MutableState sizeState;

    public SettingsEnabledCheck(boolean z, boolean z2, SheetMetrics initContinuation, MutableState mutableState) {
        this.requiresSync = z;
        this.notificationsOn = z2;
        this.limits = initContinuation;
        this.sizeState = mutableState;
    }

    @Override
    public final Object invoke() {
        // sizeState holds a provider function rather than a number, and it is read fresh on every
        // call. Example: a width of 10 accepts 0.6 to 9.4 but rejects 0.5 and 9.5.
        float floatValue = ((Number) ((Function0) this.sizeState.getValue()).invoke()).floatValue();
        boolean z = this.requiresSync;
        return Boolean.valueOf(z && this.notificationsOn && floatValue > 0.5f && floatValue < this.limits.getWidth() - 0.5f);
    }
}
