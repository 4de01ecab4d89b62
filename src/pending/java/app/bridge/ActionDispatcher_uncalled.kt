// Kinds of ActionDispatcher that wait on classes or members no built file holds (the built class keeps kinds 3, 6, 7 (back in session 44), 12, 13, 14, 15, 18, 19, 23, 24, 25, 26, 27, 28).
// Out of the build; moved verbatim.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import androidx.lifecycle.viewModelScope
import app.auth3.PrivacyConsentGateway
import app.auth3.EndpointConfig
import app.auth3.clearSessionCache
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
import app.screen.ScreenController
import app.session2.PrivacyConsentGate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.protocol.Navigation
import java.util.UUID

class ActionDispatcherUncalledKinds(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * Binds removeRecording on the view model to kind 23.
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
        4 -> {
            val controller = receiver as ScreenController
            controller.begin()
            controller.finish()
            Unit
        }

        5 -> {
            (receiver as ScreenController).reset()
            Unit
        }

        8 -> {
            clearSessionCache(receiver as PrivacyConsentGateway)
            true
        }

        9 -> {
            clearSessionCache(receiver as PrivacyConsentGateway)
            true
        }

        16 -> {
            val vm = receiver as CreditCampaignController
            val stateFlow = vm.state
            if (vm.enabled) {
                // A claim starts only when enabled, not already claiming, and there is at least
                // one campaign; claiming is set before launch so a second tap is ignored.
                if (!(stateFlow.value as CreditCampaignUiState).claiming && !(stateFlow.value as CreditCampaignUiState).campaigns.isEmpty()) {
                    vm.stateFlow.value = (stateFlow.value as CreditCampaignUiState).copy(claiming = true, failed = false)
                    val pageIndex = vm.pageIndex
                    vm.pendingJob = vm.scope.launch(block = ClaimCampaignsCoroutine(vm, pageIndex, null))
                }
            }
            Unit
        }

        17 -> {
            val vm = receiver as InvitationViewModel
            vm.locale = EndpointConfig.getWebsiteUrl()
            // Bumping the version lets work started under an older version tell that it is stale.
            vm.inputVersion++
            val locale = vm.locale
            val cached = CreditChannelCache.getCachedCreditChannel(
                vm.store,
                locale,
                2) ?: ""
            // An empty cache gives an empty draft and marks it as absent.
            vm.stateFlow.value = ChannelUiState(draft = cached, 8, cached.length > 0)
            vm.presentationId = UUID.randomUUID().toString()
            vm.loading = false
            // -1 marks that no submit has happened in this presentation.
            vm.submitVersion = -1
            vm.trackEvent("invitation_code_entry_tapped", mapOf("has_invitation_code" to (cached.length > 0).toString()))
            vm.onCodeChanged(cached)
            Unit
        }

        20 -> {
            val vm = receiver as InvitationViewModel
            val current = vm.stateFlow.value as ChannelUiState
            vm.trackEvent("invitation_code_submit_tapped", emptyMap())
            // If the endpoint changed since the sheet opened, the submission is dropped and the
            // sheet closed.
            if (vm.locale != EndpointConfig.getWebsiteUrl()) vm.cancel() else when (current.state) {
                InviteCodeState.ERROR -> vm.onCodeChanged(current.draft)
                InviteCodeState.VALID -> {
                    val code = current.draft
                    val regionPart = vm.locale
                    // Only a 6-character code that normalization leaves unchanged is stored; any
                    // other code throws.
                    require(code.length == 6 && Navigation.normalizeKey(code) == code) { "Failed requirement." }
                    vm.store.store.put(
                        "credit_channel.$regionPart",
                        "${System.currentTimeMillis()}:$code")
                    vm.stateFlow.value = current.copy(draft = null, dialogVisible = true, state = null)
                    vm.cancel()
                }

                else -> Unit
            }
            Unit
        }

        else -> {
            val vm = receiver as QbotConversationViewModel
            val connection = vm.activeConnection
            if (connection != null && vm.resumed && (vm.profileCheckingFlow.value as Boolean)) {
                // With the same connection the pager reloads; otherwise a sync is launched unless
                // one is still active.
                if (vm.connection === connection) {
                    vm.artifactOwner.startLoad(vm.artifactOwner.refreshed)
                } else {
                    val job = vm.refreshJob
                    if (job == null || !job.isActive) {
                        vm.refreshJob = vm.viewModelScope.launch(block = SyncContinuation(null, connection, vm))
                    }
                }
            }
            Unit
        }
    }
}
