package app.chat

/**
 * An anchor [tag] found in message text, starting at offset [start].
 */
data class LocatedAnchorTag(val start: Int, val tag: AnchorTag)
