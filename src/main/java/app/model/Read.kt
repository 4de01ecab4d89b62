/*
 * Native task event carrying an artifact operation kind with an optional read result.
 */
package app.model

data class Read(
    val kind: ArtifactOperation,
    val result: NativeTaskReadResult?,
) : NativeTaskEvent
