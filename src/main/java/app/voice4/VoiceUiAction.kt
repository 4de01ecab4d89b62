/*
 * A no-argument action object that runs one of several UI click handlers, chosen by opcode, on up
 * to three untyped captured values. Each branch casts first, second and third to the types it
 * needs, so the caller must pass values in the order that branch expects. Opcode 0 returns true;
 * every other branch returns Unit.
 */
package app.voice4

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.SessionController
import app.diagnostics.LanguageSetting
import app.diagnostics.ThemeMode
import app.model.AppUpdateInfo
import app.settings.AboutEntry
import app.settings.AccountDeletionViewModel
import app.settings.ConfiguredBanner
import app.settings.SettingsViewModel
import app.update.DownloadingStatus
import app.update.FailedStatus
import app.update.InstallState
import app.update.InstalledStatus
import app.update.InstallingStatus
import app.update.ReadyStatus
import app.voice6.VoiceHistoryComposerGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VoiceUiAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val opcode: Int,
) : () -> Any {

    /**
     * Takes the state as its second argument but stores it as third, so branch 0 finds the edit
     * flag in third.
     */
    constructor(first: Any?, state: MutableState<*>, second: Any?, opcode: Int) :
        this(first, second, state, opcode)

    /**
     * Builds an opcode 2 action; the context argument is not stored.
     */
    constructor(entry: AboutEntry, context: Context, onOpen: (String, String) -> Unit, link: String) :
        this(entry, onOpen, link, 2)

    override fun invoke(): Any = when (opcode) {
        0 -> {
            val session = first as SessionController?
            val controller = second as DictationController
            val editState = third as MutableState<Boolean>
            // The restore message shows only when a session is present; the submit happens either
            // way, with the current edit flag choosing edit or send.
            session?.also {
                it.gestureTracker.showMessage.invoke(it.gestureTracker.getString.invoke(R.string.composer_action_restore))
            }
            controller.submit(editState.value)
            true
        }
        1 -> {
            val gate = first as VoiceHistoryComposerGate
            val draft = second as VoiceDraft
            val state = third as MutableState<Boolean>
            // Opens the state only while the gate allows actions and the draft is not active.
            if (gate.areActionsEnabled && !draft.isActive) {
                state.value = true
            }
            Unit
        }
        2 -> {
            val entry = first as AboutEntry
            val onOpen = second as (String, String) -> Unit
            val link = third as String
            onOpen.invoke(link, entry.url)
            Unit
        }
        3 -> {
            val scope = first as CoroutineScope
            val showDeleteAccountDialog = third as MutableState<Boolean>
            val viewModel = second as AccountDeletionViewModel
            // The dialog closes at once; sending the code runs afterward in the launched
            // coroutine.
            showDeleteAccountDialog.value = false
            scope.launch { viewModel.sendCode(true) }
            Unit
        }
        4 -> {
            val info = first as AppUpdateInfo
            val viewModel = second as SettingsViewModel
            val onDismiss = third as () -> Unit
            // A forced update's dismissal is not recorded for its version code, but the dialog and
            // the manager are still dismissed.
            if (!info.forceUpdate) {
                viewModel.updateFatigueManager.recordDismissal(info.latestVersionCode)
            }
            onDismiss.invoke()
            viewModel.appUpdateManager.dismiss()
            Unit
        }
        5 -> {
            val viewModel = first as SettingsViewModel
            val updateState = third as MutableState<InstallState?>
            val showDialog = second as MutableState<Boolean>
            // Each listed install state carries update info; any other state, including null,
            // yields none, so no dismissal is recorded.
            val info: AppUpdateInfo? = when (updateState.value) {
                is InstalledStatus -> (updateState.value as InstalledStatus).info
                is DownloadingStatus -> (updateState.value as DownloadingStatus).info
                is ReadyStatus -> (updateState.value as ReadyStatus).info
                is InstallingStatus -> (updateState.value as InstallingStatus).info
                is FailedStatus -> (updateState.value as FailedStatus).info
                else -> null
            }
            if (info != null && !info.forceUpdate) {
                viewModel.updateFatigueManager.recordDismissal(info.latestVersionCode)
            }
            showDialog.value = false
            viewModel.appUpdateManager.dismiss()
            Unit
        }
        6 -> {
            val callback = first as (ThemeMode) -> Unit
            val theme = second as ThemeMode
            val state = third as MutableState<Boolean>
            // The selector state closes before the chosen theme is applied; branch 7 does the same
            // for language.
            state.value = false
            callback.invoke(theme)
            Unit
        }
        7 -> {
            val callback = first as (LanguageSetting) -> Unit
            val language = second as LanguageSetting
            val state = third as MutableState<Boolean>
            state.value = false
            callback.invoke(language)
            Unit
        }
        else -> {
            // Any opcode other than 0 to 7 lands here: with no configured banner setup is
            // requested, otherwise the banner is opened.
            val banner = first as ConfiguredBanner?
            val onNeedsSetup = second as () -> Unit
            val openConfiguredBanner = third as (ConfiguredBanner) -> Unit
            if (banner == null) {
                onNeedsSetup.invoke()
            } else {
                openConfiguredBanner.invoke(banner)
            }
            Unit
        }
    }
}
