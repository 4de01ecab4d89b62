/*
 * Wraps a DeliveredArtifactFile as an Identifiable item whose equality and hash follow the wrapped
 * file.
 */
package app.chat

import app.model.DeliveredArtifactFile

class FileItem(val file: DeliveredArtifactFile) : Identifiable {
    /**
     * Files with the same path share an id even when equals tells them apart.
     */
    override val id: String
        get() = "delivered-artifact-file:" + file.path

    override fun hashCode(): Int {
        return this.file.hashCode()
    }

    override fun toString(): String {
        return "File(file=" + this.file + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FileItem) {
            return false
        }
        return this.file == other.file
    }
}
