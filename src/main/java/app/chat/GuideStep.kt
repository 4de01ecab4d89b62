package app.chat

/**
 * One quick start suggestion chip: its id, the glyph name of its icon, its titles and prompts by
 * language tag (the chip picks the user's locale, then English, then the first), and the id of the
 * guide source it came from.
 */
data class GuideStep(
    val id: String,
    val icon: String,
    val titles: Map<String, String>,
    val prompts: Map<String, String>,
    val sourceId: String,
)
