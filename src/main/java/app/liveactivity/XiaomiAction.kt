package app.liveactivity

internal data class XiaomiAction(
    val focusKey: String,
    val title: String,
    val bgColorArgb: String?,
) {

    // The title colour is always null, but it still takes part in the hash and the text form.
    override fun hashCode(): Int {
        // The 961 factor is 31 squared, which leaves room for the always-null title colour: with
        // hash 0 it adds nothing before bgColorArgb is added.
        val result = (focusKey.hashCode() * 31 + title.hashCode()) * 961
        return result + (bgColorArgb?.hashCode() ?: 0)
    }

    /**
     * Prints titleColorArgb=null even though no such property exists, so the text form keeps all
     * four fields.
     */
    override fun toString(): String =
        "XiaomiAction(focusKey=$focusKey, title=$title, titleColorArgb=null, bgColorArgb=$bgColorArgb)"
}
