package app.chat;

import app.diagnostics.AppLogger;
import java.util.List;

/**
 * Logs once that a preview keeps retained attachments.
 */
public final class RetainedAttachmentLogger extends bc.i_2 implements jc.n_2 {
    public final boolean showPreview;
    public final List images;
    public final List files;
    public final SessionComposerState owner;

    public RetainedAttachmentLogger(boolean showPreview, List images, List files, SessionComposerState owner, Zb.d_2 completion) {
        super(2, completion);
        this.showPreview = showPreview;
        this.images = images;
        this.files = files;
        this.owner = owner;
    }

    @Override // jc.n_2
    public final Object invoke(Object scopeArg, Object completionArg) {
        Bd.B_2 coroutineScope = (Bd.B_2) scopeArg;
        RetainedAttachmentLogger logger = (RetainedAttachmentLogger) k((Zb.d_2) completionArg, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        logger.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new RetainedAttachmentLogger(this.showPreview, this.images, this.files, this.owner, completion);
    }

    @Override
    public final Object n(Object outcome) {
        V6.g_2.H(outcome);
        // Logs only when the preview is shown and there is at least one image or file, so an empty
        // preview produces no entry.
        if (this.showPreview && (!this.images.isEmpty() || !this.files.isEmpty())) {
            // Only the counts and the home value are logged, never the attachment contents.
            String message = "home_composer event=retained_attachment_preview home=" + this.owner.input.home + " images=" + this.images.size() + " files=" + this.files.size();
            AppLogger.INSTANCE.infoState(message);
        }
        return Vb.r_2.a;
    }
}
