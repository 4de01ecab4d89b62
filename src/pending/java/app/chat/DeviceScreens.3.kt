package app.chat

import app.ui.isDarkTheme
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.size.Dimension
import coil3.size.Size
import java.security.MessageDigest
import java.time.Instant
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/** Emits the text of every markdown block, separating consecutive blocks with a blank line. */
suspend fun sendAllSuspend(
    blocks: List<ContentBlock>,
    chatRepo: ChatRepositoryContract,
    emit: suspend (String) -> Unit,
) {
    var first = true
    for (b in blocks) {
        if (b is ContentBlock.Markdown) {
            // Checks cancellation before each block, so a cancelled caller stops between emits
            // rather than after the whole list.
            coroutineContext.ensureActive()
            // The separator is skipped for non-markdown blocks, and first is only cleared after an
            // emit. This means "\n\n" appears only between emitted texts. An empty list or one
            // with no markdown emits nothing.
            if (!first) emit("\n\n")
            emit(b.text)
            first = false
        }
    }
}

/** Invokes [onResume] whenever the current lifecycle owner reaches ON_RESUME. */
@Composable
fun onResumeEffect(onResume: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the observer call the newest callback. It does so without
    // re-registering whenever the caller passes a new lambda.
    val latestOnResume by rememberUpdatedState(onResume)
    // Keyed on the owner, so a new lifecycle owner gets a fresh observer. onDispose removes the
    // old one so it does not outlive the composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                latestOnResume()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

@Composable
fun formatDateTime(instant: Instant?, fallback: String): String {
    // A null instant returns the fallback before LocalContext is read.
    if (instant == null) return fallback
    val context = LocalContext.current
    val date = Date.from(instant)
    val datePart = DateFormat.getMediumDateFormat(context).format(date)
    val timePart = DateFormat.getTimeFormat(context).format(date)
    // The date uses the locale's medium format and the time follows the device's 12/24-hour
    // setting, joined by one space.
    return "$datePart $timePart"
}

@Composable
fun loadingDeviceSettings() {
    val isDark = isDarkTheme()
    val baseRes = if (isDark) R.drawable.loading_dark_base_160 else R.drawable.loading_base_160
    val overlayRes = if (isDark) R.drawable.loading_dark_overlay_160 else R.drawable.loading_overlay_160
    val density = LocalDensity.current
    val iconWidth = 88.dp
    val iconHeight = 55.dp
    val basePainter = rememberAppDrawablePainter(
        baseRes,
        Size(
            Dimension(with(density) { iconWidth.roundToPx() }),
            Dimension(with(density) { iconHeight.roundToPx() }),
        ),
        "device_settings",
    )
    // Falls back to the bundled drawable when the base image cannot be loaded.
    val overlayPainter = basePainter ?: painterResource(overlayRes)
    Image(
        painter = overlayPainter,
        contentDescription = null,
        modifier = Modifier
            .size(iconWidth, iconHeight)
            .semantics(mergeDescendants = true) { }
            .testTag("devices.remoteControl.loading"),
    )
}

fun ViewMode.toAgentKind(): ProviderKind? = when (this) {
    ViewMode.Editor -> ProviderKind.EDITOR_AGENT
    ViewMode.Cli -> ProviderKind.CLI
    ViewMode.Desktop -> ProviderKind.DESKTOP
    // Hidden has no provider kind, so callers must handle null.
    ViewMode.Hidden -> null
}

@Composable
fun toggleSettingRow(
    title: String,
    description: String,
    checked: Boolean,
    enabled: Boolean,
    testTag: String,
    isSaving: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f).padding(end = 12.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Text(
                text = title,
                color = titleColor(),
                fontSize = 14.sp,
            )
            Text(
                text = description,
                color = subtitleColor(),
                fontSize = 12.sp,
            )
        }
        if (isSaving) {
            // Keeps the row height stable while the switch is hidden.
            Spacer(modifier = Modifier.size(48.dp))
        } else {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.testTag(testTag),
                enabled = enabled,
                contentDescription = title,
            )
        }
    }
}

/**
 * True only when active and neither missing nor in error.
 */
fun isActiveOnly(isActive: Boolean, isMissing: Boolean, hasError: Boolean): Boolean =
    isActive && !isMissing && !hasError

@Composable
fun DeviceEditorRemoteControl.RemoteControlSection() {
    val serverState = this.state
    val toaster = LocalToaster.current
    val toastText = serverState.toastMessage.value?.let { LocalizedStrings.getLocalizedString(it) }
    // Keyed on the message value, so each new message shows once. Clearing it afterwards stops the
    // same toast from reappearing after recomposition or when the key changes back.
    LaunchedEffect(serverState.toastMessage.value) {
        if (toastText != null) {
            toaster.show(toastText)
            serverState.clearToastMessage()
        }
    }

    // The card shows while saving even without local state, so the loading image has a place to
    // appear.
    if (serverState.hasLocalState || this.isSaving) {
        showTitle(LocalizedStrings.getLocalizedString(R.string.devices_localServerTunnel))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(cardCornerRadius))
                .background(borderColor()),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                // While saving, the rows stay in place but are hidden behind the loading image.
                modifier = (if (this@RemoteControlSection.isSaving) Modifier.alpha(0f).clearAndSetSemantics { } else Modifier)
                    .fillMaxWidth(),
            ) {
                toggleSettingRow(
                    title = LocalizedStrings.getLocalizedString(R.string.devices_policy_allowRemoteControl_title),
                    description = LocalizedStrings.getLocalizedString(R.string.devices_policy_allowRemoteControl_description),
                    checked = when (serverState.effectivePolicy.value) {
                        PolicyMode.Disabled -> false
                        PolicyMode.Allowed ->
                            (serverState.getPolicySnapshot() ?: serverState.policyState.value)?.allowMobileRemoteControl == true
                        else -> {
                            val devicePolicy = serverState.getDevicePolicy()
                            val policy = if (devicePolicy != null) devicePolicy.policy else serverState.policyState.value
                            policy?.allowMobileRemoteControl == true
                        }
                    },
                    enabled = this@RemoteControlSection.enabled && serverState.canShowPreview && serverState.isAllowed,
                    testTag = "devices.remoteControl.allow",
                    isSaving = this@RemoteControlSection.isSaving,
                    onCheckedChange = this@RemoteControlSection.onAllow,
                )
                HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
                toggleSettingRow(
                    title = LocalizedStrings.getLocalizedString(R.string.devices_policy_keepAwake_title),
                    description = LocalizedStrings.getLocalizedString(R.string.devices_policy_keepAwake_description),
                    checked = (serverState.getPolicySnapshot() ?: serverState.policyState.value)?.keepAwake == true,
                    enabled = this@RemoteControlSection.enabled && serverState.canShowPreview,
                    testTag = "devices.remoteControl.keepAwake",
                    isSaving = this@RemoteControlSection.isSaving,
                    onCheckedChange = this@RemoteControlSection.onKeepAwake,
                )
            }
            if (this@RemoteControlSection.isSaving) {
                loadingDeviceSettings()
            }
        }
    }

    val errorRes = serverState.errorMessage.value
    if (errorRes != null) {
        Text(
            text = LocalizedStrings.getLocalizedString(errorRes),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .testTag("devices.remoteControl.error"),
            color = MaterialTheme.colorScheme.error,
            fontSize = 12.sp,
        )
        // Reload is offered only when no request is in flight, nothing is held locally and
        // reloading is permitted.
        if (serverState.activeRequest == null && !serverState.hasLocalState && serverState.canReload) {
            TextButton(
                onClick = this.onReload,
                modifier = Modifier.testTag("devices.remoteControl.reload"),
                enabled = this.enabled &&
                    (!serverState.isLoading.value || serverState.hasLocalState) &&
                    !serverState.isReloading,
            ) {
                Text(LocalizedStrings.getLocalizedString(R.string.devices_remoteControl_reload))
            }
        }
    }
}

/**
 * Builds a cache-style key from the first 8 bytes of the SHA-256 of the UTF-8 text (16 hex chars),
 * the character count and the theme. For "abc" in light theme the result has the form "<16
 * hex>-3-light".
 */
fun distinctCharsetDigest(source: String, useDarkTheme: Boolean): String {
    val digest = MessageDigest.getInstance("SHA-256")
        .digest(source.toByteArray(Charsets.UTF_8))
        .take(8)
        .joinToString("") { byte -> "%02x".format(byte.toInt() and 0xFF) }
    return "$digest-${source.length}-${if (useDarkTheme) "dark" else "light"}"
}
