package app.chat

import app.ui.getThemeLocals
import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.session.ConfigCallbacks
import app.ui.ThemeLocals
import app.ui.SettingsTheme
import app.diagnostics.AppLogger
import app.diagnostics.LocalizedStrings
import app.cache2.RemoteSessionTasks
import app.session2.RemoteDeviceRepository
import app.chat.ui.DeviceCredentialAuth
import app.artifact.PolicyMode
import app.model.ComposerQueueItem
import app.model.MessageRole
import app.model.EventPayloadSingle
import app.model.ValueItem
import java.io.File
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import androidx.compose.foundation.layout.navigationBarsPadding

fun resolveDraft(
    context: Context,
    uri: Uri,
    signal: CancellationSignal?,
    logFallbacks: Boolean,
): ConversationFileDraft {
    val contentResolver = context.applicationContext.contentResolver
    var displayName: String? = null
    var sizeBytes: Long? = null

    try {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val cursor = contentResolver.query(uri, projection, null, null, null, signal)
        cursor?.use { currentCursor ->
            if (currentCursor.moveToFirst()) {
                val nameColumn = currentCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // DISPLAY_NAME may be absent from the projection result (index -1) or null for
                // some providers; both fall back to the URI-derived name below.
                displayName = if (nameColumn >= 0 && !currentCursor.isNull(nameColumn)) {
                    currentCursor.getString(nameColumn)
                } else {
                    null
                }
                val sizeColumn = currentCursor.getColumnIndex(OpenableColumns.SIZE)
                sizeBytes = if (sizeColumn >= 0 && !currentCursor.isNull(sizeColumn)) {
                    // A negative SIZE is treated as unknown rather than passed on as a length.
                    currentCursor.getLong(sizeColumn).takeIf { it >= 0L }
                } else {
                    null
                }
            }
        }
    } catch (cause: Exception) {
        // SecurityException and both cancellation types are never swallowed, and with logFallbacks
        // false every failure is rethrown.
        if (
            logFallbacks &&
            cause !is SecurityException &&
            cause !is OperationCanceledException &&
            cause !is CancellationException
        ) {
            // A failed metadata query is only tolerated when logging is enabled; permission and
            // cancellation errors always propagate so the caller can stop or report them.
            AppLogger.debug(
                "Alnevio.App",
                "system_share event=metadata_fallback stage=columns error_type=${cause::class.java.name}",
            )
        } else {
            throw cause
        }
    }

    val lastPathSegment = uri.lastPathSegment
    // Fallback name order: provider display name, then the last path segment after any '/', then
    // "file". For ".../docs/report.pdf" with no provider name this gives "report.pdf".
    var resolvedName = lastPathSegment?.substringAfterLast('/', lastPathSegment)?.ifBlank { null } ?: "file"
    // A blank or whitespace-only provider name is ignored so it never replaces the path-derived
    // name.
    displayName?.trim()?.takeIf(String::isNotEmpty)?.let { name ->
        resolvedName = name
    }

    val mimeType = try {
        contentResolver.getType(uri)?.trim()?.takeIf(String::isNotEmpty)
    } catch (cause: Exception) {
        if (
            logFallbacks &&
            cause !is SecurityException &&
            cause !is OperationCanceledException &&
            cause !is CancellationException
        ) {
            AppLogger.debug(
                "Alnevio.App",
                "system_share event=metadata_fallback stage=mime error_type=${cause::class.java.name}",
            )
        } else {
            throw cause
        }
        // With fallbacks enabled, a failed type lookup yields a draft with no MIME type instead of
        // aborting.
        null
    }

    return ConversationFileDraft(
        uri = uri,
        displayName = resolvedName,
        mimeType = mimeType,
        sizeBytes = sizeBytes,
    )
}

fun deleteDraftFile(draft: ConversationFileDraft) {
    draft.filePath?.let { path ->
        runCatching {
            // Deletion failure is ignored; the draft is discarded either way.
            File(path).delete()
        }
    }
}

// Hides user messages that are still waiting in the carried composer queue.
fun List<KeyedItem>.filterOwnMessages(
    carriedQueue: List<ComposerQueueItem>,
): List<KeyedItem> {
    if (carriedQueue.isEmpty()) return this

    // Source UUIDs are compared case-insensitively, so both sides are lowercased.
    val inputIds = carriedQueue
        .mapNotNull { it.sourceUUID?.takeIf(String::isNotBlank)?.lowercase() }
        .toSet()
    // Queue items without a source UUID can only be matched by input ID, and only against
    // controller-originated messages below.
    val inputIdSet = carriedQueue
        .filter { it.sourceUUID.isNullOrBlank() }
        .mapTo(LinkedHashSet()) { it.inputID }
    return filter { item ->
        when (item) {
            is EventItem -> {
                val message = (item.value.listing as? EventPayloadSingle)?.message
                // Non-user events, and events whose payload is not a single message, are always
                // kept.
                if (message?.role != MessageRole.USER) return@filter true
                val queueSource = message.queueSourceUuid?.lowercase()
                val rawSourceUuid = message.sourceUuid
                val sourceUuid = rawSourceUuid?.lowercase()
                // A user message is hidden when its queue source or source UUID matches a queued
                // item, or when it was posted by the controller ("controller-user:" prefix,
                // case-sensitive) and its turn ID matches a queued input ID without a UUID.
                !(
                    queueSource in inputIds ||
                        sourceUuid in inputIds ||
                        (
                            rawSourceUuid?.startsWith("controller-user:", ignoreCase = false) == true &&
                                message.turnId in inputIdSet
                            )
                    )
            }
            is VmItem -> {
                val history = (item.value as? ValueItem)?.value?.historyItem()
                // A history entry is hidden only when it is a "user_message" whose source UUID is
                // queued; anything without a UUID maps to null, which is not in the set, so it is
                // kept.
                history?.takeIf { it.kind == "user_message" }?.source?.uuid?.lowercase()
                    .let { it in inputIds }.not()
            }
            is LiveProcessGroup -> true
        }
    }
}

@Composable
fun EnvironmentKey.title(): String {
    // Cloud environments with a blank key show the localized default-environment label instead of
    // their name.
    return if (this is CloudEnvironmentKey && environment.key.isBlank()) {
        LocalizedStrings.get(R.string.conversation_default_environment)
    } else {
        name
    }
}

@Composable
fun ActionButton(
    text: String,
    tag: String,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .heightIn(min = 48.dp)
            .testTag(tag),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(getThemeLocals().accent, SettingsTheme.current()),
    ) {
        Text(text)
    }
}

fun createCameraCaptureTarget(context: Context): CameraCaptureTarget {
    val directory = File(context.cacheDir, "conversation_images")
    directory.mkdirs()
    // The millisecond timestamp keeps successive captures from overwriting each other in the
    // shared cache directory.
    val file = File(directory, "camera_${System.currentTimeMillis()}.jpg")
    // The authority must match the provider declared for this package, or the URI cannot be
    // granted to the camera app.
    val uri = FileProvider.d(context, file, "${context.packageName}.conversation.fileprovider")
    return CameraCaptureTarget(uri, file)
}

@Composable
fun DeviceSettingsSheet(
    deviceId: String?,
    repository: RemoteDeviceRepository,
    onDismiss: () -> Unit,
) {
    val desktopSource = repository.desktopSource
    val environments by desktopSource.environmentFlow().collectAsState()
    val environmentType = remember(environments, repository) {
        desktopSource.defaultEnvironmentType()
    }
    val account = repository.accountFlow.collectAsState()
    val requestAccount = remember(deviceId, repository) { repository.currentAccount() }
    // The editor is rebuilt only when the device or repository changes, so its tasks and cached
    // values stay bound to the account captured in requestAccount.
    val editor = remember(deviceId, repository) {
        val deviceTask = DeviceRequestTasks(repository, deviceId, requestAccount, 0)
        val accountTask = RemoteSessionTasks(repository, requestAccount, 7)
        val deviceRefreshTask = DeviceRequestTasks(repository, deviceId, requestAccount, 1)
        val deviceUpdateTask = DeviceRequestTask(repository, deviceId, requestAccount)
        val accountAction = AccountActions(repository, 2, requestAccount)
        val addExtraEnvironment = repository.currentDirectory()
            ?.let { directory ->
                directory.devices.any { device ->
                    device.deviceId == deviceId &&
                        !device.isLocal() &&
                        device.defaultEnvironmentAvailable == true
                }
            }
            ?: false
        // Cached profile and accessibility are read under the repository lock and only while
        // requestAccount is still active, so data from a switched-out account is never shown.
        val cachedProfile = synchronized(repository) {
            if (repository.isAccountActive(requestAccount)) repository.deviceProfiles[deviceId] else null
        }
        val profileCacheOwner = DeviceCacheWriter(repository, deviceId, requestAccount, 0)
        val accountRequestTask = AccountRequestTasks(repository, requestAccount, 4)
        val cachedAccessibility = synchronized(repository) {
            if (repository.isAccountActive(requestAccount)) repository.deviceAccessibility[deviceId] else null
        }
        val accessibilityCacheOwner = DeviceCacheWriter(repository, deviceId, requestAccount, 1)
        DeviceState(
            deviceTask,
            accountTask,
            deviceRefreshTask,
            deviceUpdateTask,
            accountAction,
            addExtraEnvironment,
            cachedProfile,
            profileCacheOwner,
            accountRequestTask,
            cachedAccessibility,
            accessibilityCacheOwner,
        ).also { state ->
            repository.accessController?.let { controller ->
                state.applyPolicyMode(controller.policySnapshot()?.policy ?: PolicyMode.Unknown)
            }
        }
    }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // A one-slot holder lets the activity-result callback reach the auth object, which is created
    // after the launcher it depends on.
    val biometricAuth = remember {
        arrayOfNulls<DeviceCredentialAuth>(1)
    }
    val biometricResult = remember(biometricAuth) {
        ConfigCallbacks(8, biometricAuth)
    }
    val biometricLauncher = rememberLauncherForActivityResult(
        contract = androidx.fragment.app.A_2(4),
        onResult = biometricResult,
    )
    // Creating the auth object also fills the holder; the launcher result callback relies on that
    // slot being set.
    val localBiometricAuth = remember(context, biometricLauncher) {
        DeviceCredentialAuth(
            activity = context,
            onPrepared = ConfigCallbacks(9, biometricLauncher),
        ).also { biometricAuth[0] = it }
    }
    val releaseBiometricAuth = remember(localBiometricAuth) {
        ConfigCallbacks(10, localBiometricAuth)
    }
    DisposableEffect(localBiometricAuth, releaseBiometricAuth)
    val title = LocalizedStrings.get(R.string.conversation_session_info_title)
    val environmentTitle = LocalizedStrings.get(R.string.remote_environment_title)
    // Rebuilt whenever the account or editor changes, so the reset compares against the account
    // the sheet was opened for.
    val dismissConnectionUi = remember(account, requestAccount, editor, localBiometricAuth, onDismiss) {
        SelectionResetJob(requestAccount, editor, localBiometricAuth, onDismiss, account)
    }
    LaunchedEffect(account.value, dismissConnectionUi)
    val connectionCleanup = remember(editor, localBiometricAuth) {
        ActionHandler(editor, 14, localBiometricAuth)
    }
    DisposableEffect(editor, connectionCleanup)
    val retryAfter = editor.nextRetryAt
    // Restarted whenever nextRetryAt changes, so only the latest retry time is scheduled.
    val scheduledConnect = remember(editor, localBiometricAuth) {
        ConditionalDispatchCoroutine(editor, localBiometricAuth)
    }
    LaunchedEffect(retryAfter, scheduledConnect)
    val retryTicker = remember(repository, editor) {
        CollectorJob(repository, editor)
    }
    LaunchedEffect(editor, retryTicker)
    val localDeviceId = repository.accessController
    val editorSnapshot = remember(repository, requestAccount, editor) {
        ChatPrefetchJob(
            repository = repository,
            requestAccount = requestAccount,
            editor = editor,
        )
    }
    LaunchedEffect(editor, localDeviceId, editorSnapshot)
    val profileEvents = remember(repository, deviceId, scope, editor) {
        PreviewLoadFlow(
            repository = repository,
            deviceId = deviceId,
            scope = scope,
            editor = editor,
        )
    }
    // The distinct string keys keep the two event collectors, which share the editor key, from
    // being treated as the same effect.
    LaunchedEffect(editor, "settings-events", profileEvents)
    val currentDeviceId = remember(repository, deviceId, scope, editor) {
        ConnectJob(
            repository = repository,
            deviceId = deviceId,
            scope = scope,
            editor = editor,
        )
    }
    LaunchedEffect(editor, "profile-events", currentDeviceId)
    val currentAccessCallback = remember(scope, editor) {
        AndroidlibResultParcel9(0, scope, editor)
    }
    // Runs on each resume, giving the editor a chance to refresh access state after returning from
    // another screen.
    OnResume(currentAccessCallback)
    ShowDeviceEditor(
        busy = editor.isBusy,
        onDismiss = onDismiss,
        canSupervise = editor.canSupervise,
    ) {
        DeviceEditorSheet(
            editor = editor,
            scope = scope,
            environmentType = environmentType,
            biometricAuth = localBiometricAuth,
            title = title,
            environmentTitle = environmentTitle,
            onDismiss = onDismiss,
        )
    }
}
