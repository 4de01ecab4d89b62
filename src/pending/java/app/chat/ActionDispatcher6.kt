package app.chat

import app.account.PossibleLegacyDesktopDevice
import app.automation.AutomationRun
import app.automation.RunRow
import app.core2.ActionCallback
import app.core2.ValueCallback2
import app.diagnostics.LanguageSetting
import app.diagnostics.ThemeMode
import app.model.AuthenticatedUser
import app.model.AutomationReceipt
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.ToolKind
import app.model.ToolUse
import app.model.WorkspaceNameMapper
import app.session2.TaskStateReducer
import app.settings.AccountDeleteRow
import app.settings.AccountDeletionViewModel
import app.settings.AccountSecurityScreen
import app.settings.AppearanceRow
import app.settings.CacheCleanupViewModel
import app.settings.DedicatedResourcePackageUiModel
import app.settings.DeleteAccountState
import app.settings.NotificationSettingsViewModel
import app.settings.SettingsGroup
import app.settings.SettingsScreen
import app.settings.SettingsViewModel
import app.settings.StorageScreen
import app.settings.UsageCard
import app.settings.UsageUiModel
import app.settings.showAvatar
import app.settings.showLanguageRow
import app.voice4.Answers
import app.voice4.PendingInteractionQueue
import androidx.compose.runtime.internal.ComposableLambda
import app.ui.IconGlyph
import app.annotation.Label
import app.ui.Modifier2
import app.ui.Pair2
import app.ui.showGlyphTitle
import java.time.Instant

/**
 * Dispatches one of many two-argument actions by id; first and second are captured when it is
 * built, arg1 and arg2 arrive per call. Each branch casts to the types it expects, so a wrong
 * pairing of id and captured values fails with ClassCastException at call time.
 */
class ActionDispatcher6(
    private val first: Any?,
    private val id: Int,
    private val second: Any?
) : Function2<Any?, Any?, Any?> {

    // Alternative constructor form; the third argument is not used.
    constructor(first: Any?, second: Any?, unused: Int, id: Int) : this(first, id, second)

    /**
     * Ids 0 to 26 pick a branch; any other id falls through to the settings group branch.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        return when (id) {
            0 -> EntryBody(first as HomeComposerSurfaceRequest, second as StateHolder)
            1 -> showComposerVoiceButton(first as ChatViewModel, second as ComposableLambda)
            2 -> DeviceUpgradeItem(first as PossibleLegacyDesktopDevice, second as Instant)
            3 -> {
                val controller = first as SelectionCopyController
                val callback = second as Function2<Any?, Any?, Any?>
                val enabled = arg1 as Boolean
                val timestamp = arg2 as Long
                // Both checks must pass before the edit runs; otherwise nothing happens and the
                // result is still Unit.
                if (controller.stateProvider.invoke().canStart() && controller.stateProvider.invoke().isAllowed()) {
                    controller.runEdit(BoolLongCallbackInvoker(callback, enabled, timestamp))
                    // pendingSync is set only after the edit and only when both the incoming flag
                    // and the current selection are enabled.
                    controller.pendingSync = enabled && controller.selectionState.enabled
                }
                Unit
            }
            4 -> GiftLineRow(first as CreditSource, second as Modifier2)
            5 -> {
                val drafts = first as List<ConversationImageDraft>
                val index = arg2 as Int
                // getOrNull returns null for an out-of-range index, so a stale index (for example
                // 3 on a list of 2 drafts) is ignored rather than throwing.
                val draft: ConversationImageDraft? = drafts.getOrNull(index)
                if (draft != null) {
                    val composer = second as ConversationComposerHostState
                    composer.onPreviewImageDraft(draft)
                }
                Unit
            }
            6 -> RecordingCard(first as Label, second as Modifier2)
            7 -> showStatusLabel(first as ListSection, second as Modifier2)
            8 -> {
                val thread = first as ConversationThread
                val block = second as ActionLambda2
                val keys = arg1 as Pair2
                val s = arg2 as ProjectListState
                // The reducer runs only when the thread matches the state's scope and, if
                // keys.second is true, the thread is connected; otherwise the state is returned
                // unchanged.
                val matchesScope = thread.matchesScope(s.scope)
                // When keys.second is false the connection check is skipped, so a disconnected
                // thread can still update the state.
                val connectionOk = !(keys.second as Boolean) || thread.connectionStatus == ConnectionState.CONNECTED
                if (matchesScope && connectionOk) block.invoke(s) as ProjectListState else s
            }
            9 -> {
                val thread2 = first as ConversationThread
                val block2 = second as TaskStateReducer
                val keys2 = arg1 as Pair2
                val s2 = arg2 as app.chat.PagedListState
                // Same scope and connection gate as the branch above, applied to a paged list
                // state.
                val matchesScope2 = thread2.matchesScope(s2.scope)
                val connectionOk2 = !(keys2.second as Boolean) || thread2.connectionStatus == ConnectionState.CONNECTED
                if (matchesScope2 && connectionOk2) block2.invoke(s2) as app.chat.PagedListState else s2
            }
            10 -> {
                val thread3 = first as ConversationThread
                val block3 = second as ActionLambda2
                val keys3 = arg1 as Pair2
                val s3 = arg2 as GroupedListState
                // Same gate again for a grouped list state; the three branches differ only in
                // state type.
                val matchesScope3 = thread3.matchesScope(s3.scope)
                val connectionOk3 = !(keys3.second as Boolean) || thread3.connectionStatus == ConnectionState.CONNECTED
                if (matchesScope3 && connectionOk3) block3.invoke(s3) as GroupedListState else s3
            }
            11 -> (first as ChatViewModel).reduceGroups(arg2 as GroupedListState, second as ActionDispatcher5)
            12 -> (first as ChatViewModel).applyWorkspaceMapping(arg2 as ProjectListState, second as WorkspaceNameMapper)
            13 -> showStatusIcon(first as ToolUse, second as ToolKind)
            14 -> showGlyphTitle(first as IconGlyph, second as String)
            15 -> RunRow(first as AutomationRun, second as ValueCallback2)
            16 -> AutomationReceiptCard(first as AutomationReceipt, second as ActionCallback)
            17 -> {
                (first as ActionCallback).invoke()
                (second as PendingInteractionQueue).respond(Answers(arg2 as Map<String, Any?>))
                Unit
            }
            18 -> AccountSecurityScreen(first as ActionCallback, second as AccountDeletionViewModel)
            19 -> AccountDeleteRow(first as DeleteAccountState, second as ActionCallback)
            20 -> StorageScreen(first as ActionCallback, second as CacheCleanupViewModel)
            21 -> showAvatar(first as AuthenticatedUser, second as String)
            22 -> DrawerContentScaffold.SubscriptionSection(first as SettingsViewModel, second as ActionCallback)
            23 -> SettingsScreen(first as ActionCallback, second as NotificationSettingsViewModel)
            24 -> AppearanceRow(first as ThemeMode, second as ValueCallback2)
            25 -> showLanguageRow(first as LanguageSetting, second as ValueCallback2)
            26 -> UsageCard(first as DedicatedResourcePackageUiModel, second as ValueCallback2)
            else -> SettingsGroup(first as UsageUiModel, second as ValueCallback2)
        }
    }

}
