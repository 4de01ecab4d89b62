/*
 * Compose content lambda that renders a recording attachment with its two callbacks, as the
 * attachment row for kind 0 or as the recording preview for any other kind. The two targets get
 * different constant changed flags.
 */
package app.feedback2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;



import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function2 {
    public final int kind;
    public final RecordingAttachment seed;
    public final Function0 inAction;
    public final Function0 outAction;

    /**
     * kind comes from the last int; the one before it is not kept.
     */
    public StateLambda(RecordingAttachment recordingAttachment, Function0 aVar, Function0 aVar3, int i, int i3) {
        this.kind = i3;
        this.seed = recordingAttachment;
        this.inAction = aVar;
        this.outAction = aVar3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The changed Integer is only checked for null; its value is not used.
        switch (this.kind) {
            case 0:
                FeedbackRecordingKt.RecordingAttachmentRow(this.seed, this.inAction, this.outAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                FeedbackRecordingKt.RecordingPreview(this.seed, this.inAction, this.outAction, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                break;
        }
        return Unit.INSTANCE;
    }
}
