/*
 * Callback for three dismissal paths, chosen by switching_field. Each path clears a Compose state
 * and reports to FeedbackViewModel, either as a screen-recording or screenshot permission not
 * granted or as a logged picker dismissal.
 */
package app.feedback2;

import app.diagnostics.DiagnosticLogger;
import app.diagnostics.LogCategory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class PickerAction implements Function0<Object> {
    public final int switching_field;
    public final FeedbackViewModel getViewModel;
    public final MutableState getState;

    public PickerAction(FeedbackViewModel feedbackViewModel, MutableState mutableState, int i) {
        this.switching_field = i;
        this.getViewModel = feedbackViewModel;
        this.getState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0: {
                Boolean bool = Boolean.FALSE;
                this.getState.setValue(bool);
                this.getViewModel.logScreenRecordingPermissionResult(false);
                break;
            }
            case 1:
                // Unlike the other branches, this one clears the state to null rather than false,
                // and it reports the screenshot permission as not granted.
                this.getState.setValue((Object) null);
                this.getViewModel.logScreenshotPermissionResult(false);
                break;
            default: {
                this.getState.setValue(Boolean.FALSE);
                // The six arguments fill the six {} placeholders of the message in order, and the
                // reason is fixed to scrim.
                Object[] args = new Object[6];
                args[0] = "scrim";
                FeedbackViewModel feedbackViewModel = this.getViewModel;
                FeedbackUiState value = (FeedbackUiState) feedbackViewModel.uiState.getValue();
                DiagnosticLogger diagnostic = feedbackViewModel.getDiagnosticLogger();
                LogCategory category = LogCategory.APP;
                // All counts come from one snapshot of uiState, so they agree with each other.
                args[1] = value.getSelectedImageUris().size();
                args[2] = value.getAttachmentCount();
                // The maximum attachment count is logged as the literal 4 rather than read from
                // the state.
                args[3] = 4;
                args[4] = value.getHasRecordingAttachment();
                args[5] = value.getFeedbackSource();
                diagnostic.info(category, "feedback_image_source_picker_dismissed reason={} image_count={} attachment_count={} max_attachment_count={} has_recording={} source={}", args);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
