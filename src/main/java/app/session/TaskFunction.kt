/*
 * Acts as a zero-argument function whose body is chosen by an integer kind. The kind is fixed
 * together with a receiver and an argument when the function is built. Most branches perform a
 * side effect such as navigation, logging, cancellation or telemetry, and then return Unit. Kind 9
 * returns a routing identity or null, and kind 2 returns a Boolean. Any kind not listed falls to
 * the else branch, which throws IllegalArgumentException naming the kind.
 */
package app.session

import android.app.Activity
import app.model.AuthSession
import app.voice.text.BridgeWebView
import app.ui.DeepLinkController
import app.ui.canHandle
import app.ui.isReady
import app.session2.CloudRoutingIdentity
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity
import app.diagnostics.AppLogger
import app.cytalio.TelemetryTracker
import app.diagnostics.EncryptedPrefsStore
import app.cytalio.ArtifactOwner
import app.auth3.AuthSessionManager as AccountRepository
import app.auth3.CacheGenerationKey
import app.auth3.EndpointConfig as ServerConfig
import app.model.DeploymentProfile
import app.auth3.ShareIntentHandler
import androidx.navigation.NavBackStackEntry
import app.ui3.ConversationLayer
import androidx.navigation.NavHostController
import okhttp3.Call
import app.auth3.SessionDetail
import app.navigation.RouteOptions
import app.navigation.Router
import app.navigation.NavigationEntry as RouteHost
import util.CloseUtils as RouteNavigation
import app.startup2.TextUtils2
import app.ui3.navigate
import app.model.NamedDescriptor
import app.notification.PushNotificationDispatcher

/** Dispatches one of several task bodies selected by [kind]. */
class TaskFunction(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : () -> Any? {
    /**
     * Each branch casts receiver and argument to the types its kind expects; a mismatched pair
     * fails with ClassCastException, and any kind above 28 throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        7 -> {
            (receiver as BridgeWebView).loadUrlSuper(argument as String)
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
            // Returns a CloudRoutingIdentity, or null when there is no usable matching account.
            buildLegalRequest(auth, prefs)
        }
        11 -> {
            val share = receiver as ShareIntentHandler?
            val value = argument as String
            // A null handler makes this a no-op; otherwise the cancel call carries the reason
            // "user_cancelled".
            share?.cancelIfCurrent(value, "user_cancelled")
            Unit
        }
        16 -> {
            val layer = receiver as ConversationLayer
            val key = argument as NavBackStackEntry
            // Forwards the back-stack entry unchanged to the layer's onEntry callback.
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
            // The close is logged with the host before the activity finishes.
            activity.finish()
            Unit
        }
        28 -> {
            (receiver as ArtifactOwner).onLoadFailed(argument as Exception)
            Unit
        }
        4 -> {
            val session = receiver as SessionState
            val call = argument as Call
            // The session is closed with the reason "cancelled" before the HTTP call is cancelled.
            // If the session was already closed, closeWithReason records nothing.
            session.closeWithReason("cancelled", null)
            call.cancel()
            Unit
        }
        27 -> {
            val tracker = receiver as TelemetryTracker
            val callback = argument as (Any?) -> Any?
            tracker.track("qbot_entry_click", mapOf("entry_position" to "home"))
            AppLogger.logApp("qbot workspace source=home_header mode=bot_list")
            callback.invoke(false)
            Unit
        }

        12 -> {
            val router = receiver as Router
            val session = argument as SessionDetail
            // Only the session id is passed as a route parameter, wrapped in a single-entry map.
            router.navigate(RouteOptions("detail", null, TextUtils2.singletonMap("sessionId", session.sessionId), workspaceId = "home"))
            Unit
        }
        13 -> {
            val router = receiver as Router
            val params = argument as Map<String, Any?>
            // The caller's parameter map is passed through as is, under the same "detail" route
            // and "home" workspace as kind 12.
            router.navigate(RouteOptions("detail", null, params, workspaceId = "home"))
            Unit
        }
        10 -> {
            RouteNavigation.navigate(receiver as RouteHost, "detail", argument as Map<String, Any?>, 4)
            Unit
        }
        23 -> {
            val dispatcher = receiver as PushNotificationDispatcher
            val status = argument as NamedDescriptor
            val analytics = dispatcher.telemetry
            // The event's notification_type is derived from the status by eventTypeName.
            val notificationType = PushNotificationDispatcher.eventTypeName(status)
            analytics.trackWithSource("push_received", null, mapOf("notification_type" to notificationType))
            Unit
        }
        // Kinds above 28 ran the qbot preview loader, which no file constructs (TaskFunction_uncalled.kt).
        2 -> {
            val controller = receiver as DeepLinkController
            // The && short-circuits, so isReady is called only when canHandle returns true.
            controller.canHandle(argument as BridgeWebView) && controller.isReady()
        }
        else -> throw IllegalArgumentException("TaskFunction kind " + kind)
    }

    /**
     * Builds an identity only when a current auth session exists and the stored snapshot belongs
     * to that user. For example, a snapshot with accountId "a" and a user id "b" yields null.
     */
    private fun buildLegalRequest(
        auth: AccountRepository,
        prefs: EncryptedPrefsStore,
    ): CloudRoutingIdentity? {
        var identity: CloudRoutingIdentity? = null
        val authSession: AuthSession? = auth.currentSession()
        if (authSession != null) {
            var account: CacheGenerationKey? = auth.getSessionSnapshot()
            if (account != null) {
                // A snapshot from a different account is discarded, so no identity pairs one user
                // with another account's data.
                if (account.accountId != authSession.user.id) {
                    account = null
                }
                if (account != null) {
                    val userId = authSession.user.id
                    // Whitespace is trimmed from the endpoint, then its trailing slashes.
                    val endpoint = ServerConfig.baseUrl().trim().trimEnd('/')
                    // A missing device id in prefs does not prevent the identity from being built.
                    val deviceId = prefs.get("mobile_device_id") ?: ""
                    // True for any deployment profile other than OFFICIAL_DEFAULT.
                    val usesCustomServer = ServerConfig.overrideConfig.kind != DeploymentProfile.OFFICIAL_DEFAULT
                    identity = CloudRoutingIdentity(userId, endpoint, deviceId, account, usesCustomServer, authSession.accessToken)
                }
            }
        }
        return identity
    }
}
