/*
 * A click action that opens or dismisses the offline-content sheet and logs an info line first.
 * Mode 0 dismisses and mode 1 and above open. The sheet is driven by the shared MutableState: a
 * null value means closed, and a ViewMode means open in that presentation.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class OfflineContentSheetAction implements Function0<Object> {
    public final int actionKind;
    public final ConversationThread message;
    public final String sessionId;
    public final ViewMode presentation;
    public final MutableState sheetState;

    public OfflineContentSheetAction(ConversationThread message, String sessionId, ViewMode presentation, MutableState sheetState, int i) {
        this.actionKind = i;
        this.message = message;
        this.sessionId = sessionId;
        this.presentation = presentation;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke() {
        // Both branches log the same fields; they differ only in the event name and in the value
        // written to the state.
        switch (this.actionKind) {
            case 0:
                ConversationThread message = this.message;
                String id = message != null ? message.getId() : null;
                // The thread id is preferred. The captured sessionId is used when there is no
                // thread or the thread has no id.
                String sid = id == null ? this.sessionId : id;
                // String.valueOf turns a missing environment type into the text "null" instead of
                // throwing.
                String s = "conversation_offline_content sheet_dismiss sid=" + sid + " type=" + String.valueOf(message != null ? message.getEnvironmentType() : null) + " presentation=" + this.presentation;
                AppLogger.INSTANCE.infoState(s);
                // Writing null closes the sheet.
                this.sheetState.setValue(null);
                return Unit.INSTANCE;
            default:
                ConversationThread message2 = this.message;
                String id2 = message2 != null ? message2.getId() : null;
                if (id2 == null) {
                    id2 = this.sessionId;
                }
                String s2 = String.valueOf(message2 != null ? message2.getEnvironmentType() : null);
                String s3 = "conversation_offline_content sheet_open sid=" + id2 + " type=" + s2 + " presentation=" + this.presentation;
                AppLogger.INSTANCE.infoState(s3);
                // Storing the presentation opens the sheet in that mode.
                this.sheetState.setValue(this.presentation);
                return Unit.INSTANCE;
        }
    }
}
