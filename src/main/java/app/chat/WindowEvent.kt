package app.chat

import app.model.TimelineItem

// Written from ChatStateCallback kinds 8 and 15, their one caller (no file held them): an event of the chat window (no
// member is read) and the test a timeline item must pass besides a known id.
class WindowEvent

fun interface TimelineItemMatcher {
    fun matches(item: TimelineItem): Boolean
}
