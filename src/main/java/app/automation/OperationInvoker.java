/*
 * Lets Compose call the OperationTextDialog composable again with the exact arguments captured
 * when it was first built. It has the shape of a function taking a Composer and an Int. Each
 * invoke adjusts the stored changed flags and forwards everything else unchanged, including the
 * three callbacks and the default mask.
 */
package app.automation;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OperationInvoker implements Function2 {
    public final String title;
    public final String subtitle;
    public final String label;
    public final boolean enabled;
    public final boolean required;
    public final String placeholder;
    public final boolean visible;
    public final Function1 onChange;
    public final Function0 onCancel;
    public final Function1 onSave;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultMask;

    public OperationInvoker(String title, String subtitle, String label, boolean enabled, boolean required, String placeholder, boolean visible, Function1 onChange, Function0 onCancel, Function1 onSave, int changedBits, int changedBits2, int defaultMask) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.enabled = enabled;
        this.required = required;
        this.placeholder = placeholder;
        this.visible = visible;
        this.onChange = onChange;
        this.onCancel = onCancel;
        this.onSave = onSave;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Only the first flag word gets its lowest bit set before conversion. The second word goes
        // through updateChangedFlags as stored, and defaultMask is passed with no conversion.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(changedBits2);
        AutomationPlanPickers.OperationTextDialog(title, subtitle, this.label, enabled, required, placeholder, visible, this.onChange, this.onCancel, this.onSave, composer, changed, changed2, defaultMask);
        return Unit.INSTANCE;
    }
}
