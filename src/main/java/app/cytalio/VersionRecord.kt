package app.cytalio

data class Version(
    val revision: String,
    val deleted: Boolean,
    val read: Boolean,
    val sequence: String?
) {
    /**
     * Leaving lastMessageId out keeps the current sequence; passing null clears it.
     */
    fun copyWith(hasRead: Boolean, lastMessageId: String? = this.sequence): Version {
        return Version(
            revision = this.revision,
            deleted = this.deleted,
            read = hasRead,
            sequence = lastMessageId
        )
    }
}
