package app.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppPopupMenu
import app.ui.drawGlyph

/**
 * Header bar of the task detail screen: back control, title with an optional status line,
 * and either the sheet expand button or the pill with the artifact shortcut and overflow menu.
 */
@Composable
fun taskDetailBar(
    title: String,
    statusText: String,
    deviceName: String,
    statusIcon: app.ui.IconGlyph,
    statusDescription: String,
    actions: ConversationHeaderActions,
    isTaskExpanded: Boolean,
    artifactHeaderCollapsed: Boolean,
    collapsedTitle: Boolean,
    hasUnreadDeviceMessages: Boolean,
    supportsPin: Boolean,
    supportsDelete: Boolean,
    supportsMarkRead: Boolean,
    supportsArchive: Boolean
) {
    val themeLocals = app.ui.ThemeLocals.current
    val artifactControls = LocalConversationDetailSheetControls.current
    val onDetailsClick = actions.onDetailsClick
    val onBack = actions.onBack
    // Remembered per composition, so the open state of the menu resets when this bar leaves the
    // composition.
    var showMenu by remember { mutableStateOf(false) }
    // True when at least one of the pin, delete, mark-read or archive capabilities is present.
    val hasMenuActions = supportsPin || supportsDelete || supportsMarkRead || supportsArchive
    // Pill width follows artifactHeaderCollapsed over 180 ms, from 36.dp (overflow button only) to
    // 80.dp (artifact shortcut plus overflow button).
    val animatedControlWidth by animateDpAsState(
        targetValue = if (artifactHeaderCollapsed) 80.dp else 36.dp,
        animationSpec = tween(180),
        label = "artifactHeaderControlWidth"
    )
    // With sheet controls the row grows from a 44.dp minimum and aligns children to the top, so a
    // two-line title block can extend it; without them it is a fixed 64.dp bar with 4.dp top
    // padding, centered vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (artifactControls != null) {
                    Modifier.heightIn(min = 44.dp)
                } else {
                    Modifier
                        .height(64.dp)
                        .padding(top = 4.dp)
                }
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = if (artifactControls != null) Alignment.Top else Alignment.CenterVertically
    ) {
        if (onBack != null) {
            // With sheet controls present, the back slot becomes a close glyph; accessibility
            // activation calls artifactControls.onClose while a touch click calls onBack, so the
            // two paths differ.
            if (artifactControls != null) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .automationTag("nav.backButton")
                        .semantics { onClick { artifactControls.onClose(); true } }
                        .clickable(role = Role.Button, onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    drawGlyph(app.ui.IconGlyph.CloseLine, 24.sp, themeLocals.textPrimary)
                }
            } else {
                BackNavigationBar(onBack, Modifier.offset(x = (-4).dp))
            }
        }
        // The title column takes the remaining width; it only reacts to taps when onDetailsClick
        // is non-null, and its accessibility label is statusDescription rather than the visible
        // text.
        Column(
            modifier = Modifier
                .weight(1f)
                .automationTag("taskDetail.detailsButton")
                .semantics { contentDescription = statusDescription }
                .clickable(
                    enabled = onDetailsClick != null,
                    role = Role.Button,
                    onClick = { onDetailsClick?.invoke() }
                )
                .then(
                    if (artifactControls != null) {
                        Modifier.padding(vertical = 11.dp)
                    } else {
                        Modifier.padding(horizontal = 12.dp)
                    }
                ),
            verticalArrangement = if (artifactControls != null) {
                Arrangement.spacedBy(4.dp)
            } else {
                Arrangement.Top
            }
        ) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = themeLocals.textPrimary,
                fontWeight = FontWeight.SemiBold,
                lineHeight = if (artifactControls != null) 22.sp else TextUnit.Unspecified,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // An empty statusText hides the whole status line, icon included.
            if (statusText.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The status colours switch between secondary text and accent depending on
                    // whether sheet controls are present, matching the text below.
                    drawGlyph(
                        statusIcon,
                        14.sp,
                        if (artifactControls != null) {
                            themeLocals.textSecondary
                        } else {
                            themeLocals.accent
                        }
                    )
                    // The third argument is true when the title is not collapsed; the device label
                    // content depends on buildDeviceLabel.
                    Text(
                        buildDeviceLabel(statusText, deviceName, !collapsedTitle),
                        fontSize = if (artifactControls != null) 14.sp else 12.sp,
                        lineHeight = if (artifactControls != null) 20.sp else 18.sp,
                        color = if (artifactControls != null) themeLocals.textSecondary else themeLocals.accent,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // When sheet controls are present, the expand button replaces the whole pill and menu, so
        // the artifact shortcut and overflow menu are unavailable in that layout.
        if (artifactControls != null) {
            // The accessibility action and the touch click both call onExpand.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .automationTag("qbot.taskDetail.expand")
                    .semantics { onClick { artifactControls.onExpand(); true } }
                    .clickable(
                        role = Role.Button,
                        onClick = artifactControls.onExpand
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(qbot.app.R.drawable.ic_line_arrow_two_way),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = themeLocals.textPrimary
                )
            }
        } else {
            // The outer slot width is decided by isTaskExpanded, while the inner pill animates on
            // artifactHeaderCollapsed; if the two flags disagree, the pill is clipped or leaves
            // empty space, with CenterEnd keeping it flush right.
            Box(
                modifier = Modifier.width(if (isTaskExpanded) 80.dp else 36.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Box(
                    modifier = Modifier.width(animatedControlWidth),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .softShadow(
                                color = Color(0xFF0C0C0D).copy(alpha = 0.1f),
                                blur = 12.dp,
                                offsetY = 2.dp,
                                spread = (-2).dp,
                                cornerRadius = 18.dp
                            )
                            .clip(RoundedCornerShape(18.dp))
                            .background(themeLocals.bgPrimary)
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // The shortcut enters with a fade and a scale from 0.92, and exits faster
                        // (100/120 ms) than it enters (140/160 ms); this keeps it gone before the
                        // width shrink ends at 180 ms.
                        AnimatedVisibility(
                            visible = artifactHeaderCollapsed,
                            enter = fadeIn(
                                animationSpec = tween(140)
                            ) + scaleIn(
                                animationSpec = tween(160),
                                initialScale = 0.92f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(100)
                            ) + scaleOut(
                                animationSpec = tween(120),
                                targetScale = 0.92f
                            )
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                renderSourceLink(
                                    app.ui.IconGlyph.FlashFill,
                                    "功能卡片按钮",
                                    { actions.onOpenArtifacts?.invoke() }
                                )
                            }
                        }
                        // Tapping the overflow button toggles the menu, so a second tap on it
                        // closes it.
                        renderSourceLink(
                            app.ui.IconGlyph.MoreFill,
                            "taskDetail.moreButton",
                            { showMenu = !showMenu }
                        )
                    }
                }
                // The popup sits inside the fixed-width trailing Box, so it anchors to the pill
                // area; it is only composed in the branch without sheet controls.
                AppPopupMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false }
                ) {
                    // The first menu entry is only listed while hasUnreadDeviceMessages is true
                    // and calls onFeedback.
                    if (hasUnreadDeviceMessages) {
                        // Each item closes the menu before calling its nullable action; a null
                        // callback still dismisses the menu.
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onFeedback?.invoke()
                            },
                            text = {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    drawGlyph(app.ui.IconGlyph.ChatAskFill, 20.sp, themeLocals.textSecondary)
                                    Text(
                                        themeLocals.IntermediateActionResult,
                                        fontSize = 14.sp,
                                        color = themeLocals.textPrimary
                                    )
                                }
                            }
                        )
                    }
                    // Rename, archive and delete appear together whenever any supports* flag is
                    // true; the individual flags do not gate their own entries.
                    if (hasMenuActions) {
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onRenameRequest?.invoke()
                            },
                            text = { Text(themeLocals.ArtifactFilePathLabel, fontSize = 14.sp, color = themeLocals.textPrimary) },
                            leadingIcon = {
                                drawGlyph(app.ui.IconGlyph.FileEditLine, 20.sp, themeLocals.textSecondary)
                            })
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onArchiveRequest?.invoke()
                            },
                            text = { Text(themeLocals.ArtifactFilePathSubmit, fontSize = 14.sp, color = themeLocals.textPrimary) },
                            leadingIcon = {
                                drawGlyph(app.ui.IconGlyph.ArchiveLine, 20.sp, themeLocals.textSecondary)
                            })
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onDeleteRequest?.invoke()
                            },
                            text = { Text(themeLocals.APIConnectionTemperatureLabel, fontSize = 14.sp, color = themeLocals.errorColor) },
                            leadingIcon = {
                                drawGlyph(app.ui.IconGlyph.BackStepFill, 20.sp, themeLocals.textSecondary)
                            })
                    }
                }
            }
        }
    }
}

/**
 * Writes the given value straight into the MutableState, which triggers recomposition of its
 * readers.
 */
internal fun setState(mutableState: androidx.compose.runtime.MutableState<Boolean>, boolean: Boolean) {
    mutableState.value = boolean
}
