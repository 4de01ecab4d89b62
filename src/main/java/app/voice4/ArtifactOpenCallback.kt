/*
 * Wraps an artifact-open handler as a one-argument function that first resolves the artifact's
 * owner from the message, the file and the given owner. Mode 0 opens silently and allows a null
 * handler; the other mode logs where the owner came from.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.model.DeliveredArtifactFile
import app.model.Message2

class ArtifactOpenCallback private constructor(
    private val mode: Int,
    private val message: Message2,
    private val owner: String?,
    private val onOpen: ((String, DeliveredArtifactFile) -> Unit)?,
) : (DeliveredArtifactFile) -> Unit {
    constructor(
        message: Message2,
        owner: String?,
        onOpen: (String, DeliveredArtifactFile) -> Unit,
    ) : this(1, message, owner, onOpen)

    constructor(
        onOpen: ((String, DeliveredArtifactFile) -> Unit)?,
        message: Message2,
        owner: String?,
    ) : this(0, message, owner, onOpen)

    override fun invoke(file: DeliveredArtifactFile) {
        when (mode) {
            // A null handler makes this a no-op, which only the mode 0 constructor permits.
            0 -> onOpen?.invoke(resolveVoiceArtifactOwner(message, file, owner), file)
            else -> {
                val openedOwner = resolveVoiceArtifactOwner(message, file, owner)
                // Logs "voice" when the resolved owner equals the passed owner, otherwise "task".
                AppLogger.log("Alnevio.Voice", "voice_history_artifact_open owner_source=" + if (openedOwner == owner) "voice" else "task")
                // The mode 1 constructor takes a non-null handler, so this assertion holds.
                onOpen!!(openedOwner, file)
            }
        }
    }
}
