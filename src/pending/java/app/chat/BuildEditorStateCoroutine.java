package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.VmHistoryItem;

public final class BuildEditorStateCoroutine extends bc.i_2 implements jc.n_2 {

    public final boolean parseError;

    public final VmHistoryItem historyItem;

    public final String errorSource;

    public BuildEditorStateCoroutine(boolean parseError, VmHistoryItem historyItem, String errorSource, Zb.d_2 continuation) {
        this.parseError = parseError;
        this.historyItem = historyItem;
        this.errorSource = errorSource;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((BuildEditorStateCoroutine) k((Zb.d_2) continuation, (Bd.B_2) receiver)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        VmHistoryItem historyItem = this.historyItem;
        String errorSource = this.errorSource;
        return new BuildEditorStateCoroutine(this.parseError, historyItem, errorSource, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        VmHistoryItem historyItem = this.historyItem;
        boolean parseError = this.parseError;
        // The summary is parsed only when parseError is set; otherwise it stays null.
        EditorVmErrorText errorSummary = parseError ? ErrorNotificationParser.parseErrorSummary(historyItem.summaryJson, this.errorSource, null) : null;
        if (parseError) {
            // This is logged only on the parse path.
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "editor_vm_error_parse entry=inline dispatcher=default", null);
        }
        // The turn id is read from a lazy value, so it is computed on first access.
        return new PreparedError(ConversationTimelineKt.parseTimelineItem(historyItem), errorSummary, historyItem.getPresentation(), (String) ((Vb.f_2) historyItem.turnId).getValue());
    }
}
