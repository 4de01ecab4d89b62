// Kinds of ActionDispatcher that wait on classes or members no built file holds (the built class keeps kinds 3, 6, 7 (back in session 44), 12, 13, 14, 15, 18, 19, 23, 24, 25, 26, 27, 28; 17 and 20, the invitation sheet's open and submit, back in session 51; 8, 9 and 16 in session 52).
// Out of the build; moved verbatim.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import androidx.lifecycle.viewModelScope
import app.diagnostics.AppLogger
import app.diagnostics.ConfigHolder
import app.diagnostics.EncryptedPrefsStore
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
