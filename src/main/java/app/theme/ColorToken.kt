package app.theme

/**
 * The type of the bot rows' shared swipe-reveal marker (app.cytalio.QbotListItems.swipeRevealState), as the first
 * commit's swipe frame (DragGestureHandler) holds it. No file reads a member of it.
 */
class ColorToken
