// ChildScope's members that no file calls (app/cytalio/ChildScope.kt): downloadArtifact, storeArtifact and
// updateArtifactReference, whose callers (a loader class, a private job and two sync tasks that no file constructs or
// calls) stand out of the build too, beside this file; their Java frames are their own. Moved here line for line
// with the import only they use, out of the build.
package app.cytalio

import app.share.ArtifactProvider

    /**
     * Downloads the currently loaded artifact to [destination]. If the owner changed meanwhile, the
     * file is deleted and a [CancellationException] is thrown.
     */
    suspend fun downloadArtifact(destination: File): String {
        val conn = awaitConnection()
        val reference = artifactReference ?: error("No artifact reference")
        val gen = generation
        val result = conn.downloadAndResolveMimeType(reference, destination)
        if (gen == generation && connection === conn && conn.runGuarded {}) {
            return result
        }
        // NonCancellable lets the partial file be deleted even if the calling coroutine is already
        // cancelled.
        withContext(NonCancellable + Dispatchers.IO) {
            destination.delete()
        }
        throw CancellationException("QBot artifact owner changed")
    }

    /** Downloads the artifact with the given [reference] to [file], returning the connection's result. */
    suspend fun storeArtifact(reference: String, file: File): String {
        val conn = awaitConnection()
        val gen = generation
        val stored = conn.downloadAndResolveMimeType(reference, file)
        runIfOwnerUnchanged(conn, gen) {}
        return stored
    }

    /**
     * Pushes an artifact reference back through the connection while [generation] is still current.
     */
    suspend fun updateArtifactReference(
        generation: Int,
        provider: ArtifactProvider,
        reference: String,
        label: String,
        size: Long,
    ) {
        // A stale generation returns quietly before suspending, instead of throwing.
        if (generation != this.generation) return
        val conn = awaitConnection()
        runIfOwnerUnchanged(conn, generation) {}
        // The update is sent only after the owner check passes, and it is sent through runGuarded.
        conn.runGuarded {
            conn.updateArtifactReference(provider, reference, label, size)
        }
    }
