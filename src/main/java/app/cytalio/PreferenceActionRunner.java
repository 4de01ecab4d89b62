/*
 * Restarts one of two composables that take a boolean and a composable content slot. Kind 0 calls
 * AppUtils.QbotCheckFrame, and any other kind calls WaveformView.render.
 */
package app.cytalio;

import app.chat.WaveformView;
import app.core.AppUtils;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class PreferenceActionRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final boolean checked;
    public final ComposableLambdaImpl content;

    public PreferenceActionRunner(boolean z, ComposableLambdaImpl contentSlot, int i, int i2) {
        this.$primaryField = i2;
        this.checked = z;
        this.content = contentSlot;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // Forces recomposition with the flag value 1.
            WaveformView.render(this.checked, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        } else {
            androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // This branch uses a fixed flag value of 49 rather than 1.
            AppUtils.QbotCheckFrame(this.checked, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(49));
        }
        return kotlin.Unit.INSTANCE;
    }
}
