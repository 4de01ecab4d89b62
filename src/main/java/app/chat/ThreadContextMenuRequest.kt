package app.chat

import app.graphics.Bounds

/** Where a thread row's context menu opens: the pressed row's bounds (the status list passes them). */
typealias ThreadContextMenuRequest = Bounds
