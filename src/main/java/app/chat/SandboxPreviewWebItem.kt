/*
 * Holds a preview URL, its grant and an allowance flag.
 */
package app.chat

data class SandboxPreviewWebItem(
    val url: String,
    val grant: String,
    val allowsUnavailableAction: Boolean
)
