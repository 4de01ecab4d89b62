package model

import app.model.TimelineSupport

/** The canonical text a cached page's key is hashed from. */
object CursorKeys {
    /** The four parts joined length-prefixed, as the timeline's other storage keys are, so no two part lists give one text. */
    fun canonical(resource: String, parent: String, direction: String, cursor: String): String =
        TimelineSupport.joinStrings(resource, parent, direction, cursor)
}
