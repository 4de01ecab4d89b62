// Ids of the ActionDispatcher6 bag (app/chat/ActionDispatcher6.kt) that no file constructs or reads (R8 merged
// these restart lambdas of settings, automation, composer and status composables, the selection copy edit and the
// grouped/project list reducers); moved here line for line, out of the build. Ids 5, 8, 9 and 17 (the default now)
// stay in the class. Ids 10-12 went back too (11 over ChatViewModel.R0, the grouped list's
// mapper, names.tsv; 12 over a written ChatViewModel.applyWorkspaceMapping).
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
import app.model.ToolKind
import app.model.ToolUse
import app.model.WorkspaceNameMapper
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
import androidx.compose.runtime.internal.ComposableLambda
import app.ui.IconGlyph
import app.annotation.Label
import app.ui.Modifier2
import app.ui.Pair2
import app.ui.showGlyphTitle
import java.time.Instant

/**
 * first and second are cast separately in each branch, so they must match the types that the
 * branch for id expects.
 */
class ActionDispatcher6Uncalled(
    private val first: Any?,
    private val id: Int,
    private val second: Any?
) : Function2<Any?, Any?, Any?> {
    /**
     * Only id 3 reads arg1 and arg2; every other branch forwards just first and second to a
     * composable or helper and ignores the call arguments.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Ids without a branch below reach the else branch and build SettingsGroup. These include
        // 5, 8 to 12, 17 and anything above 26.
        return when (id) {
            0 -> EntryBody(first as HomeComposerSurfaceRequest, second as StateHolder)
            // The captured lambda is cast to ComposableLambda, not to a plain function type.
            1 -> showComposerVoiceButton(first as ChatViewModel, second as ComposableLambda)
            2 -> DeviceUpgradeItem(first as PossibleLegacyDesktopDevice, second as Instant)
            3 -> {
                val controller = first as SelectionCopyController
                val callback = second as Function2<Any?, Any?, Any?>
                val enabled = arg1 as Boolean
                val timestamp = arg2 as Long
                // The state provider is invoked twice, once for canStart and once for isAllowed,
                // and both checks must pass before anything changes.
                if (controller.stateProvider.invoke().canStart() && controller.stateProvider.invoke().isAllowed()) {
                    // The edit receives the callback together with this call's flag and timestamp.
                    controller.runEdit(BoolLongCallbackInvoker(callback, enabled, timestamp))
                    // pendingSync is set only after runEdit, and it is true only when both the
                    // incoming flag and the selection's enabled are true. For example, enabled
                    // true with a disabled selection gives false.
                    controller.pendingSync = enabled && controller.selectionState.enabled
                }
                // Id 3 returns Unit whether or not the edit ran.
                Unit
            }
            4 -> GiftLineRow(first as CreditSource, second as Modifier2)
            6 -> RecordingCard(first as Label, second as Modifier2)
            7 -> showStatusLabel(first as ListSection, second as Modifier2)
            13 -> showStatusIcon(first as ToolUse, second as ToolKind)
            14 -> showGlyphTitle(first as IconGlyph, second as String)
            15 -> RunRow(first as AutomationRun, second as ValueCallback2)
            16 -> AutomationReceiptCard(first as AutomationReceipt, second as ActionCallback)
            18 -> AccountSecurityScreen(first as ActionCallback, second as AccountDeletionViewModel)
            19 -> AccountDeleteRow(first as DeleteAccountState, second as ActionCallback)
            20 -> StorageScreen(first as ActionCallback, second as CacheCleanupViewModel)
            21 -> showAvatar(first as AuthenticatedUser, second as String)
            // Unlike its neighbours, id 22 calls through the DrawerContentScaffold object rather
            // than a top-level function.
            22 -> DrawerContentScaffold.SubscriptionSection(first as SettingsViewModel, second as ActionCallback)
            23 -> SettingsScreen(first as ActionCallback, second as NotificationSettingsViewModel)
            24 -> AppearanceRow(first as ThemeMode, second as ValueCallback2)
            25 -> showLanguageRow(first as LanguageSetting, second as ValueCallback2)
            26 -> UsageCard(first as DedicatedResourcePackageUiModel, second as ValueCallback2)
            else -> SettingsGroup(first as UsageUiModel, second as ValueCallback2)
        }
    }
}
