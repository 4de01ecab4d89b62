package app.cytalio.support

import app.sellerel.GuideButton
import app.sellerel.GuideText
import app.sellerel.UpdateSelleRel

/**
 * Reads a remote configuration value (a JSON object as maps and lists) as an update feature guide
 * card, or null when it is not one. The fields carry the guide's own names: a non-blank "id", an
 * optional "imageUrl", "title" and "description" as maps of language tag to text (at least one
 * text each), and "buttons", each with a "text" map and optional "linkType" and "url". No file
 * shows the configuration itself, so these names are the ones the guide class gives them.
 */
internal fun Any?.parseInteractiveCard(): UpdateSelleRel? {
    val card = this as? Map<*, *> ?: return null
    val id = (card["id"] as? String)?.takeIf { it.isNotBlank() } ?: return null
    val title = card["title"].guideText() ?: return null
    val description = card["description"].guideText() ?: return null
    val buttons = ArrayList<GuideButton>()
    for (entry in card["buttons"] as? List<*> ?: emptyList<Any?>()) {
        val button = entry as? Map<*, *> ?: return null
        val text = button["text"].guideText() ?: return null
        buttons += GuideButton(text, button["linkType"] as? String, button["url"] as? String)
    }
    return UpdateSelleRel(id, card["imageUrl"] as? String, title, description, buttons)
}

/** A map of language tag to text with at least one text, else null. */
private fun Any?.guideText(): GuideText? {
    val texts = LinkedHashMap<String, String>()
    for ((tag, text) in this as? Map<*, *> ?: return null) {
        if (tag is String && text is String) texts[tag] = text
    }
    return if (texts.isEmpty()) null else GuideText(texts)
}
