/*
 * Dispatches one of several no-argument actions on a bound receiver, chosen by the integer kind
 * given at construction. The class is a function reference, and each branch casts the receiver to
 * the type that kind expects, so a kind paired with the wrong receiver fails with
 * ClassCastException when invoked. Most branches call one method and return Unit. The consent
 * checks return true, and the invitation and credit-campaign branches read and replace their view
 * model's state flow directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import androidx.lifecycle.viewModelScope
import app.auth3.PrivacyConsentGateway
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.ConfigHolder
import app.diagnostics.EncryptedPrefsStore
import app.benefits.ChannelUiState
import app.benefits.ClaimCampaignsCoroutine
import app.benefits.CreditCampaignController
import app.benefits.CreditCampaignUiState
import app.benefits.CreditChannelCache
import app.benefits.InvitationViewModel
import app.benefits.InviteCodeState
import app.feedback2.FeedbackViewModel
import app.navigation.NavigationEntry
import app.cytalio.ArtifactOwner
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotImagePreviewViewModel
import app.cytalio.SyncContinuation
import app.session2.PrivacyConsentGate
import screen.ScreenController
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.protocol.Navigation
import java.util.UUID
import app.parcel2.TaskRunnable

class ActionDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * Binds the feedback view model's removeRecording as kind 23, the branch that clears the
     * recorded attachment.
     */
    internal constructor(viewModel: FeedbackViewModel) : this(
        0,
        viewModel,
        FeedbackViewModel::class.java,
        "removeRecording",
        "removeRecording()V",
        0,
        23,
    )

    override fun invoke(): Any? = when (kind) {
        3 -> (receiver as PrivacyConsentGate).ensureConsent()
        4 -> {
            val controller = receiver as ScreenController
            // Begins and then immediately finishes the controller, in that order, on each call.
            controller.begin()
            controller.finish()
            Unit
        }

        5 -> {
            (receiver as ScreenController).reset()
            Unit
        }

        6 -> (receiver as EncryptedPrefsStore).createEncryptedPrefs()
        7 -> {
            val holder = receiver as ConfigHolder
            // The thread is not a daemon, so once started it keeps the process alive until its
            // task returns.
            val crashKiller = Thread(TaskRunnable(15, holder), "nimbo-crash-killer").also {
                it.isDaemon = false
            }
            crashKiller.start()
            Unit
        }

        8 -> {
            // check throws IllegalStateException when the gateway denies privacy-sensitive network
            // access; otherwise the action yields true.
            check((receiver as PrivacyConsentGateway).allowsPrivacySensitiveNetwork())
            true
        }

        9 -> {
            check((receiver as PrivacyConsentGateway).allowsPrivacySensitiveNetwork())
            true
        }

        16 -> {
            val vm = receiver as CreditCampaignController
            val stateFlow = vm.state
            if (vm.enabled) {
                // Claiming starts only when no claim is running and at least one campaign exists.
                // Setting claiming to true before launching makes repeated taps do nothing until
                // the state is reset.
                if (!(stateFlow.value as CreditCampaignUiState).claiming && !(stateFlow.value as CreditCampaignUiState).campaigns.isEmpty()) {
                    vm.stateFlow.value = (stateFlow.value as CreditCampaignUiState).copy(claiming = true, failed = false)
                    val pageIndex = vm.pageIndex
                    // The page index is read once here and passed to the coroutine, whose job is
                    // kept in pendingJob.
                    vm.pendingJob = vm.scope.launch(block = ClaimCampaignsCoroutine(vm, pageIndex, null))
                }
            }
            Unit
        }

        12 -> {
            (receiver as NavigationEntry).pop()
            Unit
        }

        13 -> {
            (receiver as NavigationEntry).pop()
            Unit
        }

        14 -> {
            (receiver as NavigationEntry).pop()
            Unit
        }

        15 -> {
            val vm = receiver as CreditCampaignController
            val current = vm.state.value as CreditCampaignUiState
            // Dismissal is ignored while a claim is running; otherwise the state returns to its
            // defaults and a warning is logged.
            if (!current.claiming) {
                vm.stateFlow.value = CreditCampaignUiState()
                val event = "CreditCampaign sheet_dismissed"
                if (!event.startsWith("technical_event ", false) && !event.startsWith("technical_telemetry ", false)) {
                    event.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.logger.logWarn("Nimbo.App", event, null)
            }
            Unit
        }

        18 -> {
            val vm = receiver as InvitationViewModel
            vm.inputVersion++
            vm.searchJob?.cancel(null)
            vm.searchJob = null
            // Uses the same key format that kind 20 writes, so the saved code for the current
            // website URL is forgotten.
            vm.store.store.remove("credit_channel.${EndpointConfig.getWebsiteUrl()}")
            vm.stateFlow.value = ChannelUiState()
            AppLogger.logger.logWarn("Nimbo.Auth", "RegistrationChannel cleared", null)
            Unit
        }

        19 -> {
            (receiver as InvitationViewModel).cancel()
            Unit
        }

        23 -> {
            val vm = receiver as FeedbackViewModel
            // The cache path is read before the attachment is cleared, so the file can still be
            // deleted afterwards.
            val path = vm.uiState.value.recordingAttachment?.cachePath
            vm.uiState.update { it.copy(recordingAttachment = null) }
            vm.saveDraftIfRecording("remove_recording")
            FeedbackViewModel.deleteRecordingCache(path, "remove")
            Unit
        }

        24 -> {
            (receiver as ArtifactOwner).loadMore()
            Unit
        }

        25 -> {
            val vm = receiver as QbotImagePreviewViewModel
            // While loading, the image loader restarts with its own refreshed flag; otherwise the
            // view model starts a fresh load.
            if (vm.loading) vm.imageLoader.startLoad(vm.imageLoader.refreshed) else vm.startLoad()
            Unit
        }

        26 -> {
            (receiver as QbotConversationViewModel).clearArtifactState()
            Unit
        }

        27 -> {
            val artifactOwner = receiver as ArtifactOwner
            // Loads only when no artifact reference exists yet, so repeated calls do not reload.
            if (artifactOwner.artifactReference == null) {
                artifactOwner.startLoad(true)
            }
            Unit
        }

        28 -> {
            (receiver as ArtifactOwner).loadMore()
            Unit
        }

        17 -> {
            val vm = receiver as InvitationViewModel
            // The website URL is captured as the locale. Kind 20 compares against it to detect a
            // change while the sheet is open.
            vm.locale = EndpointConfig.getWebsiteUrl()
            vm.inputVersion++
            val locale = vm.locale
            val cached = vm.store.getCachedCreditChannel(
                locale) ?: ""
            // For a cached code such as ABC123, the sheet opens with that input, saved set to true
            // and has_invitation_code reported as true. With nothing cached, the input is empty
            // and both are false.
            vm.stateFlow.value = ChannelUiState(visible = true, input = cached, saved = cached.length > 0)
            vm.presentationId = UUID.randomUUID().toString()
            vm.loading = false
            vm.submitVersion = -1
            vm.trackEvent("invitation_code_entry_tapped", mapOf("has_invitation_code" to (cached.length > 0).toString()))
            // Called last, after the flags are reset, so the prefilled input is validated as if it
            // had been typed.
            vm.onCodeChanged(cached)
            Unit
        }

        20 -> {
            val vm = receiver as InvitationViewModel
            val current = vm.stateFlow.value as ChannelUiState
            vm.trackEvent("invitation_code_submit_tapped", emptyMap())
            // A changed website URL closes the flow without saving. ERROR re-validates the current
            // input, and any state other than ERROR or VALID does nothing.
            if (vm.locale != EndpointConfig.getWebsiteUrl()) vm.cancel() else when (current.validation) {
                InviteCodeState.ERROR -> vm.onCodeChanged(current.input)
                InviteCodeState.VALID -> {
                    val code = current.input
                    val regionPart = vm.locale
                    // A VALID code must be six characters and already normalized; otherwise
                    // require throws IllegalArgumentException before anything is stored.
                    require(code.length == 6 && Navigation.normalizeKey(code) == code) { "Failed requirement." }
                    // Stored as the time in milliseconds, a colon and the code; at time 1000 with
                    // code ABC123 the value is 1000:ABC123.
                    vm.store.store.put(
                        "credit_channel.$regionPart",
                        "${System.currentTimeMillis()}:$code")
                    vm.stateFlow.value = current.copy(saved = true)
                    vm.cancel()
                }

                else -> Unit
            }
            Unit
        }

        else -> {
            // Every kind without its own branch lands here and expects a conversation view model.
            val vm = receiver as QbotConversationViewModel
            val connection = vm.activeConnection
            // Acts only with an active connection, a resumed view model and the profile-checking
            // flag set to true.
            if (connection != null && vm.resumed && (vm.profileCheckingFlow.value as Boolean)) {
                // The same connection instance reloads artifacts directly. A different one starts
                // a sync, unless a refresh job is still active.
                if (vm.connection === connection) {
                    vm.artifactOwner.startLoad(vm.artifactOwner.refreshed)
                } else {
                    val job = vm.refreshJob
                    if (job == null || !job.isActive) {
                        vm.refreshJob = vm.viewModelScope.launch { SyncContinuation(vm, connection) }
                    }
                }
            }
            Unit
        }
    }
}
