package app.timeline

import app.model.Message2

/** The raw messages of a timeline merge, made ready for it. */
object TimelineInput {
    /** The messages in their given order, each exact repeat (a page fetched twice) kept once. */
    fun prepare(raw: List<Message2>): List<Message2> = raw.distinct()
}
