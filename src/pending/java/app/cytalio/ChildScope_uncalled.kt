// ChildScope's member that no file calls (app/cytalio/ChildScope.kt): updateArtifactReference, whose callers (two
// sync tasks that no file constructs or calls) stand out of the build too, beside this file, and which calls
// app.share.ArtifactProvider, which no file holds. Moved here line for line with the import only it uses, out of the
// build.
package app.cytalio

import app.share.ArtifactProvider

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
