/*
 * Groups delivered image files under one id built from their paths, so files a.png and b.png give
 * "delivered-artifact-image-strip:a.png|b.png".
 */
package app.chat

import app.model.DeliveredArtifactFile

data class ImageStrip(
    val files: List<DeliveredArtifactFile>,
) : Identifiable {
    override val id: String
        get() = "delivered-artifact-image-strip:" +
            files.joinToString("|") { file -> file.path }
}
