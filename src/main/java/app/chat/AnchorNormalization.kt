/*
 * Holds a text together with a list of paired replacement strings.
 */
package app.chat

internal data class AnchorNormalization(
    val text: String,
    val replacements: List<Pair<String, String>>,
)
