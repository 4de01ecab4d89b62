/*
 * Coroutine body that writes one info log line about attachments kept in a session composer's
 * preview. invoke creates a fresh copy through create and runs it immediately. The body has no
 * suspension point, so the line is written within that call.
 */
package app.chat;

import app.diagnostics.AppLogger;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RetainedAttachmentLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean showPreview;
    public final List images;
    public final List files;
    public final SessionComposerState owner;

    public RetainedAttachmentLogger(boolean showPreview, List images, List files, SessionComposerState owner, Continuation completion) {
        super(2, completion);
        this.showPreview = showPreview;
        this.images = images;
        this.files = files;
        this.owner = owner;
    }

    @Override // Function2
    public final Object invoke(Object scopeArg, Object completionArg) {
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        RetainedAttachmentLogger logger = (RetainedAttachmentLogger) create(coroutineScope, (Continuation) completionArg);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RetainedAttachmentLogger(this.showPreview, this.images, this.files, this.owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        // Logs only when showPreview is true and at least one image or file is present. For
        // example, showPreview true with two images and no files writes images=2 files=0.
        if (this.showPreview && (!this.images.isEmpty() || !this.files.isEmpty())) {
            // The home value is read from owner's input when the body runs, not when the coroutine
            // was created.
            String message = "home_composer event=retained_attachment_preview home=" + this.owner.getInput().isNavigationPreview() + " images=" + this.images.size() + " files=" + this.files.size();
            AppLogger.INSTANCE.infoState(message);
        }
        return Unit.INSTANCE;
    }
}
