/*
 * Implements one function object whose behaviour is chosen by _arity: each branch casts the two
 * captured values and the call's argument to the types that kind expects, does its work and
 * returns Unit. Kind 10 posts a fetch result back over a reply channel as JSON. Kind 1 advances a
 * rotation per frame, and kind 24 attaches navigators to a graph builder. Kinds 16 to 20 fill
 * telemetry attributes, and any other value handles a tapped sign-in provider. A kind paired with
 * captures or an argument of the wrong type fails with ClassCastException at its first cast.
 */
package app.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth2.LoginViewModel2
import app.auth2.MultiActionCallback
import app.auth2.ProviderSignInAction
import app.auth3.SsoProvider
import app.diagnostics.LogCategory
import app.telemetry.AnalyticsTracker
import kotlinx.coroutines.launch
import androidx.navigation.NavGraphBuilder
import androidx.webkit.JavaScriptReplyProxy as ReplyChannel
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ChatViewModel
import app.model.ConversationFileUploadRequest
import app.model.LogicalProjectGroupsQuery
import app.model.ProjectSessionGroupsQuery
import app.model.RemoteSessionQuery
import app.model.SessionGroupsQuery
import app.model.SessionSort
import app.telemetry.TechnicalAttributes
import app.telemetry.attachmentKind
import app.navigation.Navigator
import app.ui3.NavigationBridge
import app.voice.text.FetchBridge
import app.voice.text.QWebFetchResponse as FetchResponse
import app.voice.text.RequestMessage
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Holds two untyped captures whose meaning depends entirely on _arity; nothing ties a kind to its
 * capture types until invoke casts them.
 */
class LambdaDispatcher(
  val _capture01: Any?,
  val _arity: Int,
  val _capture02: Any?,
) : (Any?) -> Any? {

  /**
   * Fixes the kind at 10 and stores the reply channel as _capture01 and the request as _capture02,
   * the order the kind 10 branch reads them back.
   */
  constructor(bridge: FetchBridge, replyChannel: ReplyChannel, request: RequestMessage) : this(replyChannel, 10, request)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p: Any?): Any? {
    return when (_arity) {
      10 -> {
        val replyChannel = _capture01 as ReplyChannel
        val request = _capture02 as RequestMessage
        val response = p as FetchResponse
        val status = response.status
        AppLogger.log(LogLevel.INFO, "Nimbus.WebView", "fetch_bridge stage=response status=$status", null)
        // The reply carries id and documentId from the request alongside the response status and
        // body, so each reply names the request that produced it.
        val responseJson = JSONObject().put("id", request.requestId).put("documentId", request.documentId)
          .put("status", status).put("body", response.body).toString()
        FetchBridge.postReply(replyChannel, responseJson)
        Unit
      }
      1 -> {
        val startTime = _capture01 as Ref.LongRef
        val rotation = _capture02 as MutableState<Float>
        val frameNanos = p as Long
        // The first frame seen becomes the baseline, so that frame yields 0 degrees; this relies
        // on startTime starting at 0, and a frame time of exactly 0 would leave it looking unset.
        if (startTime.element == 0L) {
          startTime.element = frameNanos
        }
        // One full turn every 900 ms
        val degrees = (frameNanos - startTime.element) / 1E06f % 900.0f / 900.0f * 360.0f
        rotation.value = degrees
        Unit
      }
      24 -> {
        val navigators = _capture01 as Set<Navigator>
        val bridge = _capture02 as NavigationBridge
        val graphBuilder = p as NavGraphBuilder
        // Every navigator gets the same builder and bridge in the Set's iteration order; an empty
        // set attaches nothing.
        for (navigator in navigators) {
          navigator.attach(graphBuilder, bridge)
        }
        Unit
      }
      16 -> {
        val parentRequestId = _capture01 as String?
        val upload = _capture02 as ConversationFileUploadRequest
        val attributes = p as TechnicalAttributes
        // With no parent, the key is left out rather than written as null.
        if (parentRequestId != null) {
          attributes.putString("parent_request_id", parentRequestId)
        }
        attributes.putString("attachment_kind", attachmentKind(upload.resolveMimeType()))
        val sizeBytes = upload.sizeBytes
        // size_bucket is written only when the upload reports a size.
        if (sizeBytes != null) {
          val size = sizeBytes.toLong()
          attributes.putString(
            "size_bucket",
            when {
              size < 1_048_576L -> "lt1m"
              size < 10_485_760L -> "1to10m"
              size < 104_857_600L -> "10to100m"
              else -> "ge100m"
            },
          )
        }
        Unit
      }
      17 -> {
        val loadType = _capture01 as String
        val query = _capture02 as RemoteSessionQuery
        val attributes = p as TechnicalAttributes
        attributes.putString("load_type", loadType)
        attributes.putString("query_scope", ChatViewModel.scopeLabel(query.scope))
        attributes.putString(
          "group_mode",
          when (query.sort) {
            SessionSort.DATE -> "date"
            SessionSort.STATUS -> "status"
            // A project sort is reported as directory, the same label kind 18 writes for its
            // project query.
            SessionSort.PROJECT -> "directory"
          },
        )
        attributes.putBoolean("online_filter", query.onlineOnly)
        Unit
      }
      // Kinds 18, 19 and 20 write the same four keys as kind 17 but fix group_mode to directory,
      // workspace and status, one per query type.
      18 -> {
        val loadType = _capture01 as String
        val query = _capture02 as ProjectSessionGroupsQuery
        val attributes = p as TechnicalAttributes
        attributes.putString("load_type", loadType)
        attributes.putString("query_scope", ChatViewModel.scopeLabel(query.scope))
        attributes.putString("group_mode", "directory")
        attributes.putBoolean("online_filter", query.onlineOnly)
        Unit
      }
      19 -> {
        val loadType = _capture01 as String
        val query = _capture02 as LogicalProjectGroupsQuery
        val attributes = p as TechnicalAttributes
        attributes.putString("load_type", loadType)
        attributes.putString("query_scope", ChatViewModel.scopeLabel(query.scope))
        attributes.putString("group_mode", "workspace")
        attributes.putBoolean("online_filter", query.onlineOnly)
        Unit
      }
      20 -> {
        val loadType = _capture01 as String
        val query = _capture02 as SessionGroupsQuery
        val attributes = p as TechnicalAttributes
        attributes.putString("load_type", loadType)
        attributes.putString("query_scope", ChatViewModel.scopeLabel(query.scope))
        attributes.putString("group_mode", "status")
        attributes.putBoolean("online_filter", query.onlineOnly)
        Unit
      }
      else -> {
        // Reached for any _arity not matched above, so a mistaken kind ends here and fails at this
        // cast.
        val viewModel = _capture01 as LoginViewModel2
        val activity = _capture02 as Activity
        val provider = p as SsoProvider
        val requestedProvider = provider.value
        val telemetry = viewModel.telemetry
        // Each provider maps to exactly one analytics event name.
        val eventName = when (provider) {
          SsoProvider.GOOGLE -> "login_google_tapped"
          SsoProvider.GITHUB -> "login_github_tapped"
          SsoProvider.ALNEVIO -> "login_email_continue_tapped"
          SsoProvider.ALIYUN_RAM -> "login_ram_tapped"
        }
        // Tracking and the terms-agreed call both happen before the in-flight check, so a
        // duplicate tap still records both.
        AnalyticsTracker.track(telemetry, eventName)
        viewModel.onTermsAgreed("provider_$requestedProvider")
        val runningJob = viewModel.emailJob
        // emailJob is the single in-flight guard: a job that exists and is still active turns this
        // tap into a logged no-op.
        if (runningJob != null && runningJob.isActive) {
          val message = "Ignoring duplicate provider sign-in request: requested_provider=$requestedProvider"
          AppLogger.delegate.info("Nimbus.Auth", message, null)
          viewModel.diagnosticLogger.logEvent(
            LogCategory.AUTH,
            "provider_sign_in_ignored requested_provider={} reason={}",
            requestedProvider,
            "in_flight",
          )
        } else {
          val job = viewModel.viewModelScope.launch(block = ProviderSignInAction(viewModel, provider, activity))
          // The new job is stored before its completion handler is attached; invokeOnCompletion
          // still runs the handler if the job has already finished.
          viewModel.emailJob = job
          job.invokeOnCompletion(MultiActionCallback(viewModel, 1, job) as (Throwable?) -> Unit)
        }
        Unit
      }
    }
  }
}
