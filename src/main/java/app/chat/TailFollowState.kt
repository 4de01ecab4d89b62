package app.chat

import app.session3.WindowPositioner

/**
 * The conversation list's tail-follow state: [programmaticScroll] is the positioner whose request
 * holds the list while the app itself scrolls it, so a touch meanwhile hands control back to the
 * user.
 */
class TailFollowState(val programmaticScroll: WindowPositioner)
