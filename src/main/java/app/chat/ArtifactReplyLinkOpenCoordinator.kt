package app.chat

import app.model.DeliveredArtifactFile

/**
 * Keeps the delivered file that a reply's link last opened, so a second tap on the same link while it opens is not
 * handed on twice ([ConversationDetailScreen.openDeliveredArtifact]). Written from its name and its one caller.
 */
class ArtifactReplyLinkOpenCoordinator {
    var opening: DeliveredArtifactFile? = null
        private set

    /** Marks [file] as opening; false when it already is. */
    fun begin(file: DeliveredArtifactFile): Boolean {
        if (opening == file) return false
        opening = file
        return true
    }

    /** Lets the next open through. */
    fun reset() {
        opening = null
    }
}
