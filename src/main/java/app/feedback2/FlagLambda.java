/*
 * Compose content lambda that calls one of three button composables with the two stored booleans
 * and the stored callback. The kind picks the target: 0 the feedback send button, 1 the voice
 * history load-more button, any other value the settings clear-all button.
 */
package app.feedback2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


import app.settings.SettingsScreenKt;
import app.voice6.VoiceHistoryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlagLambda implements Function2 {
    public final int kind;
    public final boolean seed;
    public final boolean needFlags;
    public final Function0 wrapped;

    /**
     * kind comes from the last argument; the int before it is not kept.
     */
    public FlagLambda(boolean z, boolean z8, Function0 aVar, int i, int i3) {
        this.kind = i3;
        this.seed = z;
        this.needFlags = z8;
        this.wrapped = aVar;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming changed-flags Integer is only checked for null and throws if it is null.
        // Each branch passes its own constant through updateChangedFlags instead.
        switch (this.kind) {
            case 0:
                FeedbackControls.FeedbackSendButton(this.seed, this.needFlags, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                VoiceHistoryScreenKt.renderLoadMoreButton(this.seed, this.needFlags, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                SettingsScreenKt.CacheClearAllButton(this.seed, this.needFlags, this.wrapped, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                break;
        }
        return Unit.INSTANCE;
    }
}
