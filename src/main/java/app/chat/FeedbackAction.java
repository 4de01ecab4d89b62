/*
 * A click callback with four behaviors chosen by $r8$classId, each built from a string, a
 * Function1 and a MutableState. Id 0 calls the function with the string when both are present and
 * otherwise sets the state to true. Ids 1 and 2 set the state to false and then call the function.
 * Other ids clear the state through setBooleanState, log a voice-history feedback event and then
 * call the function.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.voice6.VoiceHistoryScreenKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class FeedbackAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final String $timeout;
    public final kotlin.jvm.functions.Function1 $onAction;
    public final androidx.compose.runtime.MutableState $viewModel;

    /**
     * This constructor always uses id 0.
     */
    public FeedbackAction(String str, kotlin.jvm.functions.Function1 function1, androidx.compose.runtime.MutableState mutableState) {
        this.$r8$classId = 0;
        this.$timeout = str;
        this.$onAction = function1;
        this.$viewModel = mutableState;
    }

    /**
     * The caller supplies the id, and the first two arguments are in the reverse order of the
     * other constructor.
     */
    public FeedbackAction(kotlin.jvm.functions.Function1 function1, String str, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$onAction = function1;
        this.$timeout = str;
        this.$viewModel = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.$r8$classId;
        String str = this.$timeout;
        kotlin.jvm.functions.Function1 function1 = this.$onAction;
        androidx.compose.runtime.MutableState mutableState = this.$viewModel;
        switch (i) {
            case 0:
                // If either the string or the function is null, the state is set to true and the
                // function is never called.
                if (str == null || function1 == null) {
                    mutableState.setValue(Boolean.TRUE);
                    break;
                } else {
                    function1.invoke(str);
                    break;
                }
            case 1:
                ProvidableCompositionLocal previewSlotLocal = MessageRenderer.previewSlotLocal;
                // The state is set to false before the callback runs, so the callback already sees
                // it cleared.
                mutableState.setValue(Boolean.FALSE);
                function1.invoke(str);
                break;
            case 2:
                ProvidableCompositionLocal previewSlotLocal2 = MessageRenderer.previewSlotLocal;
                mutableState.setValue(Boolean.FALSE);
                function1.invoke(str);
                break;
            default:
                // The state is cleared and the event logged before the function runs.
                VoiceHistoryScreenKt.setBooleanState(mutableState, false);
                AppLogger.INSTANCE.logEvent("voice_history_feedback action=open source=session_detail");
                function1.invoke(str);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
