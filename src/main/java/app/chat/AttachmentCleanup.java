package app.chat;

import app.chat.AttachmentKind;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.ui.focus.FocusRequester;

/**
 * Coroutine that runs cleanup for text attachments.
 */
public final class AttachmentCleanup {
    /**
     * Releases an image draft the composer no longer holds: an app-owned temporary copy is deleted;
     * a picked image stays where it is. A failed delete is ignored.
     */
    public static void releaseImage(ConversationImageDraft draft) {
        String path = draft.getAppOwnedFilePath();
        if (draft.isAppOwnedTempFile() && path != null) {
            new java.io.File(path).delete();
        }
    }

    /** Releases a file draft: the app-owned copy it was read into, if any, is deleted. */
    public static void releaseFile(ConversationFileDraft draft) {
        String path = draft.getAppOwnedFilePath();
        if (path != null) {
            new java.io.File(path).delete();
        }
    }
}
