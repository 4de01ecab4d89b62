/*
 * Calls loadRange for the session with ty + 1 and 64 when kind is 0. Every other kind uses ty + 65
 * and 320.
 */
package app.chat

import app.account.AccountApi
import app.model.ConversationMessagePage

internal suspend fun uploadRetry(kind: Int, value: AccountApi, payload: ConversationBodyReference, ty: Int): ConversationMessagePage? {
    return when (kind) {
        0 -> value.loadRange(payload.sessionId, ty + 1, 64)
        else -> value.loadRange(payload.sessionId, ty + 65, 320)
    }
}
