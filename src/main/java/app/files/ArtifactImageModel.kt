package app.files

import app.model.DeliveredArtifactFile

/** The link a delivered image is drawn from (ArtifactImage): its workspace path, as a markdown file link names it. */
fun artifactImageModel(file: DeliveredArtifactFile): String = file.path
