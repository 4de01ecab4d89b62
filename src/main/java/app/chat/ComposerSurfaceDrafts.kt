/*
 * Holds the composer's attachment draft state as four read-only properties and gives it value
 * semantics by hand: two instances are equal when all four properties are equal, they hash alike,
 * and the text form prints every property.
 */
package app.chat

/** Attachment drafts shown on the composer surface and how they are presented. */
internal class ComposerSurfaceDrafts(
    val hasAttachmentDrafts: Boolean,
    val visibleImageDrafts: List<*>,
    val visibleFileDrafts: List<*>,
    val attachmentPresentation: ModelResolver,
) {
    /**
     * The two lists are compared by their own equals, so the same elements in the same order
     * match. The presentation is compared through its equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposerSurfaceDrafts) return false
        if (hasAttachmentDrafts != other.hasAttachmentDrafts) return false
        if (visibleImageDrafts != other.visibleImageDrafts) return false
        if (visibleFileDrafts != other.visibleFileDrafts) return false
        if (attachmentPresentation != other.attachmentPresentation) return false
        return true
    }

    /**
     * Folds the four hashes in the same order that equals checks them, multiplying by 31 at each
     * step, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = hasAttachmentDrafts.hashCode()
        result = 31 * result + visibleImageDrafts.hashCode()
        result = 31 * result + visibleFileDrafts.hashCode()
        result = 31 * result + attachmentPresentation.hashCode()
        return result
    }

    override fun toString(): String {
        return "ComposerSurfaceDrafts(hasAttachmentDrafts=$hasAttachmentDrafts, visibleImageDrafts=$visibleImageDrafts, visibleFileDrafts=$visibleFileDrafts, attachmentPresentation=$attachmentPresentation)"
    }
}
