/*
 * Parsed feature guide: id, optional image, localized title and description, and buttons.
 */
package app.sellerel

internal data class UpdateSelleRel(
    val id: String,
    val imageUrl: String?,
    val title: GuideText,
    val description: GuideText,
    val buttons: ArrayList<GuideButton>,
)
