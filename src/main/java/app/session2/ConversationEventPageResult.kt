/*
 * Bundles a list of session event DTOs with a conversation message page, so both travel as one
 * value.
 */
package app.session2

import app.model.ConversationMessagePage
import com.alnevio.mobile.data.repositories.SessionEventDTO

internal data class ConversationEventPageResult(
    val events: List<SessionEventDTO>,
    val messagePage: ConversationMessagePage
)
