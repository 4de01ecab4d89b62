/*
 * A theme's dark flag plus seven string-valued entries, text through primary.
 */
package app.chat

data class Theme(
    val dark: Boolean,
    val text: String,
    val muted: String,
    val card: String,
    val background: String,
    val border: String,
    val fill: String,
    val primary: String,
)
