package app.session

import android.app.Activity
import app.model.AuthSession
import app.voice.text.BridgeWebView
import app.session2.CloudRoutingIdentity
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity
import app.ui3.ConversationLayer
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import markdown.MarkdownContent
import app.cytalio.ArtifactOwner
import app.cytalio.QbotArtifactRepository
import app.cytalio.QbotAttachmentDestination
import app.cytalio.QbotImagePreviewViewModel
import session.AccountRepository
import app.auth3.CacheGenerationKey
import session.ServerConfig
import app.auth3.ShareIntentHandler
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/** Dispatches one of several task bodies selected by [kind]. */
class TaskFunction(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : () -> Any? {
    /**
     * Each branch casts receiver and argument to the types its kind expects; a mismatched pair
     * fails with ClassCastException, and any kind above 28 falls through to the preview loader.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        7 -> {
            BridgeWebView.navigate(receiver as BridgeWebView, argument as String)
            Unit
        }
        8 -> {
            val bridge = receiver as BridgeWebView
            val done = argument as () -> Any?
            AppLogger.record("navigation stage=load result=ready purpose=${bridge.purpose}")
            done.invoke()
            Unit
        }
        9 -> {
            val auth = receiver as AccountRepository
            val prefs = argument as EncryptedPrefsStore
            buildLegalRequest(auth, prefs)
        }
        11 -> {
            val share = receiver as ShareIntentHandler?
            val value = argument as String
            // A null share handler makes this a no-op.
            share?.finish(value, "user_cancelled")
            Unit
        }
        16 -> {
            val layer = receiver as ConversationLayer
            val key = argument as NavBackStackEntry
            layer.onEntry.invoke(key)
            Unit
        }
        17 -> {
            val nav = receiver as NavHostController
            val key = argument as NavBackStackEntry
            // Pops only when the top entry has the same id as the key, so a stale key leaves the
            // stack untouched.
            if (nav.currentBackStackEntry?.id == key.id) nav.popBackStack()
            Unit
        }
        18 -> {
            val host = receiver as String
            val activity: Activity = argument as AuthLegalWebActivity
            val message = "Auth legal web closed host=$host"
            AppLogger.tagged.log("Orbit.Auth", message, null)
            // The close is logged before finishing so the host is recorded even if finishing tears
            // the activity down.
            activity.finish()
            Unit
        }
        28 -> {
            (receiver as QbotAttachmentDestination).onError(argument as Exception)
            Unit
        }
        else -> loadPreviewURL(receiver as QbotImagePreviewViewModel, argument as QbotArtifactRepository)
    }

    /**
     * Returns null unless there is an auth session and the current account matches its user id.
     */
    private fun buildLegalRequest(
        auth: AccountRepository,
        prefs: EncryptedPrefsStore,
    ): CloudRoutingIdentity? {
        var identity: CloudRoutingIdentity? = null
        val authSession: AuthSession? = auth.authSession()
        if (authSession != null) {
            var account: CacheGenerationKey? = auth.currentAccount()
            if (account != null) {
                // An account that belongs to a different user is discarded rather than paired with
                // this session.
                if (account.accountId != authSession.user.id) {
                    account = null
                }
                if (account != null) {
                    val userId = authSession.user.id
                    // Whitespace is trimmed from the endpoint before zd.j.c1 is applied with '/'.
                    val endpoint = zd.j.c1(ServerConfig.endpoint().trim().toString(), '/')
                    // A missing device id becomes an empty string instead of null.
                    val deviceId = prefs.getString("mobile_device_id") ?: ""
                    val usesCustomServer = !ServerConfig.mode.isDefault()
                    identity = CloudRoutingIdentity(userId, endpoint, deviceId, account, usesCustomServer, authSession.label)
                }
            }
        }
        return identity
    }

    private fun loadPreviewURL(
        viewModel: QbotImagePreviewViewModel,
        download: QbotArtifactRepository,
    ) {
        // The bot id is stored in the view model and in saved state so it can be restored later.
        viewModel.botId = download.botId
        viewModel.titleState.update(download.title)
        viewModel.savedState.put(download.botId, "botId")
        val owner: ArtifactOwner? = viewModel.owner
        val content: MarkdownContent? = owner?.content
        viewModel.destination.open(
            download,
            viewModel.sessionId,
            false,
            if (viewModel.showFallback) content else null,
        )
        // Marked loaded only after open returns, so an exception leaves the flag false.
        viewModel.previewLoaded = true
    }
}
