package app.session2

/** The artifact a download asked for does not exist upstream (classified as DownloadError.NotFound). */
object ArtifactNotFound : Exception("Artifact not found")
