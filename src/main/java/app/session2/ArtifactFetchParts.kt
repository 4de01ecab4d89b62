package app.session2

// What the artifact fetch (fetchArtifactCoroutine) reads; written from its calls.

/** A prepared artifact: the id the listing gives it ([first]), its listed path ([second]) and its fetched id. */
data class PreparedArtifact(val first: String?, val second: String, val artifactId: String?)

/** Told of a failed artifact fetch before the failure is thrown on. */
fun interface ErrorHandlerLambda {
    fun invoke(error: Throwable)
}

/** The failures of an artifact fetch. */
object ArtifactErrors {
    /** The artifact is not listed (any more), or is listed under another id. */
    val unavailable: Throwable get() = java.io.FileNotFoundException("artifact unavailable")
}
