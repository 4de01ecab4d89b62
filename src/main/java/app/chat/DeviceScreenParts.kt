package app.chat

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.ui.draw.shadow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.artifact.MobileAccessController
import app.artifact.PolicyMode
import app.artifact.RemotePolicySnapshot
import app.model.DeviceSettings
import app.model.DeviceSettingsRequest
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.session2.EnvironmentCatalog
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.ui.getThemeLocals
import com.alnevio.mobile.domain.entities.RemoteDevice
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory
import com.alnevio.mobile.domain.entities.RemoteDeviceProduct
import java.time.Instant
import java.util.WeakHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/*
 * The device management screens' model (DeviceScreens: DevicesRoute, DeviceListScreen, DeviceRow,
 * DeviceSettingsSheet): the rows the list groups the account's devices and environments into, the
 * details a device's info page shows, the loaders, and the repository reads the screens call.
 */

// ---- Environments and devices under the screens' names ----

/** An environment of the account's catalog, as the device list groups it. */
typealias EnvironmentGroup = RemoteEnvironment

/** The catalog's environments, null until they are first loaded. */
val EnvironmentCatalog.groups: StateFlow<List<RemoteEnvironment>?>
    get() = environments

/** The environments last published, read once (the list shows them while a reload runs). */
val EnvironmentCatalog.cachedGroups: List<RemoteEnvironment>?
    get() = environments.value

/** Reloads the environments from the server. */
suspend fun EnvironmentCatalog.refresh(): List<RemoteEnvironment> = refreshFromNetwork()

/** The kind of computer the device reports, one of "desktop", "laptop", "server" or "computer". */
val RemoteDevice.type: String
    get() = effectiveIcon

val RemoteDevice.name: String
    get() = displayName

val RemoteDevice.deviceId: String
    get() = id

/** The host name the device reported itself under. */
val RemoteDevice.hostName: String
    get() = reportedName

val RemoteDevice.hostname: String
    get() = reportedName

/** A legacy device is known by its host name key alone and can't be renamed or given an icon. */
fun RemoteDevice.isLegacy(): Boolean = hasLegacyHostnameKey()

/** A legacy (host-name keyed) device runs on this side of the bridge, with no device record. */
fun RemoteDevice.isLocal(): Boolean = hasLegacyHostnameKey()

/** Whether the device's settings (the remote control policy) can be read and written. */
val RemoteDevice.defaultEnvironmentAvailable: Boolean?
    get() = settingsAvailable

/** Products can be shown or hidden one by one only on a device that lists its products. */
fun RemoteDevice.supportsProductToggles(): Boolean = hasProducts()

/** Whether the device shows for an account of [environmentType]. */
fun RemoteDevice.isAvailableFor(environmentType: EnvironmentType): Boolean = isVisibleFor(environmentType)

/** The device's known products for [environmentType]; all known products when no type is given. */
fun RemoteDevice.productsFor(environmentType: EnvironmentType?): List<RemoteDeviceProduct> =
    if (environmentType == null) (products ?: emptyList()).filter { it.isKnownProduct() } else filterProducts(environmentType)

val RemoteDeviceProduct.type: String
    get() = product

// ---- The list's rows ----

/*
 * The device list's rows under the screens' names: the rows ErrorMapper.buildDeviceEntries builds
 * (names.tsv rows): the cloud sandbox, a computer of the user's, an SSH host.
 */
typealias DeviceGroup = EnvironmentKey
typealias PairedGroup = CloudEnvironmentKey
typealias NearbyGroup = Computer
typealias SavedGroup = SshEnvironment

/** The computer's environments, null while they are not known. */
val Computer.presence: List<RemoteEnvironment>?
    get() = environments

/** Reachable: an environment of it is online (or its environments are not known yet). */
val Computer.isOnline: Boolean
    get() = isAvailable

/** When one of its environments was last active. */
val Computer.lastSeen: Instant?
    get() = firstTimestamp

/** The workspaces, projects and models its environments offer, by name. */
val Computer.sessions: List<String>
    get() = names

/** The host's own name, when it has one beside the address it is reached at. */
val SshEnvironment.alias: String?
    get() = host.name?.takeIf { it.isNotBlank() }

val SshEnvironment.sessions: List<String>
    get() = workspaceNames

/**
 * The device list's rows: the cloud sandbox (when [showDebug] lets the cloud row show), one row per
 * device with its environments, and one per SSH host (ErrorMapper.buildDeviceEntries).
 */
@Suppress("UNCHECKED_CAST")
fun buildGroupedTabs(
    devices: List<RemoteDevice>,
    groups: List<RemoteEnvironment>?,
    showDebug: Boolean,
): List<EnvironmentKey> =
    (ErrorMapper.buildDeviceEntries(ArrayList(devices), groups, showDebug) as List<*>).map { it as EnvironmentKey }

/** The row's title. */
@Composable
fun getDisplayName(group: DeviceGroup): String = when (group) {
    is PairedGroup -> stringResource(R.string.device_management_default_cloud)
    is NearbyGroup -> group.device.displayName
    is SavedGroup -> group.name
}

/** Connected or offline, once the device's environments are known. */
@Composable
fun getStatusText(group: NearbyGroup, environmentType: EnvironmentType): String? {
    if (group.environments == null || !group.device.isVisibleFor(environmentType)) return null
    return stringResource(if (group.isOnline) R.string.device_management_connected else R.string.device_management_offline)
}

/** The edit button's icon of a device row. */
object DeviceIconSlots {
    val editIcon: @Composable () -> Unit = {
        app.ui.drawGlyph(app.ui.IconGlyph.EditLine, 16.sp, getThemeLocals().textSecondary)
    }
}

/** The device list's sections in order, each with its rows, or the loading and error states. */
@Composable
fun DeviceSections(
    listState: LazyListState,
    isLocalOnly: Boolean,
    isRefreshing: Boolean,
    groups: List<DeviceGroup>,
    errorResId: Int?,
    sections: Map<Int, List<DeviceGroup>>,
    accountType: EnvironmentType,
    onOpen: (DeviceGroup) -> Unit,
    onEdit: (String) -> Unit,
) {
    if (groups.isEmpty() && isLocalOnly && !isRefreshing) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.size(24.dp).testTag("devices.loading"))
        }
        return
    }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize().testTag("devices.list"),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    ) {
        if (errorResId != null) {
            item(key = "error") {
                Text(
                    text = stringResource(errorResId),
                    modifier = Modifier.padding(vertical = 8.dp).testTag("devices.error"),
                    color = getThemeLocals().error,
                    fontSize = 13.sp,
                )
            }
        }
        if (groups.isEmpty() && errorResId == null && !isLocalOnly) {
            item(key = "empty") {
                Text(
                    text = stringResource(R.string.device_management_empty_message),
                    modifier = Modifier.padding(vertical = 24.dp).testTag("devices.empty"),
                    color = getThemeLocals().textSecondary,
                    fontSize = 14.sp,
                )
            }
        }
        for ((titleRes, rows) in sections) {
            item(key = "section:$titleRes") {
                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp, start = 4.dp),
                    color = getThemeLocals().textSecondary,
                    fontSize = 13.sp,
                )
            }
            itemsIndexed(rows, key = { _, row -> row.key }) { index, row ->
                DeviceScreens.DeviceRow(
                    group = row,
                    environmentType = accountType,
                    compact = index == 0,
                    dense = index == rows.lastIndex,
                    onTap = { onOpen(row) },
                    onRowAction = { nearby -> onEdit(nearby.device.id) },
                )
            }
        }
    }
}

/** The top bar's refresh action, a spinner while the list loads. */
@Composable
fun RowScope.RefreshActionButton(isLoading: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.testTag("devices.refresh"), enabled = !isLoading) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = stringResource(R.string.device_management_refresh),
                tint = getThemeLocals().textPrimary,
            )
        }
    }
}

/** A message with an OK button. */
@Composable
fun InfoDialog(text: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag("dialog.ok")) {
                Text(stringResource(android.R.string.ok))
            }
        },
        text = { Text(text) },
    )
}

/** A full-width button at the bottom of a page, above the navigation bar. */
@Composable
fun showBottomAction(label: String, tag: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .heightIn(min = 48.dp)
            .testTag(tag),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(getThemeLocals().accent, getThemeLocals().onAccent),
    ) {
        Text(label)
    }
}

// ---- A device's info page ----

/** What a device's info page shows: this phone, a paired device, or a host known by its environments. */
sealed interface DeviceDetails

object LocalDeviceDetails : DeviceDetails

data class RemoteDeviceDetails(val device: RemoteDevice, val details: List<String>) : DeviceDetails

data class HostDeviceDetails(val title: String, val subtitle: String?, val details: List<String>) : DeviceDetails

/** The info page's title. */
fun deviceTitle(info: DeviceDetails): String = when (info) {
    is LocalDeviceDetails -> Build.MODEL ?: ""
    is RemoteDeviceDetails -> info.device.displayName
    is HostDeviceDetails -> info.title
}

/** The status row of a paired device: hidden on mobile when none of its products shows for the account. */
@Composable
fun remoteDeviceStatus(info: RemoteDeviceDetails, clientContext: EnvironmentType): String? =
    if (info.device.hasMobileVisibleProduct(clientContext)) null else stringResource(R.string.device_management_hidden)

private fun RemoteEnvironment.describe(): String = listOfNotNull(name, projectName).distinct().joinToString(" \u00b7 ")

/** The info page of a row: a paired device (editable by its id) or a host; the cloud row has none. */
@Composable
fun DeviceInfoSheet(
    group: DeviceGroup,
    environmentType: EnvironmentType,
    onEdit: (String) -> Unit,
    onBack: () -> Unit,
) {
    val info = when (group) {
        is NearbyGroup -> RemoteDeviceDetails(group.device, group.environments.orEmpty().map { it.describe() })
        is SavedGroup -> HostDeviceDetails(group.name, group.alias, group.workspaceNames)
        is PairedGroup -> LocalDeviceDetails
    }
    DeviceScreens.showDeviceInfo(
        info = info,
        clientContext = environmentType,
        onEdit = { details -> if (details is RemoteDeviceDetails) onEdit(details.device.id) },
        onBack = onBack,
    )
}

// ---- Loading ----

/**
 * Runs [fetch] in [scope], one run at a time: [onLoading] is told when it starts and ends,
 * [onResult] gets what it returns, [onError] the message of a failure (DeviceScreens.deviceErrorMessageRes).
 */
class DeviceLoader<T>(
    private val scope: CoroutineScope,
    private val fetch: suspend () -> T,
    private val onResult: (T) -> Unit,
    private val onError: (Int) -> Unit,
    private val onLoading: (Boolean) -> Unit,
) {
    private var job: Job? = null

    /** Starts a load, cancelling one still running. */
    fun load() {
        job?.cancel()
        job = scope.launch {
            onLoading(true)
            try {
                onResult(fetch())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                onError(DeviceScreens.deviceErrorMessageRes(error))
            } finally {
                onLoading(false)
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}

/** Calls [onResume] each time the screen resumes. */
@Composable
fun DeviceRowHeader(onResume: () -> Unit) {
    DeviceScreens.onResumeEffect(onResume)
}

@Composable
fun OnResume(onResume: () -> Unit) {
    DeviceScreens.onResumeEffect(onResume)
}

// ---- The repository under the device screens' names ----

/** The signed-in account as the device screens read it: its auth state and its environment type. */
class DeviceAccountStore(private val repository: RemoteDeviceRepository) {
    fun observeAccount() = repository.authState

    fun currentAccountType(): EnvironmentType = repository.desktopSource.defaultEnvironmentType()
}

val RemoteDeviceRepository.accountStore: DeviceAccountStore
    get() = DeviceAccountStore(this)

val RemoteDeviceRepository.accountFlow
    get() = authState

/** The directory's devices now (fetched from the server), for the list's pull to refresh. */
suspend fun RemoteDeviceRepository.discoverPairedDevicesNow(): List<RemoteDevice> = fetchDirectory().devices

/** The devices of each directory the repository publishes. */
fun RemoteDeviceRepository.observeDirectorySnapshotState(): Flow<List<RemoteDevice>> =
    directorySnapshots.filterNotNull().map { it.directory.devices }

/** The directory's devices again each time one of them is saved, with the saved copy in its place. */
fun RemoteDeviceRepository.observeSavedDevices(): Flow<List<RemoteDevice>> =
    savedDevices.map { saved ->
        val current = getCurrentDirectory()?.devices.orEmpty()
        if (current.any { it.id == saved.id }) current.map { if (it.id == saved.id) saved else it } else current + saved
    }

fun RemoteDeviceRepository.currentDirectory(): RemoteDeviceDirectory? = getCurrentDirectory()

/** Whether [account] is still the signed-in account the repository works for. */
fun RemoteDeviceRepository.isAccountActive(account: RemoteDeviceRequestContext): Boolean = currentAccount() == account

val RemoteDeviceRepository.accessController: MobileAccessController?
    get() = tracker

fun MobileAccessController.policySnapshot(): RemotePolicySnapshot? = remotePolicySnapshot()

private val profileCaches = WeakHashMap<RemoteDeviceRepository, MutableMap<String?, DeviceSettings>>()
private val accessibilityCaches = WeakHashMap<RemoteDeviceRepository, MutableMap<String?, DeviceSettingsRequest>>()

/**
 * The settings each device last showed, kept while the repository lives so that the sheet opens
 * with them (read and written under the repository's lock, for the account they were read for).
 */
val RemoteDeviceRepository.deviceProfiles: MutableMap<String?, DeviceSettings>
    get() = synchronized(profileCaches) { profileCaches.getOrPut(this) { HashMap() } }

/** The settings change each device has pending (sent, not yet confirmed). */
val RemoteDeviceRepository.deviceAccessibility: MutableMap<String?, DeviceSettingsRequest>
    get() = synchronized(accessibilityCaches) { accessibilityCaches.getOrPut(this) { HashMap() } }

// ---- The settings editor's tasks (DeviceState's arguments) ----

/** Fetches the device (kind 0) or its settings (kind 1) for the account of the request. */
internal fun DeviceRequestTasks(
    repository: RemoteDeviceRepository,
    deviceId: String?,
    account: RemoteDeviceRequestContext,
    kind: Int,
): StoreLoadCoroutine = StoreLoadCoroutine(kind, repository, deviceId.orEmpty(), account)

/** Sends a settings change of the device for the account of the request. */
internal fun DeviceRequestTask(
    repository: RemoteDeviceRepository,
    deviceId: String?,
    account: RemoteDeviceRequestContext,
): DraftSaveContinuation = DraftSaveContinuation(repository, deviceId.orEmpty(), account)

/** Whether the account the sheet was opened for is still the signed-in one (kind 2). */
internal class AccountActions(
    private val repository: RemoteDeviceRepository,
    private val kind: Int,
    private val account: RemoteDeviceRequestContext,
) : () -> Any? {
    override fun invoke(): Any? = repository.isAccountActive(account)
}

/**
 * Before a settings save (kind 4): whether the account may still control its devices remotely
 * (the access controller's answer, when there is one) and is still the signed-in account.
 */
internal class AccountRequestTasks(
    private val repository: RemoteDeviceRepository,
    private val account: RemoteDeviceRequestContext,
    private val kind: Int,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val allowed = repository.tracker?.canUseRemote() ?: true
        return allowed && repository.isAccountActive(account)
    }
}

/**
 * Keeps what the editor reports for the device: its applied settings (kind 0, deviceProfiles) or
 * its pending change (kind 1, deviceAccessibility), only while the account is still the signed-in one.
 */
internal class DeviceCacheWriter(
    private val repository: RemoteDeviceRepository,
    private val deviceId: String?,
    private val account: RemoteDeviceRequestContext,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        synchronized(repository) {
            if (!repository.isAccountActive(account)) return
            if (kind == 0) {
                if (value == null) repository.deviceProfiles.remove(deviceId) else repository.deviceProfiles[deviceId] = value as DeviceSettings
            } else {
                if (value == null) repository.deviceAccessibility.remove(deviceId) else repository.deviceAccessibility[deviceId] = value as DeviceSettingsRequest
            }
        }
    }
}

/** Applies the access controller's remote-control policy to the editor. */
internal fun DeviceState.applyPolicyMode(mode: PolicyMode) {
    editor.setPolicy(mode)
}

// ---- The device editor's bottom sheet ----

/**
 * The look of the device editor's sheet, in the names the editor gives it, as the app's
 * [app.ui.BottomSheetStyle]: the grabber, the container colour, the scrim's opacity over black and
 * the largest share of the screen it may take; [dismissOnBackPress] is kept for the built
 * [app.ui.AppBottomSheet].
 */
internal fun BottomSheetStyle(
    showDragHandle: Boolean,
    containerColor: androidx.compose.ui.graphics.Color,
    scrimAlpha: Float,
    maxHeightFraction: Float,
    dismissOnBackPress: Boolean,
): app.ui.BottomSheetStyle = app.ui.BottomSheetStyle(
    showGrabber = showDragHandle,
    backgroundColor = containerColor,
    scrimColor = androidx.compose.ui.graphics.Color.Black.copy(alpha = scrimAlpha),
    maximumHeightFraction = maxHeightFraction,
    draggable = dismissOnBackPress,
)

// ---- The editor's rows ----

/** A section title above a card of rows. */
@Composable
fun SectionHeader(text: String) {
    DeviceScreens.showSectionTitle(text)
}

@Composable
fun showTitle(text: String) {
    DeviceScreens.showSectionTitle(text)
}

/** The switch row that shows or hides a device's products on mobile. */
@Composable
fun ProductToggleRow(
    title: String,
    checked: Boolean,
    enabled: Boolean,
    indent: androidx.compose.ui.unit.Dp,
    onChange: (Boolean) -> Unit,
) {
    DeviceScreens.DeviceVisibilityRow(title, checked, enabled, indent.value, onChange)
}

/** The title and description colours of a settings row. */
@Composable
fun titleColor(): androidx.compose.ui.graphics.Color = getThemeLocals().textPrimary

@Composable
fun subtitleColor(): androidx.compose.ui.graphics.Color = getThemeLocals().textSecondary

/** The frame of the remote control card. */
@Composable
fun borderColor(): androidx.compose.ui.graphics.Color = getThemeLocals().outline

val cardCornerRadius: androidx.compose.ui.unit.Dp = app.theme.CardCornerRadius

/** A click that hands [value] to [action] (a row's edit button hands its row on). */
class FormatterSpec<T>(
    private val action: (T) -> Unit,
    private val kind: Int,
    private val value: T,
) : () -> Unit {
    override fun invoke() {
        action(value)
    }
}

// ---- The remote control card's reads of the settings editor ----

/** The editor is saving the remote control policy. */
internal val DeviceEditorRemoteControl.isSaving: Boolean
    get() = loading

/** The remote control policy in force (allowed, disabled, or not known yet). */
internal val DeviceSettingsStore.effectivePolicy: androidx.compose.runtime.State<PolicyMode>
    get() = policy

/** The settings the device showed last time, shown until the server answers. */
internal class DevicePolicyPreview(val policy: DeviceSettings)

internal fun DeviceSettingsStore.getDevicePolicy(): DevicePolicyPreview? = previewSettings.value?.let(::DevicePolicyPreview)

internal val DeviceSettingsStore.hasLocalState: Boolean
    get() = hasLocalState()

internal val DeviceSettingsStore.isAllowed: Boolean
    get() = isAllowed()

/** The toggles take a change: nothing is being written and no change waits for the server. */
internal val DeviceSettingsStore.canShowPreview: Boolean
    get() = !isWriteLocked() && getPendingRequest() == null

/** The message of the last failure, a string resource. */
internal val DeviceSettingsStore.errorMessage: androidx.compose.runtime.State<Int?>
    get() = messageRes

/** The change sent and not yet confirmed. */
internal val DeviceSettingsStore.activeRequest: DeviceSettingsRequest?
    get() = getPendingRequest()

/** The settings can be loaded again: syncing is on and nothing is being edited or written. */
internal val DeviceSettingsStore.canReload: Boolean
    get() = isApplying() && !isEditing() && !isWriteLocked()

internal val DeviceSettingsStore.isLoading: androidx.compose.runtime.State<Boolean>
    get() = queryInFlight

/** A query waits to run again once the one in flight ends. */
internal val DeviceSettingsStore.isReloading: Boolean
    get() = deferredQuery

/**
 * The environment type of the desktop the account works with, the type new environments get: the one stored for the
 * account, else the last one resolved, else IDE (what the source manager answers while the desktop source is not on).
 */
fun app.account.ConfigProvider.defaultEnvironmentType(): EnvironmentType =
    currentSource() ?: getSourceFlow().value?.environmentType ?: EnvironmentType.IDE

// ---- Automation markers (DeviceScreens.buildGroupedTabs over messages and rendered rows) ----

/**
 * Where a turn group starts: the message that opened it, by id and source uuid. Two keys match
 * when they share a source uuid, or else a message id; [Initial] (neither) is the group opened
 * before any user-visible message.
 */
data class permission3IdentityKey(val messageId: String?, val sourceUuid: String?) {
    fun matches(other: permission3IdentityKey): Boolean = when {
        sourceUuid != null && other.sourceUuid != null -> sourceUuid == other.sourceUuid
        messageId != null || other.messageId != null -> messageId == other.messageId
        else -> true
    }

    companion object {
        val Initial = permission3IdentityKey(messageId = null, sourceUuid = null)
    }
}

/** The messages of one turn, from [startKey] on: whether the turn has ended, and the automation receipts it left, by automation id. */
class TurnGroup(val startKey: permission3IdentityKey) {
    var closed: Boolean = false
    val pending: MutableMap<String, app.model.AutomationReceipt> = LinkedHashMap()
}

/** The automations a finished turn created or removed, shown after the row of [markerAfterMessageId]. */
data class AutomationMarker(
    val markerAfterMessageId: String,
    val notes: List<app.model.AutomationReceipt>,
)

val app.model.AutomationReceipt.automationId: String
    get() = automationID

val app.model.Message.turnId: String?
    get() = turnID

/** The message rules the turn grouping reads. */
object MessageRules {
    /** A message that ends its turn: one with a stop reason or an end-of-turn sequence number, or a confirmed interrupt. */
    fun closesGroup(message: app.model.Message): Boolean =
        message.stopReason != null || message.endTurnSequenceNumber != null || message.isSystemInterrupt
}

/** Which messages the user sees as their own turn's start. */
object QbotSupport {
    /** A user message, except the control messages a cancel or a permission answer sends. */
    fun isUserVisibleMessage(message: app.model.Message): Boolean {
        if (message.role != app.model.MessageRole.USER) return false
        return when (message.semanticType?.lowercase(java.util.Locale.ROOT)) {
            "control_cancel_request", "control_cancel", "control_request", "control_response" -> false
            else -> true
        }
    }
}

/** A row of the rendered timeline. */
typealias RenderedMessage = KeyedItem

/** The row's key in the timeline's list. */
fun KeyedItem.listKey(): String = key

object RenderedMessages {
    /** The message a rendered row shows, when it shows one message. */
    fun sourceMessage(row: KeyedItem): app.model.Message2? =
        ((row as? EventItem)?.value?.displayMessage as? app.model.EventPayloadSingle)?.message
}

// ---- The message reducers' reads of app.model.Message ----

/** The message's text, its markdown blocks joined (Message.text under its Java name). */
fun app.model.Message.getText(): String = text

/** The first tool use among the message's blocks. */
fun findFirstToolUse(message: app.model.Message): app.model.ToolUse? =
    message.content.firstNotNullOfOrNull { (it as? app.model.ToolUseBlock)?.toolUse }

val app.model.ToolUseBlock.toolCall: app.model.ToolUse
    get() = toolUse

val app.model.AskUserBlock.request: app.model.AskUserPrompt
    get() = askUser

val app.model.ApprovalBlock.request: app.model.Approval
    get() = approval

/**
 * [result] with the timeline placement of all the copies it merges: the source timestamp it has
 * (else the first one a copy has) and the earliest timeline order; an assistant message also takes
 * the ids and fragments by which the copies are matched.
 */
fun app.model.ConversationTimeline.mergeTimelineSource(
    result: app.model.Message,
    vararg sources: app.model.Message,
): app.model.Message {
    val all = listOf(result) + sources
    val timestamp = result.sourceTimestamp ?: all.firstNotNullOfOrNull { it.sourceTimestamp }
    val order = all.mapNotNull { it.timelineOrder }.minOrNull()
    var message = if (timestamp != result.sourceTimestamp || order != result.timelineOrder) {
        result.copy(sourceTimestamp = timestamp, timelineOrder = order)
    } else {
        result
    }
    if (message.role != app.model.MessageRole.ASSISTANT) return message
    val identity = sources.fold(message.identity) { merged, source ->
        val keys = source.identity
        merged.copy(
            canonicalIDs = merged.canonicalIDs + keys.canonicalIDs,
            deliveryIDs = merged.deliveryIDs + keys.deliveryIDs,
            markdownFragments = (merged.markdownFragments + keys.markdownFragments).distinct(),
            sourceTimestamps = merged.sourceTimestamps + keys.sourceTimestamps,
            claimedThinkingBlocks = merged.claimedThinkingBlocks + keys.claimedThinkingBlocks,
            supersededStreamingMessageIDs = merged.supersededStreamingMessageIDs + keys.supersededStreamingMessageIDs,
            canonicalSnapshotIDs = merged.canonicalSnapshotIDs + keys.canonicalSnapshotIDs,
        )
    }
    if (identity != message.identity) message = message.copy(identity = identity)
    return message
}

/** When the message was sent (the reducers' name for sentAt). */
val app.model.Message.timestamp: Instant
    get() = sentAt

/**
 * A copy of the message with the fields the reducers name in their own spelling: [messageId] (id),
 * [timestamp] or [sentAt], [sourceUuid] (sourceUUID) and [canonicalMessageId] (canonicalMessageID).
 */
fun app.model.Message.copy(
    messageId: String = id,
    content: List<app.model.MessagePart> = this.content,
    sentAt: Instant = this.sentAt,
    timestamp: Instant = sentAt,
    semanticType: String? = this.semanticType,
    sourceUuid: String? = sourceUUID,
    stopReason: String? = this.stopReason,
    sequenceNumber: Int? = this.sequenceNumber,
    canonicalMessageId: String? = canonicalMessageID,
    rawBody: String? = this.rawBody,
    thinkingText: String? = this.thinkingText,
    endTurnSequenceNumber: Int? = this.endTurnSequenceNumber,
    identity: app.model.ConversationMessageIdentity = this.identity,
): app.model.Message = copy(
    id = messageId,
    content = content,
    sentAt = timestamp,
    semanticType = semanticType,
    sourceUUID = sourceUuid,
    stopReason = stopReason,
    sequenceNumber = sequenceNumber,
    canonicalMessageID = canonicalMessageId,
    rawBody = rawBody,
    thinkingText = thinkingText,
    endTurnSequenceNumber = endTurnSequenceNumber,
    identity = identity,
)

/** The merge of [result] with the copies it replaces, for the reducers' app.model.Message (mergeTimelineSource). */
fun app.model.ConversationTimeline.mergeSources(
    result: app.model.Message,
    vararg sources: app.model.Message,
): app.model.Message = mergeTimelineSource(result, *sources)

/** The event type the message was delivered under (display_pending_snapshot, display_history_append ...): its semantic type. */
val app.model.Message.displayEventType: String?
    get() = semanticType

/** The id the message keeps through merges. */
val app.model.Message.stableId: String
    get() = id

/** The channel the message came through: a voice conversation's messages carry a voice identity. */
val app.model.Message.channel: ChannelKind
    get() = if (voiceIdentity != null) ChannelKind.Voice else ChannelKind.Task

// ---- The device editor sheet over DeviceState ----

/**
 * The device editor's body for [editor]: the alias, icon and product visibility draft, the remote
 * control card of its settings, and Save, which writes the draft and the settings (DeviceState.pair)
 * and closes the sheet once both are written.
 */
@Composable
internal fun DeviceEditorSheet(
    editor: DeviceState,
    scope: CoroutineScope,
    environmentType: EnvironmentType,
    biometricAuth: app.chat.ui.DeviceCredentialAuth,
    title: String,
    environmentTitle: String,
    onDismiss: () -> Unit,
) {
    val draft = editor.deviceInfo
    val device = editor.device
    val settings = editor.editor
    fun editSettings(change: (DeviceSettings) -> DeviceSettings) {
        val current = settings.getPolicySnapshot() ?: settings.getPolicyState()?.settings ?: return
        settings.setPolicySnapshot(change(current))
    }
    val remoteControl = if (editor.editable) {
        DeviceEditorRemoteControl(
            state = settings,
            enabled = !editor.isSaving && !editor.isRefreshing,
            loading = editor.isSaving,
            onAllow = { allowed -> editSettings { it.copy(allowMobileRemoteControl = allowed) } },
            onKeepAwake = { keepAwake -> editSettings { it.copy(keepAwake = keepAwake) } },
            onReload = { scope.launch { settings.queryPolicy() } },
        )
    } else {
        null
    }
    androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth().testTag("devices.editor.sheet")) {
        with(DeviceScreens) {
            DeviceEditorContent(
                device = device,
                alias = draft.alias,
                selectedIcon = draft.icon,
                saving = editor.isSaving,
                saveError = editor.error,
                aliasValid = device == null || device.isLegacy() || draft.alias.isNotBlank(),
                loadFailed = device == null && editor.error != null && !editor.isRefreshing,
                canSave = editor.canSend,
                onAliasChange = { alias -> editor.setDeviceInfo(draft.copy(alias = alias)) },
                onIconChange = { icon -> editor.setDeviceInfo(draft.copy(icon = icon)) },
                onReload = { LaunchActionLambda(1, scope, editor).invoke() },
                onDismiss = onDismiss,
                onSave = { scope.launch { if (editor.pair()) onDismiss() } },
                visibility = DeviceEditorVisibility(
                    overrides = draft.visibility,
                    onChange = { overrides ->
                        @Suppress("UNCHECKED_CAST")
                        editor.setDeviceInfo(draft.copy(visibility = overrides as Map<String, Boolean>))
                    },
                    desktopSource = environmentType,
                ),
                remoteControl = remoteControl,
            )
        }
    }
}

// ---- Attachment drafts ----

/** Whether the file draft is an image, by its MIME type (ConversationFileDraft.isImage()). */
val ConversationFileDraft.isImage: Boolean
    get() = isImage()

/** The drafts sorted into images and other files, in the order given. */
fun NormalizedAttachmentDrafts(
    imageDrafts: List<ConversationImageDraft>,
    fileDrafts: List<ConversationFileDraft>,
): NormalizedAttachmentDrafts = NormalizedAttachmentDrafts(ArrayList<Any?>(imageDrafts), ArrayList<Any?>(fileDrafts))

// ---- The composer queue rows' theme reads ----

/** The current theme's palette, as `ThemeLocals.current` (the composition local's value). */
object CurrentThemeLocals {
    val current: app.ui.ThemeColors
        @Composable
        @androidx.compose.runtime.ReadOnlyComposable
        get() = getThemeLocals()
}

/** The faint fill behind small controls. */
val app.ui.ThemeColors.fillTertiary: androidx.compose.ui.graphics.Color
    get() = fill

val app.ui.ThemeColors.backgroundPrimary: androidx.compose.ui.graphics.Color
    get() = background

val app.ui.ThemeColors.pageBackground: androidx.compose.ui.graphics.Color
    get() = background

/** A text or glyph size in sp. */
fun Int.size(): androidx.compose.ui.unit.TextUnit = this.sp

typealias IconGlyphs = app.ui.IconGlyph

/** Draws [icon] at [size] in [tint] (the secondary text colour unless given). */
@Composable
fun IconGlyph(
    icon: app.ui.IconGlyph,
    size: androidx.compose.ui.unit.TextUnit,
    tint: androidx.compose.ui.graphics.Color = getThemeLocals().textSecondary,
) {
    app.ui.drawGlyph(icon, size, tint)
}

// ---- Render rows ----

/** The timeline entry a row shows (a value item, or a gap). */
val VmItem.item: app.model.LabeledItem
    get() = value

/** The history item a value row shows. */
val app.model.ValueItem.item: app.model.VmHistoryItem
    get() = value.item

/** Whether the message has a tool use step. */
fun hasToolUseStep(message: app.model.Message): Boolean =
    message.content.any { it is app.model.ToolUseBlock }

/** Whether the message has a markdown step with text. */
fun hasMarkdownStep(message: app.model.Message): Boolean =
    message.content.any { it is app.model.MarkdownBlock && it.text.isNotBlank() }

/**
 * Two pieces of one streamed body in order: the second follows the first directly, so deltas
 * that split a word or a line join back up unchanged.
 */
fun app.bridge.StringFormatter.joinText(first: String, second: String): String = concat(first, second)

// ---- The turn activity's panels ----

/** A panel above the composer (the turn's todo list, its agents): a rounded card of rows. */
@Composable
fun QueuePanel(
    modifier: Modifier,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit,
) {
    androidx.compose.foundation.layout.Column(
        modifier = modifier
            .background(getThemeLocals().card, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        content = content,
    )
}

/** The todo card's title: how many of its items are done, of how many. */
fun actionTodoListTitle(list: app.model.Todo): String {
    val done = list.items.count { it.status == app.model.ExecutionStatus.COMPLETED }
    return "$done/${list.items.size}"
}

/** The mark in front of a todo item: done, failed, running or waiting. */
fun actionTodoStatusIcon(status: app.model.ExecutionStatus): String = when (status) {
    app.model.ExecutionStatus.COMPLETED -> "\u2713"
    app.model.ExecutionStatus.FAILED -> "\u2717"
    app.model.ExecutionStatus.IN_PROGRESS -> "\u25B6"
    app.model.ExecutionStatus.PENDING -> "\u25CB"
}

/** The automation id tests find a node by (its test tag). */
fun Modifier.automationId(tag: String): Modifier = automationTag(tag)

// ---- The segmented selector ----

/** One segment of a segmented selector: its key and what it draws, given whether it is selected. */
class SegmentOption(
    val key: String,
    val content: @Composable (selected: Boolean) -> Unit,
)

/** The raised container colour of segmented controls. */
val app.ui.ThemeColors.surfaceContainer: androidx.compose.ui.graphics.Color
    get() = surfaceContainerHigh

/** The display state the message was delivered in (display_pending_snapshot ...): its semantic type. */
val app.model.Message.displayState: String?
    get() = semanticType

// ---- Composer drafts and own-message rows ----

/** The app's own copy of the draft's file, which is deleted with the draft. */
val ConversationFileDraft.filePath: String?
    get() = appOwnedFilePath

val ConversationFileDraft.path: String?
    get() = appOwnedFilePath

/** The draft's file is a temporary copy the app made (and so removes when the draft goes). */
val ConversationFileDraft.isTemporary: Boolean
    get() = appOwnedFilePath != null

val app.model.Message2.turnId: String?
    get() = turnID

/** The row's display listing. */
val app.model.DisplayRowItem.listing: app.model.Listing
    get() = displayMessage

/** The history item the timeline entry holds. */
fun app.model.VmTimelineItem.historyItem(): app.model.VmHistoryItem = item

/** The tallest a scrolling panel above the composer grows before it scrolls. */
val ScrollPanelMaxHeight: androidx.compose.ui.unit.Dp = 240.dp

/** The height of the fade at a scrolling panel's edge. */
val ScrollFadeHeight: androidx.compose.ui.unit.Dp = 16.dp

/** The message of a failed device load or save (DeviceState's refresh): deviceErrorMessageRes. */
fun DeviceScreens.getErrorMessage(error: Throwable): Int =
    deviceErrorMessageRes(error as? Exception ?: Exception(error))

// ---- The composer queue (ComposerQueue, QueueItem) over the queue's state ----

/** The queue shows once the composer of the current thread supports it. */
internal val app.session3.ComposerQueueState.showQueue: Boolean get() = isReady()

/** The queued items shown as rows: the snapshot's visible items, without the local previews. */
internal val app.session3.ComposerQueueState.queue: List<app.model.ComposerQueueItem>
    get() = getVisibleItems().filterNot { isPendingMessage(it.inputID) }

/** The last queue operation failed, so a failed send offers a network retry. */
internal val app.session3.ComposerQueueState.showNetworkRetry: Boolean get() = failed

/** Sends a failed add of [requestId] again, with its tracked request. */
internal fun app.session3.ComposerQueueState.retryPendingMessage(requestId: String) {
    requests[requestId]?.let { dispatch(it) }
}

/** Opens the editor on the queued item [inputId], from the snapshot it is shown in. */
internal suspend fun app.session3.ComposerQueueState.startEditing(inputId: String) {
    val item = getVisibleItems().firstOrNull { it.inputID == inputId } ?: return
    editingId = inputId
    editingText = item.text
    editTarget = item
    editBaseId = queueStatus.snapshot?.revision
    editVersion = queueStatus.snapshot?.epoch
}

/** A failed send's id: its request id. */
internal val app.session3.PendingEditMessage.id: String get() = requestID

/** The queue's status as a row reads it: the snapshot it shows ([current]: revision and epoch). */
internal class QueueStatusRead(val current: app.model.ComposerQueueSnapshot?)

internal val app.session3.ComposerQueueState.getQueueStatus: QueueStatusRead get() = QueueStatusRead(queueStatus.snapshot)

/** The queue runs: it is ready, synced and may operate. */
internal fun app.session3.ComposerQueueState.isRunning(): Boolean = canOperate()

/** Sending is held back for now (the composer may not send). */
internal fun app.session3.ComposerQueueState.isPaused(): Boolean = !canSend()

/** An operation on the input [inputId] is in flight. */
internal fun app.session3.ComposerQueueState.containsMessage(inputId: String): Boolean = inputId in inFlightKeys

/** Inputs being steered into the conversation. */
internal fun app.session3.ComposerQueueState.getSteeredMessages(): Set<String> = steeringIds

/** Inputs still shown as local previews (their add is not in a snapshot yet). */
internal fun app.session3.ComposerQueueState.getPendingMessages(): Set<String> = pendingMessages.map { it.item.inputID }.toSet()

/**
 * A queued row as ComposerQueue shows it: the row of [DeviceScreens.QueueItem], usable while the
 * queue runs; steering it clears the row's selection and sends the operation. The row's cancel
 * button (cancel-read) ends its full-text read: the read is dropped and answered with no text.
 */
@Composable
internal fun QueueItem(
    item: app.model.ComposerQueueItem,
    controller: app.session3.ComposerQueueState,
    isSelected: Boolean,
    onToggleSelected: () -> Unit,
    onEdit: () -> Unit,
    onClearSelection: () -> Unit,
) {
    DeviceScreens.QueueItem(
        item = item,
        session = controller,
        isInteractionEnabled = controller.canOperate(),
        onEdit = onEdit,
        onSteer = {
            onClearSelection()
            controller.dispatchOperation(app.model.ComposerOperation.STEER, item.inputID, null) {}
        },
        onCancel = {
            controller.requests.values
                .filter { it.source.operation == app.model.ComposerOperation.GET_ITEM && it.source.inputID == item.inputID }
                .forEach { read ->
                    controller.removeOperation(read)
                    read.mapper?.invoke(null)
                }
        },
    )
}

/** The app's dropdown menu: [widthDp] wide; while [focusable] it takes focus (and back closes it). */
@Composable
internal fun AppDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    focusable: Boolean,
    widthDp: Int,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit,
) {
    androidx.compose.material3.DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.width(widthDp.dp),
        properties = androidx.compose.ui.window.PopupProperties(focusable = focusable),
        content = content,
    )
}

// ---- Artifact images in a message (renderLocalImage, FileCard) ----

/**
 * The markdown images' artifact context (artifacts, content loader, open and visibility callbacks)
 * that the conversation screen provides; without one, images of artifacts show their placeholder.
 */
internal val LocalArtifactImageContext = androidx.compose.runtime.staticCompositionLocalOf<ArtifactImageContext?> { null }

/**
 * Loads an artifact's image: its cached content where the policy lets it be viewed, else its
 * content from the session; a failure (or a policy that forbids viewing) shows the placeholder.
 */
internal suspend fun ArtifactImageContext.loadImage(artifact: app.model.ArtifactListItem, download: Boolean): ArtifactImageState =
    try {
        val cached = loadCachedContent(artifact)
        LoadedModel(cached ?: loadContent.run(artifact).data)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ImageLoadFailed
    }

/** Asks for an artifact's image in full: the screen is told the artifact is in view, which fetches it. */
internal fun ArtifactImageContext.requestDownload(artifact: app.model.ArtifactListItem) {
    onVisibilityChanged.invoke(artifact, true)
}

/** An artifact image's load: still loading ([HelpState]), failed ([ImageLoadFailed]) or [LoadedModel]. */
sealed interface ArtifactImageState

/** The artifact image is loading. */
object HelpState : ArtifactImageState

/** The artifact image could not be loaded. */
object ImageLoadFailed : ArtifactImageState

/** The artifact image's model, as the image loader takes it (a file, a uri or bytes). */
data class LoadedModel(val model: Any) : ArtifactImageState

/** Whether the file at this path is an image (a still or an animated one). */
internal fun String.isImageFile(): Boolean {
    val kind = app.model.FileTypeDetector.classify(this)
    return kind == app.model.ContentKind.IMAGE || kind == app.model.ContentKind.ANIMATED_IMAGE
}

/** An artifact's file name as a message's image reads it (its display name). */
internal val app.model.ArtifactListItem.name: String get() = displayName

// ---- Small reads of built classes ----

/** A desktop environment: one of the local kinds (IDE, editor agent, the desktop app). */
internal fun app.model.EnvironmentType.isDesktop(): Boolean = isLocal

/** Whether the thread runs in a virtual workspace (then it has no host to name). */
internal fun app.model.ConversationThread.isVirtual(): Boolean = isVirtual

/** The host a thread's device is named by: its device's name. */
internal val app.model.ConversationThread.deviceLabel: String get() = deviceName

/** The brand colour (the accent slot). */
internal val app.ui.ThemeColors.brand: androidx.compose.ui.graphics.Color get() = primary

/** An attachment's kind as the draft checks name it. */
typealias ImageSourceType = AttachmentKind2

// ---- The remote-control card's reads of the device settings ----

/** The settings' message to show once as a toast (a string resource), or none. */
internal val DeviceSettingsStore.toastMessage: androidx.compose.runtime.MutableState<Int?> get() = messageRes

/** The toast was shown: the message is cleared. */
internal fun DeviceSettingsStore.clearToastMessage() = setMessageRes(null)

/** Remote control runs on the device: the settings in force allow it. */
internal fun DeviceSettingsStore.isRunning(): Boolean =
    (getPolicySnapshot() ?: getPolicyState()?.settings)?.allowMobileRemoteControl == true

/** Remote control is being turned on: the card's save is running. */
internal val DeviceEditorRemoteControl.starting: Boolean get() = loading

/** A cloud environment's own name as the device list keys its row title by (blank: the default environment). */
internal val app.model.RemoteEnvironment.key: String get() = name

/** A thread's host as its details sheet names it: its device's display name, else its device name. */
fun getDisplayName(thread: app.model.ConversationThread): String =
    thread.device?.displayName?.takeIf { it.isNotBlank() } ?: thread.deviceName

/** The host line under it (none for a virtual workspace). */
internal fun getHostName(thread: app.model.ConversationThread): String? = with(DeviceScreens) { thread.getHostName() }

/** The markdown that leads a message's step cards (read as a pair's first). */
internal val MessageMarkdownSection.first: String get() = markdown

/** The markdown that trails them (read as a pair's second). */
internal val MessageMarkdownSection.second: String get() = pending

/** The session a message body belongs to, as its load log names it. */
internal val ConversationBodyReference.sessionId: String get() = sessionID
