/*
 * Restart lambda that redraws the invitation code sheet with the captured values. It adds the
 * force bit to the stored mask before calling.
 */
package app.benefits;

import app.invitation.InvitationSheetKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

// Compose lambda
public final class SettingsApplyLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;

    public final InvitationViewModel settings;

    public final boolean animated;

    /**
     * Passed unchanged as the sheet's long argument.
     */
    public final long timeoutMillis;

    /**
     * Changed bits captured at creation and replayed on each call.
     */
    public final int mask;

    public SettingsApplyLambda(boolean enabled, InvitationViewModel invitationViewModel, boolean animated, long timeoutMillis, int mask) {
        this.enabled = enabled;
        this.settings = invitationViewModel;
        this.animated = animated;
        this.timeoutMillis = timeoutMillis;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        boolean enabled = this.enabled;
        InvitationViewModel settings = this.settings;
        boolean animated = this.animated;
        long timeoutMillis = this.timeoutMillis;

        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // For a mask of 6, the sheet receives updateChangedFlags(7). The incoming changed value
        // above is only unboxed and then discarded.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.mask | 1);
        InvitationSheetKt.InvitationCodeSheet(enabled, settings, animated, timeoutMillis, composer, i);

        return Unit.INSTANCE;
    }
}
