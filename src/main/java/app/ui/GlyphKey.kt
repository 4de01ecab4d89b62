/*
 * Data class compared and hashed by glyph, pixel side and font identity together.
 */
package app.ui

data class GlyphKey(
    val glyph    : String,
    val sidePx   : Int,
    val fontIdentity: Int,
)
