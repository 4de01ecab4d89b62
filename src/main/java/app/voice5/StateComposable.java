/*
 * Restart lambda that redraws part of the voiceprint UI for a captured ApiResult. Variant 0 draws
 * the recording content, and any other variant draws the enrollment icon.
 */
package app.voice5;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StateComposable implements Function2<Object, Object, Object> {
    public final int variant;
    /**
     * Both branches receive this same value, so only the variant decides which composable gets it.
     */
    public final ApiResult state;

    public StateComposable(ApiResult state, int changed, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.variant) {
            case 0:
                {
                    // Starts from the low bit alone, with no captured argument flags, before
                    // updateChangedFlags adjusts it for the child call.
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    VoiceprintSettingsKt.recordingContent(this.state, composer, flags);
                    break;
                }
            default:
                {
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    VoiceprintSettingsKt.enrollmentIcon(this.state, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
