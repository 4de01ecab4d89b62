/*
 * Recomposition callback shared by three composables, selected by the constructor used. Variant 0
 * restarts ChatMessageUtilsKt.showPlaceholderBanner, variant 1 restarts
 * MarkdownUtils.ScreenModeLabel, and variant 2 restarts AskUserComposables.PageStepper. The two
 * Object fields hold different types per variant and are cast back in invoke, so each field may
 * only be read by the branch of the constructor that wrote it.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class LabeledContent implements Function2 {
    public final int variant;
    /**
     * In variants 0 and 1, width carries the changed flags and height is the last argument passed.
     * In variant 2 they are the two leading ints passed to PageStepper.
     */
    public final int $width;
    public final int $height;
    public final boolean $isSelected;
    /**
     * Holds the Modifier for variant 0, the ScreenMode for variant 1, or the first Function0 for
     * variant 2.
     */
    public final Object $content;
    /**
     * Holds the String for variants 0 and 1, or the second Function0 for variant 2.
     */
    public final Object $label;

    public LabeledContent(Modifier modifier, String str, boolean z, int i, int i2) {
        this.variant = 0;
        this.$content = modifier;
        this.$label = str;
        this.$isSelected = z;
        this.$width = i;
        this.$height = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Modifier modifier = (Modifier) this.$content;
                String str = (String) this.$label;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is ORed into the captured flags, and updateChangedFlags then normalizes
                // them for the restarted call.
                int iK = RecomposeScopeImplKt.updateChangedFlags(this.$width | 1);
                ChatMessageUtilsKt.showPlaceholderBanner(modifier, str, this.$isSelected, composer, iK, this.$height);
                break;
            case 1:
                String str2 = (String) this.$label;
                ScreenMode screenMode = (ScreenMode) this.$content;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int iK2 = RecomposeScopeImplKt.updateChangedFlags(this.$width | 1);
                MarkdownUtils.ScreenModeLabel(str2, this.$isSelected, screenMode, composer2, iK2, this.$height);
                break;
            default:
                Function0 actionCallback = (Function0) this.$content;
                Function0 actionCallback2 = (Function0) this.$label;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Variant 2 has no captured changed flags, so only bit 0 is passed.
                int iK3 = RecomposeScopeImplKt.updateChangedFlags(1);
                AskUserComposables.PageStepper(this.$width, this.$height, this.$isSelected, actionCallback, actionCallback2, composer3, iK3);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The trailing int argument is not stored.
     */
    public LabeledContent(int i, int i2, boolean z, Function0 actionCallback, Function0 actionCallback2, int i3) {
        this.variant = 2;
        this.$width = i;
        this.$height = i2;
        this.$isSelected = z;
        this.$content = actionCallback;
        this.$label = actionCallback2;
    }

    public LabeledContent(String str, boolean z, ScreenMode screenMode, int i, int i2) {
        this.variant = 1;
        this.$label = str;
        this.$isSelected = z;
        this.$content = screenMode;
        this.$width = i;
        this.$height = i2;
    }
}
