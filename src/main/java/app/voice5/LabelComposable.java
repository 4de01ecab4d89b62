/*
 * Compose restart lambda that redraws a labelled toggle row. It captures the title, checked state,
 * change callback and the caller's changed flags. When recomposition calls it with a Composer, it
 * passes them to the voice toggle for variant 0, or to the benefits row for any other variant.
 */
package app.voice5;

import app.settings.NavigationDrawerContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LabelComposable implements Function2<Object, Object, Object> {
    public final int variant;
    public final String title;
    public final boolean checked;
    public final Function0 onCheckedChange;
    public final int changed;

    public LabelComposable(String title, boolean checked, Function0 onCheckedChange, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer integer = (Integer) changedArg;
        switch (this.variant) {
            case 0:
                {
                    // This only checks the second argument's type, because the flags come from the
                    // captured field and not from this value.
                    integer.getClass();
                    // Sets the low bit on the captured flags, which Compose treats as forcing this
                    // restart, before updateChangedFlags adjusts them for the child call.
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    VoiceprintSettingsKt.voiceToggle(this.title, this.checked, this.onCheckedChange, composer, flags);
                    break;
                }
            default:
                {
                    integer.intValue();
                    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    NavigationDrawerContent.BenefitsRow(this.title, this.checked, this.onCheckedChange, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
