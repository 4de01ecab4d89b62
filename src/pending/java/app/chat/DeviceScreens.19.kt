package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Laptop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.CardCornerRadius
import app.theme.ScreenPadding
import app.theme.cardBackground
import app.theme.dividerColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import app.theme.titleTextColor
import com.alnevio.mobile.domain.entities.RemoteDevice
import java.io.File

/**
 * Body of the device editor: a header row, then a scrolling form. It must be called in a
 * ColumnScope because the form takes the remaining height with weight(1f).
 */
@Composable
fun ColumnScope.DeviceEditorContent(
    device: RemoteDevice?,
    alias: String,
    selectedIcon: String?,
    saving: Boolean,
    saveError: Int?,
    aliasValid: Boolean,
    loadFailed: Boolean,
    canSave: Boolean,
    onAliasChange: (String) -> Unit,
    onIconChange: (String) -> Unit,
    onReload: () -> Unit,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    visibility: DeviceEditorVisibility,
    remoteControl: DeviceEditorRemoteControl?,
) {
    val overrides = visibility.overrides
    val onChange = visibility.onChange
    val desktopSource = visibility.desktopSource
    val focusManager = LocalFocusManager.current
    val aliasLabel = stringResource(2131886919)
    val aliasHint = stringResource(2131886921)

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cancel is disabled while saving so the editor cannot be dismissed in the middle of a
        // save.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.testTag("devices.cancel"),
            enabled = !saving,
        ) {
            Text(
                text = stringResource(android.R.string.cancel),
                color = if (saving) secondaryTextColor() else primaryTextColor(),
            )
        }
        Text(
            text = stringResource(2131886933),
            modifier = Modifier.weight(1f),
            color = titleTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Whether saving is allowed is decided by canSave alone; this composable applies no check
        // of its own.
        TextButton(
            onClick = onSave,
            modifier = Modifier.testTag("devices.save"),
            enabled = canSave,
        ) {
            // A small spinner replaces OK while saving, which keeps the button about the same
            // size.
            if (saving) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                Text(text = stringResource(android.R.string.ok))
            }
        }
    }

    // weight(1f) makes this column fill the height left under the header row, so only the form
    // scrolls and the Cancel and OK buttons stay in view.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(ScreenPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        if (remoteControl != null) {
            RemoteControlSection(remoteControl)
        }
        SectionHeader(stringResource(2131886929))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(CardCornerRadius))
                .background(cardBackground()),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131886919),
                    modifier = Modifier.weight(1f),
                    color = primaryTextColor(),
                    fontSize = 14.sp,
                )
                // Editing is locked while a save runs, before the device has loaded, and for
                // legacy devices. The icon buttons below use the same rule, so keep the two in
                // step.
                val aliasEditable = !saving && device != null && !device.isLegacy()
                BasicTextField(
                    value = alias,
                    onValueChange = onAliasChange,
                    modifier = Modifier
                        .weight(1.5f)
                        .padding(start = 12.dp)
                        .testTag("devices.alias")
                        .semantics {
                            // The error is set in semantics only while the alias is invalid, so
                            // accessibility services announce the same hint that is shown under
                            // the card.
                            contentDescription = aliasLabel
                            if (!aliasValid) {
                                error(aliasHint)
                            }
                        },
                    enabled = aliasEditable,
                    textStyle = TextStyle(
                        color = primaryTextColor(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.End,
                    ),
                    keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true,
                    cursorBrush = SolidColor(primaryTextColor()),
                    decorationBox = { innerTextField -> innerTextField() },
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131886937),
                    color = primaryTextColor(),
                    fontSize = 14.sp,
                )
                // A null or empty hostname shows an em dash, so the row never looks blank.
                val hostname = device?.hostname?.takeIf { it.isNotEmpty() } ?: "\u2014"
                Text(
                    text = hostname,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp)
                        .testTag("devices.hostname"),
                    color = secondaryTextColor(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = dividerColor())
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131886938),
                    modifier = Modifier.weight(1f),
                    color = primaryTextColor(),
                    fontSize = 14.sp,
                )
                // This list fixes the order of the icon buttons. Any key other than desktop or
                // laptop falls to the else branches and gets the third label and the Dns icon.
                for (iconKey in listOf("desktop", "laptop", "server")) {
                    // A pending selection in selectedIcon wins over the icon stored on the device.
                    // When both are null, no button is marked selected.
                    var currentIcon = selectedIcon ?: device?.icon
                    // "computer" is shown as the desktop icon
                    if (currentIcon == "computer") {
                        currentIcon = "desktop"
                    }
                    val isSelected = currentIcon == iconKey
                    val label = stringResource(
                        when (iconKey) {
                            "desktop" -> 2131886939
                            "laptop" -> 2131886940
                            else -> 2131886941
                        }
                    )
                    val iconEditable = !saving && device != null && !device.isLegacy()
                    val iconBackground = if (isSelected) primaryTextColor().copy(alpha = 0.08f) else Color.Transparent
                    IconButton(
                        onClick = { onIconChange(iconKey) },
                        modifier = Modifier
                            .size(48.dp)
                            .background(iconBackground, RoundedCornerShape(10.dp))
                            .semantics {
                                contentDescription = label
                                selected = isSelected
                            }
                            .testTag("devices.icon.$iconKey"),
                        enabled = iconEditable,
                    ) {
                        Icon(
                            imageVector = when (iconKey) {
                                "desktop" -> Icons.Outlined.Computer
                                "laptop" -> Icons.Outlined.Laptop
                                else -> Icons.Outlined.Dns
                            },
                            contentDescription = null,
                            tint = if (isSelected) primaryTextColor() else secondaryTextColor(),
                        )
                    }
                }
            }
        }

        // Shown under the card as well as set as the field's semantic error.
        if (!aliasValid) {
            Text(
                text = stringResource(2131886921),
                modifier = Modifier.padding(horizontal = 16.dp).testTag("devices.aliasHint"),
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp,
            )
        }

        if (device != null && device.isLegacy()) {
            // A null product list counts as empty. Only the cli and alnevio types are named, joined
            // as "cli / alnevio" when both are present.
            val legacyProducts = (device.products ?: emptyList())
                .filter { it.type == "cli" || it.type == "alnevio" }
            // Nothing is shown when a legacy device has neither product type.
            if (legacyProducts.isNotEmpty()) {
                Text(
                    text = stringResource(2131886944, legacyProducts.joinToString(" / ") { it.type }),
                    modifier = Modifier.padding(horizontal = 16.dp).testTag("devices.legacyUpgradeHint"),
                    color = secondaryTextColor(),
                    fontSize = 12.sp,
                )
            }
        }

        // The section appears only when the device supports product toggles and has at least one
        // product for desktopSource. Without products the switch would have nothing to act on.
        if (device != null && device.supportsProductToggles() && device.productsFor(desktopSource).isNotEmpty()) {
            SectionHeader(stringResource(2131886945))
            val products = device.productsFor(desktopSource)
            // Toggles are disabled after a load failure so a change cannot be made against
            // overrides that never loaded.
            val togglesEnabled = !saving && !loadFailed
            // A product counts as visible unless it is explicitly switched off.
            val anyVisible = products.any { overrides[it.type] != false }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CardCornerRadius))
                    .background(cardBackground()),
            ) {
                // The title depends on whether remote control is running or still starting.
                // Without remoteControl the second string is always used.
                val toggleTitle = stringResource(
                    if (remoteControl != null && (remoteControl.state.isRunning() || remoteControl.starting)) {
                        2131886947
                    } else {
                        2131886948
                    }
                )
                // mapValues only rewrites keys already in overrides, so a product with no entry is
                // never added. It stays visible by the default rule above, even when the switch is
                // turned off.
                ProductToggleRow(toggleTitle, anyVisible, togglesEnabled, 0.dp) { checked ->
                    onChange(overrides.mapValues { checked })
                }
            }
        }

        // saveError is a string resource id; null means there is nothing to show.
        if (saveError != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(cardBackground())
                    .padding(16.dp),
            ) {
                Text(
                    text = stringResource(saveError),
                    modifier = Modifier.testTag("devices.saveError"),
                    color = secondaryTextColor(),
                    fontSize = 14.sp,
                )
                // Reload is offered only when the device is missing or the load failed, and never
                // while a save is running.
                if ((device == null || loadFailed) && !saving) {
                    TextButton(
                        onClick = onReload,
                        modifier = Modifier.testTag("devices.reload"),
                    ) {
                        Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Deletes the draft's file only when the draft is temporary and has a path. Any exception from the
 * delete is swallowed, and a false result is ignored, so a file that cannot be removed is left in
 * place without notice.
 */
fun discardDraftFile(draft: FileDraft) {
    if (draft.isTemporary) {
        val path = draft.path
        if (path != null) {
            runCatching { File(path).delete() }
        }
    }
}
