package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotQuestion;

import app.chat.ArtifactComposablesKt;
import app.chat.ChatHelpers;
import app.chat.LayoutDensity;
import app.chat.StepStatusUi;
import app.chat.VoiceRecordingController;
import app.core.AppUtils;
import app.model.StepStatus;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * One runner class serves four composables. $primaryField picks which one to call, and value is
 * cast to that composable's parameter type.
 */
public final class QuestionActionRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final int changedFlags;
    public final Object value;

    public QuestionActionRunner(Object obj, int i, int i2) {
        this.$primaryField = i2;
        this.value = obj;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any selector other than 0, 1 or 2 falls to RemoteControlTab. A value of the wrong type
        // for the chosen case fails with ClassCastException.
        switch (this.$primaryField) {
            case 0:
                // The low bit is ORed into the stored changedFlags before it is passed on.
                AppUtils.QbotQuestionTitle((QbotQuestion) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                StepStatusUi.StatusIcon((StepStatus) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                ChatHelpers.recordingButton((VoiceRecordingController) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ArtifactComposablesKt.RemoteControlTab((LayoutDensity) this.value, (androidx.compose.runtime.Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
