package artifacts

import app.chat.DeliveredFileResolver
import app.model.DeliveredArtifactFile
import app.model.Message2

/** The files this message delivered, in content order. */
fun deliveredArtifacts(message: Message2): List<DeliveredArtifactFile> =
    DeliveredFileResolver.deliveredFiles(listOf(message))
