package app.events

import app.chat.BufferedStreamEvent
import app.model.ConversationStreamEvent
import app.model.DbUtil
import app.model.VmSourceIdentity

/** The user input a buffered stream event carries (its source identity), or null for other events. */
fun userInputOf(event: BufferedStreamEvent): VmSourceIdentity? =
    (event.payload as? ConversationStreamEvent)?.let { DbUtil.vmSourceOf(it) }
