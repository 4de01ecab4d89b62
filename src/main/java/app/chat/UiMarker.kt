package app.chat

/**
 * One block of parsed message markdown as the markdown text renderer draws it: a paragraph,
 * heading, quote, bullet or task item.
 */
sealed interface UiMarker
