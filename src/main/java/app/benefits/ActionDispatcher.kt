/*
 * Function object whose integer kind, fixed at construction, picks one small action on target.
 * Each branch casts target to the type it expects and returns a value or Unit. A target of another
 * type throws ClassCastException on invoke. Kinds with no branch fall to the last branch, which
 * expects a VoiceInputSession.
 */
package app.benefits

import androidx.compose.foundation.text.input.TextFieldState
import app.feedback.NetworkConnectivityMonitor
import app.cytalio.RequestSpec
import app.cytalio.SourceQueryJobs
import app.session2.BackgroundRefreshCoroutine
import app.session2.EnvironmentCatalog
import app.session3.VoiceInputSession
import kotlinx.coroutines.launch
import org.json.JSONObject
import android.media.projection.MediaProjectionManager
import app.chat.ComposerFooterActions
import app.chat.DetailsBlock
import app.chat.Handlers
import app.chat.RecordingStateMachine
import app.navigation.NavigationController
import app.cytalio.AttachmentCache
import app.cytalio.BotListStore
import app.cytalio.CursorState
import app.cytalio.QbotConversationState
import app.cytalio.QbotScheduleListState
import app.cytalio.QbotScheduleViewModel
import com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService
import androidx.compose.runtime.mutableStateOf
import app.model.Todo
import app.liveactivity.LiveActivityTokenManager
import app.model.ArtifactCacheLease
import com.alnevio.mobile.features.notification.AlnevioFirebaseMessagingService
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.chat.PreviewController
import app.notification.PushNotificationDispatcher
import app.diagnostics.AppLogger
import app.navigation.RouteOptions
import app.session.PushMessageHandler

class ActionDispatcher(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 2: built by app/benefits/FlowCollectCoroutine.kt (the field's current text).
        2 -> (target as TextFieldState).text.toString()
        // True while the jobs' started flag is still false.
        12 -> !(target as SourceQueryJobs).started.get()
        22 -> {
            val catalog = target as EnvironmentCatalog
            // Starts the refresh in the catalog's own scope and returns at once, without waiting
            // for it.
            catalog.scope.launch(block = BackgroundRefreshCoroutine(catalog, null))
            Unit
        }
        27 -> (target as NetworkConnectivityMonitor).isConnected()
        // Returns the body with confirm_paid_credits set to true. Invalid JSON makes the
        // JSONObject constructor throw, and a missing or blank uuid fails require. Only a JSON
        // boolean true is left alone, so {"uuid":"a"} becomes
        // {"uuid":"a","confirm_paid_credits":true} and a string "true" is overwritten.
        13 -> {
            val request = target as RequestSpec
            var body = request.body
            val json = JSONObject(body)
            val uuid = json.optString("uuid")
            require(!uuid.isBlank())
            if (json.opt("confirm_paid_credits") != true) {
                body = json.put("confirm_paid_credits", true).toString()
                body
            } else body
        }
        15 -> { (target as QbotScheduleViewModel).load(); Unit }
        25 -> { (target as ComposerFooterActions).handleAddClick(); Unit }
        21 -> { (target as Handlers).onDismiss(); Unit }
        17 -> {
            val iteration = target as CursorState
            // Adds one to the counter. The state must hold an Int or the cast throws.
            iteration.state.value = iteration.state.value as Int + 1
            Unit
        }
        11 -> !(target as NavigationController).isActive()
        3 -> {
            val service = target as ScreenRecordingForegroundService
            service.getSystemService(MediaProjectionManager::class.java)
        }
        20 -> (target as RecordingStateMachine).isActive()
        // Creates a new state seeded with the block's current open value.
        18 -> mutableStateOf((target as DetailsBlock).open)
        7 -> {
            val cache = target as AttachmentCache
            cache.cacheDir.mkdirs()
            // The cutoff is 24 × 60 × 60 × 1000 = 86,400,000 ms before now. Every file under the
            // directory, nested ones included, that was last changed before the cutoff is deleted.
            // Directories are kept, failed deletes are ignored, and the result is always true.
            val cutoff = System.currentTimeMillis() - 24 * 60 * 60 * 1000L
            cache.cacheDir.walk()
                .filter { it.isFile && it.lastModified() < cutoff }
                .forEach { it.delete() }
            true
        }
        10 -> mutableStateOf((target as QbotConversationState).scopeGeneration)
        8 -> {
            (target as BotListStore).manualRefresh()
            true
        }
        14 -> mutableStateOf((target as QbotScheduleListState).filter)
        24 -> {
            val todo = target as Todo
            // The divisor is at least 1, so an empty list gives 0f instead of NaN, and 3 completed
            // of 4 items gives 0.75.
            todo.countCompleted.toFloat() / maxOf(todo.items.size, 1)
        }
        6 -> {
            val tokenManager = target as LiveActivityTokenManager
            // Moshi adapter for Map<String, String> with no qualifier annotations. Kind 5 builds
            // the same kind of adapter for Map<String, Any>.
            tokenManager.moshi.adapter<Map<String, String>>(
                Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
                Util.NO_ANNOTATIONS,
                null,
            )
        }
        5 -> (target as AlnevioFirebaseMessagingService).notificationSettings.adapter<Map<String, Any>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            Util.NO_ANNOTATIONS,
            null,
        )
        // A null target yields null.
        28 -> (target as ArtifactCacheLease?)?.getGeneration()
        26 -> {
            val controller = target as PreviewController
            controller.ready.value = false
            controller.retryCount.intValue += 1
            Unit
        }
        4 -> (target as PushNotificationDispatcher).authSessionStore.stateView.value
        1 -> {
            val page = target as BenefitsWebPage
            // True only when the page is active, not paused and ready, and isPageAt accepts the
            // web view's URL against the page URL.
            page.active && !page.paused && page.ready && isPageAt(page.webView.url, page.url)
        }
        0 -> {
            val screen = target as PushMessageHandler
            // Ineligible users get no log and no navigation. Either way the result is Unit.
            if (screen.benefits.isEligible()) {
                AppLogger.info("Nimbus.App", "BenefitsCenter entry_tapped", null)
                screen.router.navigateWithInterceptors(RouteOptions(name = "benefits-center"))
            }
            Unit
        }
        else -> {
            // Shows the localized success message and returns true.
            val session = target as VoiceInputSession
            session.showMessage((session.getString)(R.string.auth_ios_source_code_authorization_success_message))
            true
        }
    }
}
