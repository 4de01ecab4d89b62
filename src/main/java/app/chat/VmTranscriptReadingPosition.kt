/*
 * Records a reading position: item and render keys, an optional revision and an offset.
 */
package app.chat

data class VmTranscriptReadingPosition(
    val itemKey: String,
    val renderKey: String,
    val revision: Long?,
    val offset: Int
)
