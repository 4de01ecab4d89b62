package app.chat

import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.cytalio.ProfileCache
import app.cytalio.QbotAvatarCache
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.startup.AppScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The signed-in account's qbot repository, one per app (graph key 100), which the qbot
 * conversation, profile and setup view models share and key 98's profile events hold. Creating a
 * qbot from a profile draft (CreditConfirmFlow's `initialize(draft, null)`) is not written here:
 * no file declares the draft or shows the request.
 */
class ChatMessageRepository(
    private val api: ApiClient,
    private val sessions: AuthSessionManager,
    private val profiles: ProfileCache,
    private val appScope: AppScope,
    private val avatars: QbotAvatarCache,
    private val access: MobileAccessController,
    private val store: EncryptedPrefsStore,
) {
    /** The signed-in account's user id as it changes (null while signed out): the profile screen's account state. */
    val accountChanges: Flow<String?> =
        sessions.stateView.map { (it as? SignedIn)?.session?.user?.id }.distinctUntilChanged()
}
