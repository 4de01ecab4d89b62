/*
 * Click handler for the composer's file-attachment action. Each call bumps an attempt counter held
 * in Compose state and logs the current image and file draft counts against their limits. It then
 * asks ChatScreenKt.logBlockedAttachment whether any of the five file gates blocks the attempt,
 * and if so closes the plus sheet and stops. Otherwise it closes the plus sheet and takes one of
 * three outcomes: post the unsupported message, schedule the file picker launch on the coroutine
 * scope, or post the limit message when both draft lists are full.
 */
package app.chat;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.activity.result.ActivityResultLauncher;
import app.diagnostics.AppLogger;
import app.model.ConversationFileUploadConfig;

public final class ComposerFileClickHandler implements Function0 {
    public final SessionController controller;
    public final boolean supportsUpload;
    public final String unsupportedMessage;
    public final String limitMessage;
    /**
     * Running click count; read and incremented on every invoke and used as the attempt number in
     * every log line.
     */
    public final androidx.compose.runtime.MutableState attemptCounter;
    /**
     * A non-null value means the plus sheet was open at click time; this is logged as plusOpen and
     * wasOpen and passed to the launch scheduler.
     */
    public final androidx.compose.runtime.MutableState plusSheet;
    /**
     * Image and file draft lists; their sizes are compared against the fixed image cap of 10 and
     * the configured file maximum.
     */
    public final androidx.compose.runtime.MutableState imageDrafts;
    public final androidx.compose.runtime.MutableState fileDrafts;
    /**
     * The five gate states are passed together to logBlockedAttachment; fileGateA and fileGateD
     * are also handed to the launch path.
     */
    public final androidx.compose.runtime.MutableState fileGateA;
    public final androidx.compose.runtime.MutableState fileGateB;
    public final androidx.compose.runtime.MutableState fileGateC;
    public final androidx.compose.runtime.MutableState fileGateD;
    public final androidx.compose.runtime.MutableState fileGateE;
    public final androidx.compose.runtime.MutableState sheetA;
    public final androidx.compose.runtime.MutableState sheetB;
    public final androidx.compose.runtime.MutableState sheetC;
    public final ActivityResultLauncher launchScope;
    public final String extraTag;
    public final CoroutineScope scope;

    public ComposerFileClickHandler(SessionController sessionController, boolean supportsUpload, String unsupportedMessage, String limitMessage, androidx.compose.runtime.MutableState attemptCounter, androidx.compose.runtime.MutableState plusSheet, androidx.compose.runtime.MutableState imageDrafts, androidx.compose.runtime.MutableState fileDrafts, androidx.compose.runtime.MutableState fileGateA, androidx.compose.runtime.MutableState fileGateB, androidx.compose.runtime.MutableState fileGateC, androidx.compose.runtime.MutableState fileGateD, androidx.compose.runtime.MutableState fileGateE, androidx.compose.runtime.MutableState sheetA, androidx.compose.runtime.MutableState sheetB, androidx.compose.runtime.MutableState sheetC, ActivityResultLauncher launchScope, String extraTag, CoroutineScope coroutineScope) {
        this.controller = sessionController;
        this.supportsUpload = supportsUpload;
        this.unsupportedMessage = unsupportedMessage;
        this.limitMessage = limitMessage;
        this.attemptCounter = attemptCounter;
        this.plusSheet = plusSheet;
        this.imageDrafts = imageDrafts;
        this.fileDrafts = fileDrafts;
        this.fileGateA = fileGateA;
        this.fileGateB = fileGateB;
        this.fileGateC = fileGateC;
        this.fileGateD = fileGateD;
        this.fileGateE = fileGateE;
        this.sheetA = sheetA;
        this.sheetB = sheetB;
        this.sheetC = sheetC;
        this.launchScope = launchScope;
        this.extraTag = extraTag;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        Object unsupportedMessage;

        final SessionController controller = this.controller;
        final ConversationFileUploadConfig featureFlags = controller.fileUploadConfig;

        // The counter is incremented before any check, so blocked and rejected clicks still
        // consume an attempt number; if the state holds 2, this click is attempt 3.
        int n = ((Number)this.attemptCounter.getValue()).intValue() + 1;
        this.attemptCounter.setValue(n);
        final boolean b = this.plusSheet.getValue() != null;

        final List imageDrafts = (List)this.imageDrafts.getValue();
        final int size = imageDrafts.size();

        final List fileDrafts = (List)this.fileDrafts.getValue();
        final int size2 = fileDrafts.size();
        // The image limit is the literal 10, while the file limit comes from the upload config and
        // is read again below for the actual check.
        final int fileMaxCount = featureFlags.getMaxCount();
        AppLogger.INSTANCE.logApp("composer_file_click attempt=" + n + " plusOpen=" + b + " imageDraftCount=" + size + " imageMaxCount=" + 10 + " fileDraftCount=" + size2 + " fileMaxCount=" + fileMaxCount + " supports=" + this.supportsUpload);

        // A true result means a gate blocks this attempt: the plus sheet is closed with true as
        // the last argument and nothing else runs, including the later close log.
        if (ChatScreenKt.logBlockedAttachment(this.fileGateA, this.fileGateB, this.fileGateC, this.fileGateD, this.fileGateE, "file", n)) {
            ChatScreenKt.closePlusSheet(controller, this.plusSheet, this.sheetA, this.sheetB, true);
            return Unit.INSTANCE;
        }

        final List list = (List)this.imageDrafts.getValue();
        // b2 and b3 are 1 while the image list is under 10 and the file list is under the
        // configured maximum; for example, 10 images with 2 of 5 files gives b2 = 0 and b3 = 1, so
        // attaching is still allowed.
        final int b2 = (list.size() < 10) ? 1 : 0;

        final List list2 = (List)this.fileDrafts.getValue();
        final int b3 = (list2.size() < featureFlags.getMaxCount()) ? 1 : 0;

        final boolean supportsUpload = this.supportsUpload;
        // canAttach needs upload support plus room in at least one of the two lists; it becomes
        // closePlusSheet's last argument here, where the blocked path always passes true.
        final boolean canAttach = (supportsUpload ? (b2 != 0 || b3 != 0) : false);

        ChatScreenKt.closePlusSheet(controller, this.plusSheet, this.sheetA, this.sheetB, canAttach);
        unsupportedMessage = new StringBuilder();
        ((StringBuilder) unsupportedMessage).append("composer_file_close_plus_sheet attempt=");
        ((StringBuilder) unsupportedMessage).append(n);
        ((StringBuilder) unsupportedMessage).append(" wasOpen=");
        ((StringBuilder) unsupportedMessage).append(b);
        AppLogger.INSTANCE.logApp(((StringBuilder) unsupportedMessage).toString());

        int n2;
        int size3;
        // Branch order matters: lack of support is reported first even when both lists are full,
        // and the limit message appears only for supported uploads with no room left in either
        // list.
        if (!supportsUpload) {
            unsupportedMessage = new StringBuilder();
            ((StringBuilder) unsupportedMessage).append("composer_file_blocked attempt=");
            ((StringBuilder) unsupportedMessage).append(n);
            ((StringBuilder) unsupportedMessage).append(" reason=unsupported");
            AppLogger.INSTANCE.logApp(((StringBuilder) unsupportedMessage).toString());
            controller.sendMessage(this.unsupportedMessage);
        }
        else if (b2 != 0 || b3 != 0) {
            // The launch is deferred through scheduleComposerLaunch with the attempt number and
            // the earlier sheet state; the QbotSyncAction2 passed in carries the attempt, two
            // gates, sheetC, the launcher, the controller and the extra tag.
            ChatScreenKt.scheduleComposerLaunch(this.scope, this.fileGateA, this.plusSheet, "file", n, b, (kotlin.jvm.functions.Function0) new app.cytalio.QbotSyncAction2(n, this.fileGateD, this.sheetC, this.fileGateA, this.launchScope, controller, this.extraTag));
        }
        else {
            // These counts are read fresh from state at the moment of rejection; for example, 10
            // images and a full file list log both sizes before the limit message is sent.
            n2 = ((List)this.imageDrafts.getValue()).size();
            size3 = ((List)this.fileDrafts.getValue()).size();
            unsupportedMessage = new StringBuilder();
            ((StringBuilder) unsupportedMessage).append("composer_file_blocked attempt=");
            ((StringBuilder) unsupportedMessage).append(n);
            ((StringBuilder) unsupportedMessage).append(" reason=attachment_limits imageDraftCount=");
            ((StringBuilder) unsupportedMessage).append(n2);
            ((StringBuilder) unsupportedMessage).append(" fileDraftCount=");
            ((StringBuilder) unsupportedMessage).append(size3);
            AppLogger.INSTANCE.logApp(((StringBuilder) unsupportedMessage).toString());
            controller.sendMessage(this.limitMessage);
        }

        return Unit.INSTANCE;
    }
}
