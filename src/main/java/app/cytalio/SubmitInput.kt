/*
 * Calls saveAvatarWithTimeout with the key's user id, the stored draft, null, the given text and
 * the continuation, and returns its result.
 */
package app.cytalio

import app.auth3.CacheGenerationKey

internal class SubmitInput(
    private val session: ProfileRepository,
    private val item: CacheGenerationKey,
    private val draft: String,
    private val permission: ExecuteRequestContinuation,
) {
    suspend operator fun invoke(text: String): Any? =
        session.avatars.saveAvatarWithTimeout(
            item.userId,
            draft,
            null,
            text,
            permission,
        )
}
