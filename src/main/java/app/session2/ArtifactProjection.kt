package app.session2

/**
 * What a voice artifact event projects to: an [AcceptedUpload], a [Rejected] with its reason, or
 * [Skipped] when the event is no artifact delivery.
 */
interface ArtifactProjection

object Skipped : ArtifactProjection
