/*
 * Handles the outcome of one of two saves, picked by the constructor used: a device remote-control
 * verification or a composer-queue edit. Each instance keeps the revision from when the save
 * began. It compares that revision with the live one so late results leave state unchanged.
 */
package app.chat

import app.chat.ui.VerificationResult
import app.diagnostics.AppLogger
import app.session3.ComposerQueueState
import kotlinx.coroutines.CoroutineScope

/**
 * In mode 0, target is a DeviceState and callback a CoroutineScope. In mode 1, they are a
 * ComposerQueueState and an input id.
 */
class SaveResultHandler private constructor(
    private val mode: Int,
    private val revision: Long,
    private val target: Any,
    private val callback: Any,
) : (Any?) -> Unit {

    internal constructor(device: DeviceState, revision: Long, scope: CoroutineScope) : this(0, revision, device, scope)

    internal constructor(revision: Long, queue: ComposerQueueState, inputId: String) : this(1, revision, queue, inputId)

    override fun invoke(value: Any?) {
        if (mode == 0) {
            val device = target as DeviceState
            val scope = callback as CoroutineScope
            val result = value as VerificationResult
            device.editor.run {
                if (!isApplying()) return@run
                // Any failed check skips the update. For example, a revision-4 result arriving
                // after revision 5 began is dropped.
                if (revision != getRevision() || !isWriteLocked() || !hasLocalState() || !isAllowed()) return@run
                writeLocked.value = false
                when (result) {
                    // Turns on mobile remote control in the policy snapshot when one exists, and
                    // clears the message.
                    VerificationResult.Verified, VerificationResult.NotConfigured -> {
                        setPolicySnapshot(getPolicySnapshot()?.copy(allowMobileRemoteControl = true))
                        setMessageRes(null)
                    }
                    // Cancelled only releases the write lock.
                    VerificationResult.Cancelled -> {}
                    VerificationResult.Failed -> setStatusCode(2131886957)
                    VerificationResult.Unavailable -> setStatusCode(2131886959)
                    else -> throw IllegalStateException()
                }
            }
            // Runs for every mode-0 result, even those rejected above.
            DeviceScreens.launchInScope(scope, device)
            return
        }
        val queue = target as ComposerQueueState
        val inputId = callback as String
        val succeeded = value as Boolean
        // Drops results for a superseded edit or another input.
        if (revision != queue.editGeneration || queue.editingId != inputId) return
        AppLogger.infoState(
            "composer_queue_editor sid=${queue.sessionId} inputID=$inputId action=save succeeded=$succeeded"
        )
        // A failed save is logged and keeps the edit open.
        if (succeeded) {
            queue.cancelEdit()
        }
    }
}
