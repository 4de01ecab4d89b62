/*
 * Carries an artifact's name, source path, raw bytes, MIME type and optional local file, with
 * equality and hashing based on byte contents rather than array identity.
 */
package app.model

data class ConversationArtifactContent(
    val filename: String,
    val sourcePath: String,
    val data: ByteArray,
    val mimeType: String?,
    val localFile: ArtifactLocalFile?,
) {
    /**
     * The generated data-class equals would compare the ByteArray by reference, so two values
     * holding equal bytes would differ.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is ConversationArtifactContent -> false
            else ->
                filename == other.filename &&
                    sourcePath == other.sourcePath &&
                    data.contentEquals(other.data) &&
                    mimeType == other.mimeType &&
                    localFile == other.localFile
        }

    /**
     * Mirrors equals field by field, hashing array contents and using 0 for null fields.
     */
    override fun hashCode(): Int {
        var result = filename.hashCode()
        result = 31 * result + sourcePath.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (localFile?.hashCode() ?: 0)
        return result
    }
}
