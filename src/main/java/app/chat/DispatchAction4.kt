package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.account.AccountApi
import app.automation.AutomationSessionRepository
import app.chat.ui.EditorActions
import app.chat.ui.EditorAttachment
import app.chat.ui.LoadState
import app.chat.ui.SelectionActions
import app.diagnostics.AppLogger
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.session3.VoiceInputSession
import app.voice4.FirstUseGuideStore
import network.protocol.Preconditions
import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.lazy.LazyListState

/**
 * Zero-argument action; [collectionUtils] selects which behaviour runs on
 * [receiver] and [sizingAction].
 */
class DispatchAction4(
    private val receiver: Any?,
    private val collectionUtils: Int,
    private val sizingAction: Any?,
) : () -> Any? {
    /**
     * The selector is fixed at construction; each branch casts receiver and sizingAction to the
     * types it expects, so a mismatched pair throws ClassCastException here rather than at
     * construction.
     */
    override fun invoke(): Any? = when (collectionUtils) {
        4 -> {
            val presentation = receiver as LegacyDeviceUpgradePresentation
            val onUserAction = sizingAction as () -> Unit
            AppLogger.instance.infoState(
                "legacy_device_upgrade_drawer action=acknowledge device_count=" + presentation.deviceCount,
            )
            onUserAction.invoke()
        }

        25 -> {
            val actions = receiver as ProjectTaskListActions
            val state = sizingAction as ProjectSectionState
            actions.onToggleSection(state.key.toProjectKey())
        }

        else -> throw IllegalStateException("DispatchAction4 kind $collectionUtils is built by no file")
    }
}
