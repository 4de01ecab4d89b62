// Branches that R8 merged into TaskFunction (app/session/TaskFunction.kt) that no file constructs (kinds 0, 1, 3, 5, 6,
// 14, 15, 19-22, 24-26; kinds 10 and 23 went back; kinds 12 and 13 went back; kind 27 went back; kind 2; kind 4, the session close and call cancel, went back; kind 16, the drawer section's close, is back in TaskFunction) and the frame decoder only kind 4 called, over types of other versions of the benefits, bot list,
// notification, live-activity and qbot code that no file declares; moved here line for line, out of the build.
package app.session

import android.app.Activity
import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import app.model.AuthSession
import app.model.NamedDescriptor
import app.benefits.BenefitsCenterViewModel
import app.benefits.BenefitsPageState
import app.benefits.CampaignGuideFeature
import app.benefits.VisibleBinding
import botlist.MyBotListStates
import bots.BotListSource
import app.voice.text.FetchBridge
import app.voice.text.RequestMessage
import app.session2.CloudRoutingIdentity
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity
import com.alnevio.mobile.features.notification.NotificationPushService
import app.support.AppUtils
import app.experiment.ExperimentManager
import app.ui3.ConversationLayer
import app.sellerel.SelleRelPresenter
import home.HomeItem
import liveactivity.LiveActivityLifecycleBinder
import app.liveactivity.StateReconcileJob
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import markdown.MarkdownContent
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.RouteOptions
import app.navigation.Router
import network.NetworkMonitor
import app.notification.InAppTaskCompletionBannerItem
import app.notification.PendingEventQueue
import app.notification.PushNotificationDispatcher
import app.notification.StreamStateCollector
import app.cytalio.ArtifactOwner
import qbot.ChildScope
import app.cytalio.ProfileRepository
import app.cytalio.QbotArtifactRepository
import app.cytalio.QbotAttachmentDestination
import app.cytalio.QbotImagePreviewViewModel
import app.cytalio.SourceKey
import app.cytalio.TelemetryTracker
import session.AccountRepository
import app.auth3.CacheGenerationKey
import session.NotificationPreferences
import session.ServerConfig
import app.auth3.SessionDetail
import session.SessionEvent
import app.auth3.ShareIntentHandler
import app.startup2.TextUtils2
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

        // Returns the payload name only when its field keys equal the requested key set exactly; a
        // subset or superset yields null.
        0 -> {
            val state = receiver as SessionState
            val keys = argument as Map<*, *>
            val config = state.seenE2ePublicKeys as ExperimentManager
            val requestedKeys = keys.keys
            val ribbonToken = config.payload as DynamicPayload
            val label = ribbonToken.name
            if (ribbonToken.fields.keys == requestedKeys) label else null
        }
        1 -> {
            val owner = receiver as BotListSource
            val bots = argument as List<*>
            // The bot argument is converted through Wb.s_2.e0 before being merged with the owner's
            // current items.
            MyBotListStates.merge(owner.items(), Wb.s_2.e0(bots))
        }
        3 -> {
            val session = receiver as SessionState
            val cache = argument as i6.a_2
            // The session is closed before the call is cancelled; closeWithReason is idempotent,
            // so a second close from another branch is ignored.
            session.closeWithReason("cancelled", null)
            // An unset call slot is reported as an uninitialized lateinit property rather than a
            // NullPointerException.
            val cancellation = cache.c as Call?
                ?: throw UninitializedPropertyAccessException("lateinit property call has not been initialized")
            cancellation.cancel()
            Unit
        }
        5 -> {
            val renderer = receiver as M4.A_2
            val decoderClosed = argument as kotlin.jvm.internal.s_2
            decodeAnimatedFrames(renderer, decoderClosed)
        }
        6 -> {
            val view = receiver as FetchBridge
            val request = (argument as RequestMessage)
            // All five conditions must hold; a closed or inactive bridge, or a request from
            // another document, is rejected before the policy check runs.
            !view.closed &&
                view.active &&
                view.documentId == request.documentId &&
                view.policy.isAllowedRequest(
                    view.policy.origin,
                    view.webView.url,
                    request.documentPath,
                    true,
                )
        }
        14 -> {
            val value = receiver as HomeItem?
            val callback = argument as (Any?) -> Any?
            if (value != null) callback.invoke(value)
            Unit
        }
        15 -> {
            val queue = receiver as PendingEventQueue
            val banner = argument as InAppTaskCompletionBannerItem
            queue.enqueue(banner.taskId)
            Unit
        }
        19 -> {
            val handler = receiver as (Any?) -> Any?
            val event = argument as SessionEvent
            handler.invoke(event)
            Unit
        }
        20 -> {
            val view = receiver as BenefitsCenterViewModel
            val token = argument
            val binding: VisibleBinding? = view.visibleBinding
            // The token is compared by identity, so only the binding that scheduled this task can
            // trigger a retry.
            if (binding != null && binding.token === token) {
                val visible = binding.isVisible.invoke() as Boolean
                // A retry runs only when the view is visible, no retry is already scheduled and no
                // load is in progress.
                if (visible && !view.retryScheduled && !(view.state.value as BenefitsPageState).isLoading) {
                    // Pending retries are cancelled before the state changes so a second load is
                    // not started.
                    view.cancelRetry()
                    val state = view.state
                    // Bumping the generation lets results from the replaced load be told apart,
                    // for example generation 3 becomes 4.
                    state.m(
                        null,
                        BenefitsPageState.update(
                            state.value as BenefitsPageState,
                            null,
                            true,
                            false,
                            false,
                            (view.state.value as BenefitsPageState).generation + 1,
                            null,
                            81,
                        ),
                    )
                    val message = "BenefitsCenter view_replaced reason=retry"
                    // The outcome of these prefix checks is discarded; the message is logged
                    // regardless.
                    if (!message.startsWith("technical_event ", false) &&
                        !message.startsWith("technical_telemetry ", false)
                    ) {
                        message.startsWith("telemetry stage=debug_upload_blocked ", false)
                    }
                    AppLogger.tagged.log("Orbit.App", message, null)
                }
            }
            Unit
        }
        21 -> {
            val feature = receiver as CampaignGuideFeature
            val name = argument as String
            feature.guides.lookup(name)
        }
        22 -> {
            val presenter = receiver as SelleRelPresenter
            val controller = argument as NavigationController
            // The dismiss count rises before the selection is cleared and the global guide opened.
            presenter.dismissCount++
            presenter.selectedGuide.update(null)
            controller.open(NavScope.Global, "update_feature_guide")
            Unit
        }
        24 -> {
            val dispatcher = receiver as PushNotificationDispatcher
            val event = argument as String
            val state = dispatcher.preferences.store.state.value as NotificationPreferences
            AppUtils.isTypeEnabled(state, event)
        }
        25 -> {
            val service = receiver as NotificationPushService
            val generation = argument as CacheGenerationKey
            val binder: LiveActivityLifecycleBinder = service.liveActivityLifecycleBinder
            // State reconciliation starts only until the stream milestone is reached; the stream
            // collector always starts.
            if (!binder.hasMilestone("sse_established")) {
                binder.scope.launch(block = StateReconcileJob(binder, generation, null))
            }
            service.serviceScope.launch(block = StreamStateCollector(service, generation, null))
            Unit
        }
        26 -> {
            val source = receiver as ChildScope
            val key = argument as SourceKey
            val session: CacheGenerationKey? = source.accounts.currentAccount()
            // A missing account makes the result false without reading the profile or network
            // state.
            val hasActiveQuery = session != null && session.matches(key.accountKey)
            hasActiveQuery &&
                (source.profiles as ProfileRepository).profile.currentWorkspaceId.invoke() as String? == key.workspaceId &&
                (source.network as NetworkMonitor).isOnline()
        }
    /**
     * Decodes through ImageDecoder, closing both the decoder and the request whether decoding
     * succeeds or throws.
     */
    private fun decodeAnimatedFrames(
        renderer: M4.A_2,
        decoderClosed: kotlin.jvm.internal.s_2,
    ): Drawable {
        val decoderHolder = kotlin.jvm.internal.Ref.ObjectRef(0)
        var request: ResponseBody = renderer.a
        val bytes: BufferedSource = request.p()
        // Sources matching either M4.t_2 prefix at offset 0 are rewrapped into a buffered request
        // first.
        if (bytes.P(0L, M4.t_2.b) || bytes.P(0L, M4.t_2.a)) {
            val buffered: BufferedSource = M4.s_2(request.p()).buffer()
            val context: Context = renderer.b.a
            val options = M4.B_2(context, 1)
            request = M4.D_2(buffered, options, null)
        }
        try {
            return ImageDecoder.decodeDrawable(
                renderer.b(request),
                M4.y_2(decoderHolder, renderer, decoderClosed),
            )
        } finally {
            (decoderHolder.a as ImageDecoder?)?.close()
            // The request is closed last, after the decoder that reads from it.
            request.close()
        }
    }

// The default branch of TaskFunction (kinds above 28): the qbot image preview loader. No file constructs such a kind.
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
