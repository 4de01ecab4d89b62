package app.chat

/** What [ArtifactOpener3.open] did with an artifact's local file. */
sealed interface ArtifactOpenResult

/** An outside viewer was started on the file. */
object ArtifactOpened : ArtifactOpenResult

/** The file is missing, outside the artifact directory or not an artifact file. */
object ArtifactInvalidFile : ArtifactOpenResult

/** No installed app views the file's type. */
object ArtifactNoViewer : ArtifactOpenResult

/** Starting the viewer failed. */
object ArtifactOpenFailed : ArtifactOpenResult

/** Opening is restricted for this artifact. */
object ArtifactOpenRestricted : ArtifactOpenResult

/** Opening is switched off. */
object ArtifactOpenDisabled : ArtifactOpenResult

/** The artifact opens in the app instead. */
object ArtifactOpenInternal : ArtifactOpenResult
