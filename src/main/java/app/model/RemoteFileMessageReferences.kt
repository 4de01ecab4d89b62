/*
 * Pairs extracted absolute file paths with the message's remaining visible text.
 */
package app.model

data class RemoteFileMessageReferences(
    val paths: ArrayList<String>,
    val visibleText: String,
)
