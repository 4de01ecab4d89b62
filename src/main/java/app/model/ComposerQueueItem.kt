/*
 * Holds one queued composer input as an immutable value: its text, attachment counts, and edit and
 * steer flags. Equality compares every field.
 */
package app.model

class ComposerQueueItem(val inputID: String, val sourceUUID: String?, val text: String, val textTruncated: Boolean, val imageCount: Int, val fileCount: Int, val editable: Boolean, val steerable: Boolean) {
    override fun toString(): String = "ComposerQueueItem(inputID=$inputID, sourceUUID=$sourceUUID, text=$text, textTruncated=$textTruncated, imageCount=$imageCount, fileCount=$fileCount, editable=$editable, steerable=$steerable)"

    override fun hashCode(): Int {
        var result = inputID.hashCode()
        // A null sourceUUID contributes 0, so items without a source still hash in line with
        // equals.
        result = 31 * result + (sourceUUID?.hashCode() ?: 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + textTruncated.hashCode()
        result = 31 * result + imageCount.hashCode()
        result = 31 * result + fileCount.hashCode()
        result = 31 * result + editable.hashCode()
        result = 31 * result + steerable.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComposerQueueItem) return false
        // Equality goes past inputID. Two items that share an input ID but differ in text, counts
        // or flags are unequal, so an item whose text or flags change no longer equals its earlier
        // value.
        if (inputID != other.inputID) return false
        if (sourceUUID != other.sourceUUID) return false
        if (text != other.text) return false
        if (textTruncated != other.textTruncated) return false
        if (imageCount != other.imageCount) return false
        if (fileCount != other.fileCount) return false
        if (editable != other.editable) return false
        if (steerable != other.steerable) return false
        return true
    }
}
