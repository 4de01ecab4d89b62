package app.chat

/**
 * An anchor [tag] found in message text, starting at offset [start].
 */
internal data class LocatedAnchorTag(val start: Int, val tag: AnchorTag)
