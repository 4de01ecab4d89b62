// Kinds of DefaultValueSupplier (app/cytalio/DefaultValueSupplier.kt) that no file constructs (it is built with kinds
// 10, 11 and 17 only, and 26 in an uncalled piece): 10, 11 and the former default (every other kind), over
// app.chat.ChatPanelState, ChatPanelDefaults and ChatSessionState, which stand in no file. Moved here line for line,
// with their imports, out of the build; the default now throws. Kinds 0, 6, 12 and 13 are back (bots, session 50).
package app.cytalio

import app.chat.ChatSessionState
import app.chat.ChatPanelDefaults
import app.chat.ChatPanelState

            // Session 17: kinds 10 and 11, built only by the two composition locals of app/chat/TimedReasonUtils.kt,
            // which no file reads and which moved to their own uncalled piece.
            10 -> return ChatPanelState()
            11 -> return ChatPanelDefaults

            else -> return ChatSessionState()
