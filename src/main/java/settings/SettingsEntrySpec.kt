/*
 * Describes one settings entry by id, order, title text key, glyph and automation id.
 */
package settings

import app.ui.IconGlyph

data class SettingsEntrySpec(
    val id: String,
    val order: Int,
    val titleTextKey: String,
    val glyph: IconGlyph,
    val automationId: String,
)
