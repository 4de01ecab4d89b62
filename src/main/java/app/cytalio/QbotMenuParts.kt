package app.cytalio

import app.automation.AutomationDraft
import app.automation.AutomationSource2
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.model.ComposerOperation
import app.model.ComposerQueueCapability
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import com.alnevio.mobile.features.qbot.QbotAction

/*
 * What QbotMenuContent's four menus read, written from that file over the built classes it means:
 * an item's action buttons (QbotItemRenderer), the composer queue (ComposerQueueState, its items and capabilities)
 * and the automation screen's state, draft and view model.
 */

/** The order of an item's action buttons in a row: primary and danger ones last (QbotComparators mode 4). */
internal val qbotPartOrder: Comparator<Any?> = QbotComparators(4)

/** One action button of [item] ([part] is the action with its index). */
@androidx.compose.runtime.Composable
internal fun QbotItemPart(
    item: com.alnevio.mobile.features.qbot.QbotItem,
    part: IndexedValue<*>,
    state: QbotCardDraft,
    actions: QbotPanelState,
    enabled: Boolean,
) {
    @Suppress("UNCHECKED_CAST")
    renderActionButton(item, part as IndexedValue<QbotAction>, state, actions, enabled)
}

/** The queued message's text, as its menu shows it. */
internal val ComposerQueueItem.summary: String get() = text

/** Sends the queued [item] to the running turn now. */
internal fun ComposerQueueState.steer(item: ComposerQueueItem) {
    dispatchOperation(ComposerOperation.STEER, item.inputID, null) {}
}

/** Takes the queued [item] back out of the queue. */
internal fun ComposerQueueState.withdraw(item: ComposerQueueItem) {
    dispatchOperation(ComposerOperation.WITHDRAW, item.inputID, null) {}
}

/** Whether an edit of a queued message is open; a second one waits until it ends. */
internal fun ComposerQueueState.isRunning(): Boolean = isEditing()

/** What the session lets the queue do. */
internal fun ComposerQueueState.permissions(): ComposerQueueCapability = composerFlags

internal val ComposerQueueCapability.canEdit: Boolean get() = edit

internal val ComposerQueueCapability.canWithdraw: Boolean get() = withdraw

/** Where the draft's automation runs (an edited task's own source, else the chosen one). */
internal fun AutomationDraft.target(): AutomationSource2 = resolveCreationSource()

/** A local automation's settings, as its task was loaded. */
internal class LocalAutomationConfig(val settings: Map<String, Any?>?)

/** The settings of the local automation being edited; null for a new draft or a cloud one. */
@Suppress("UNCHECKED_CAST")
internal val AutomationDraft.localConfig: LocalAutomationConfig?
    get() = original?.takeIf { it.source == AutomationSource2.LOCAL }?.let { LocalAutomationConfig(it.raw["settings"] as? Map<String, Any?>) }

/** No device is there to run local automations (the environments are loaded and none came back). */
internal val AutomationUiState.localRunnerMissing: Boolean get() = !allowsLocal && !environmentsLoading

/** Loads the environments again from the network (the environment error banner's retry). */
internal fun AutomationViewModel2.refresh() = refreshAllSources(true)
