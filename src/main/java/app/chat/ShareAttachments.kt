/*
 * Holds images, files, a set of issues and text together, with value equality over all four.
 * withIssues and copy build new instances that keep the same lists and text. releaseAttachments
 * hands each image and file to AttachmentCleanup.
 */
package app.chat

class ShareAttachments(val images: List<ConversationImageDraft>, val files: List<AttachmentDraft>, val issues: Set<*>, val text: String) {
    fun withIssues(issues: LinkedHashSet<*>): ShareAttachments {
        return ShareAttachments(this.images, this.files, issues, this.text)
    }

    /**
     * Always wraps issues in a new LinkedHashSet that keeps their iteration order. Calling copy()
     * with no argument yields an equal instance that has its own set.
     */
    fun copy(issues: Set<*> = this.issues): ShareAttachments = withIssues(LinkedHashSet(issues))

    fun releaseAttachments() {
        // Images are released before files. The lists are not emptied, so the instance still
        // refers to them afterwards.
        for (image in this.images) {
            AttachmentCleanup.releaseImage(image)
        }
        for (file in this.files) {
            AttachmentCleanup.releaseFile(file)
        }
    }

    override fun toString(): String {
        return "SystemShareAttachments(images=" + this.images + ", files=" + this.files + ", issues=" + this.issues + ", text=" + this.text + ")"
    }

    override fun hashCode(): Int {
        var result = this.images.hashCode()
        result = 31 * result + this.files.hashCode()
        result = 31 * result + this.issues.hashCode()
        return 31 * result + this.text.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShareAttachments) {
            return false
        }
        if (this.images != other.images) {
            return false
        }
        if (this.files != other.files) {
            return false
        }
        // Sets compare by their elements, so issues in a different order still match.
        if (this.issues != other.issues) {
            return false
        }
        if (this.text != other.text) {
            return false
        }
        return true
    }
}
