/*
 * Restarts one of two ByteImageComposable functions for a VoiceStateBinder when recomposition is
 * needed. Variant 0 restarts VoiceStateHeader, and every other value restarts VoiceStateBody.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeSwitchContent implements Function2 {
    public final int variant;
    public final app.model.VoiceStateBinder $viewState;
    public final int $$changed;

    public ComposeSwitchContent(app.model.VoiceStateBinder voiceStateBinder, int i, int i2) {
        this.variant = i2;
        this.$viewState = voiceStateBinder;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer second argument is unboxed only as a type check, and its value is not used.
        switch (i) {
            case 0:
                // Bit 0 is ORed into the captured changed flags, and updateChangedFlags then
                // normalizes them for the restarted call.
                int iK = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ByteImageComposable.VoiceStateHeader(this.$viewState, composer, iK);
                break;
            default:
                int iK2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ByteImageComposable.VoiceStateBody(this.$viewState, composer, iK2);
                break;
        }
        return Unit.INSTANCE;
    }
}
