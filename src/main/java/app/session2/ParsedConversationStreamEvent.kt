/*
 * Keeps a parsed conversation stream event together with its raw session event DTO.
 */
package app.session2

import app.model.ConversationStreamEvent
import com.alnevio.mobile.data.repositories.SessionEventDTO

data class ParsedConversationStreamEvent(
    val event: ConversationStreamEvent,
    val rawEvent: SessionEventDTO,
)
