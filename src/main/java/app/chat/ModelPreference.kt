/*
 * Holds a visibility flag, with an optional reasoning effort and an optional context window.
 */
package app.chat

internal data class ModelPreference(
    val visible: Boolean,
    val reasoningEffort: String? = null,
    val contextWindow: Long? = null,
)
