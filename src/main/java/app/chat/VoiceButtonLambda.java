/*
 * Compose restart callback shared by two composables: the constructor that is used sets $label,
 * and invoke switches on it. $label 0 comes from the VoiceInputState constructor and replays
 * ChatButtons.VoiceButton. $label 1 comes from the String and Color constructor and replays
 * ChatButtons.drawVoiceButton. $language and $flagRes are typed Object so each constructor can
 * store a different type there, which the matching branch casts back.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VoiceButtonLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed by the constructor rather than passed in; it only selects the branch in invoke.
     */
    public final int $label;
    public final float $density;
    public final boolean $sheetState;
    public final Object $language;
    public final Function0 $action;
    public final boolean $enabled;
    public final Object $flagRes;
    public final int $$changed;
    public final int $$default;

    /**
     * Variant 1: $language holds the text and $flagRes the Color.
     */
    public VoiceButtonLambda(float f, boolean z, String str, Function0 function0, boolean z2, Color icon, int i, int i2) {
        this.$label = 1;
        this.$density = f;
        this.$sheetState = z;
        this.$language = str;
        this.$action = function0;
        this.$enabled = z2;
        this.$flagRes = icon;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * Variant 0: $language holds the VoiceInputState and $flagRes the second callback.
     */
    public VoiceButtonLambda(VoiceInputState voiceInputState, boolean z, float f, boolean z2, Function0 function0, Function0 function02, int i, int i2) {
        this.$label = 0;
        this.$language = voiceInputState;
        this.$sheetState = z;
        this.$density = f;
        this.$enabled = z2;
        this.$action = function0;
        this.$flagRes = function02;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$label) {
            case 0: {
                VoiceInputState voiceInputState = (VoiceInputState) this.$language;
                // The second Function0 comes from $flagRes and is passed right after $action.
                Function0 action = (Function0) this.$flagRes;
                Composer p8 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ChatButtons.VoiceButton(voiceInputState, this.$sheetState, this.$density, this.$enabled, this.$action, action, p8, iUpdateChangedFlags, this.$$default);
                break;
            }
            default: {
                String text = (String) this.$language;
                Color icon = (Color) this.$flagRes;
                Composer p82 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Any $label other than 0 lands here, so the casts assume the String and Color
                // constructor was used.
                ChatButtons.drawVoiceButton(this.$density, this.$sheetState, text, this.$action, this.$enabled, icon, p82, iUpdateChangedFlags2, this.$$default);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
