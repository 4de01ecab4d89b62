/*
 * Applies the outcome of a finished upload to its draft attachment. When run, it copies the
 * uploaded file, name and thumbnail into the UploadSession and marks the session Ready. It then
 * asks the ComposerDraftController to publish its state.
 */
package app.cytalio;

import app.chat.ui.LoadState;
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail;
import com.alnevio.mobile.features.qbot.QbotFile;

public final class ArtifactThumbnailUpdater implements kotlin.jvm.functions.Function0 {
    /**
     * The controller generation captured when the work began; invoke compares it to the current
     * one.
     */
    public final long generation;
    public final ComposerDraftController controller;
    public final String key;
    public final UploadSession session;
    public final QbotFile file;
    public final String fileName;
    public final QbotArtifactThumbnail thumbnail;

    public ArtifactThumbnailUpdater(long j, ComposerDraftController composerDraftController, String str, UploadSession uploadSession, QbotFile qbotFile, String str2, QbotArtifactThumbnail qbotArtifactThumbnail) {
        this.generation = j;
        this.controller = composerDraftController;
        this.key = str;
        this.session = uploadSession;
        this.file = qbotFile;
        this.fileName = str2;
        this.thumbnail = qbotArtifactThumbnail;
    }

    @Override
    public final Object invoke() {
        // Stale results are dropped. Example: captured generation 3 while the controller is now at
        // 4, so nothing is written. The same happens when the key maps to a different session or
        // to none.
        if (this.generation == this.controller.generation && this.controller.attachments.get(this.key) == this.session) {
            this.session.file = this.file;
            this.session.fileName = this.fileName;
            this.session.thumbnail = this.thumbnail;
            this.session.setState(LoadState.Ready);
            // publishState runs only after every field and the Ready state are set.
            this.controller.publishState();
        }
        return kotlin.Unit.INSTANCE;
    }
}
