package app.model

/** No answer to the request is in flight: nothing is being sent, submitted or has failed. */
object ArtifactTempRoot : OwnerLookup()
