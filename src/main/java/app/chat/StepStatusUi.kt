/*
 * Renders the cloud sandbox boot progress as a collapsible header over a step list. The header's
 * title and color follow the overall TaskStatus and the launch mode. Each step row pairs a
 * StatusIcon chosen from its StepStatus with a localized title picked from the stage name and
 * launch kind. The header starts expanded, collapses itself when the status becomes COMPLETED, and
 * toggles on tap. resolveStepLabel and findUserStep pick the label a boot state is anchored to:
 * the anchor id, then a user message with the source UUID, then, outside RESUME, the first user
 * message.
 */
@file:JvmName("StepStatusUi")

package app.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.model.EventPayloadSingle
import app.model.LaunchKind
import app.model.Listing
import app.model.MessageRole
import app.model.Stage
import app.model.StepStatus
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.design.pressFadeClickable as clickableWithPressAlpha
import app.ui.getThemeLocals
import java.util.Locale

private val LargePadding = 16.dp
private val SmallPadding = 12.dp
/**
 * Indicators are 12dp and sit centered in 16dp slot boxes, so spinner, dot, ring and 16sp glyphs
 * share one footprint.
 */
private val IndicatorSize = SmallPadding

@Composable
fun SpinningIndicator() {
    Box(
        modifier = Modifier.size(LargePadding),
        contentAlignment = Alignment.Center,
    ) {
        androidx.compose.material.CircularProgressIndicator(
            modifier = Modifier.size(IndicatorSize),
            color = getThemeLocals().textPrimary,
            strokeWidth = 1.25.dp,
        )
    }
}

@Composable
fun CloudSandboxBootSection(
    state: CloudSandboxBootUiState,
    modifier: Modifier,
) {
    val status = state.status
    // Held with remember only, so each new composition of this section starts expanded again.
    var expanded by remember { mutableStateOf(true) }

    // Only FAILED and TIMED_OUT turn the title to the error color; every other status, including
    // in-progress ones, uses the primary text color.
    val titleColor = when (status) {
        TaskStatus.FAILED, TaskStatus.TIMED_OUT -> getThemeLocals().error
        else -> getThemeLocals().textPrimary
    }

    // Keyed on status, so this runs once per status change. When the status stays COMPLETED, a
    // user who re-expands the list keeps it open. A later change away from COMPLETED does not
    // re-expand it.
    LaunchedEffect(status) {
        if (state.status == TaskStatus.COMPLETED) expanded = false
    }

    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(SmallPadding),
    ) {
        // Header row toggles the visibility of the step list.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(6))
                .clickableWithPressAlpha(0.5f) { expanded = !expanded }
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each terminal status has a RESUME and a non-RESUME string; any other status falls
            // through to the create or resume create sandbox titles.
            val titleText = when (status) {
                TaskStatus.COMPLETED -> {
                    if (state.mode == LaunchKind.RESUME) {
                        LocalizedStrings.getLocalizedString(2131886634)
                    } else {
                        LocalizedStrings.getLocalizedString(2131886630)
                    }
                }
                TaskStatus.FAILED -> {
                    if (state.mode == LaunchKind.RESUME) {
                        LocalizedStrings.getLocalizedString(2131886635)
                    } else {
                        LocalizedStrings.getLocalizedString(2131886631)
                    }
                }
                TaskStatus.TIMED_OUT -> {
                    if (state.mode == LaunchKind.RESUME) {
                        LocalizedStrings.getLocalizedString(2131886636)
                    } else {
                        LocalizedStrings.getLocalizedString(2131886637)
                    }
                }
                else -> {
                    if (state.mode == LaunchKind.RESUME) {
                        LocalizedStrings.getLocalizedString(R.string.chat_boot_cloud_resume_create_sandbox)
                    } else {
                        LocalizedStrings.getLocalizedString(R.string.chat_boot_cloud_create_sandbox)
                    }
                }
            }
            androidx.compose.material.Text(
                text = titleText,
                color = titleColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Down arrow while expanded, right arrow while collapsed, mirroring the
            // AnimatedVisibility below.
            drawGlyph(
                if (expanded) IconGlyph.ArrowDownSLine else IconGlyph.ArrowRightSLine,
                14.sp,
                getThemeLocals().textSecondary,
            )
        }
        AnimatedVisibility(visible = expanded) {
            BootStepList(state)
        }
    }
}

@Composable
fun StatusIcon(status: StepStatus) {
    Box(
        modifier = Modifier.size(LargePadding),
        contentAlignment = Alignment.Center,
    ) {
        // BootStepRow's exhaustive when shows StepStatus has exactly five values, so the else
        // branch here handles only PENDING, drawn as an empty outlined ring.
        when (status) {
            StepStatus.COMPLETED -> {
                val kinda = getThemeLocals()
                drawGlyph(IconGlyph.CheckboxCircleLine, 16.sp, kinda.success)
            }
            StepStatus.FAILED -> {
                val kinda = getThemeLocals()
                drawGlyph(IconGlyph.ErrorWarningLine, 16.sp, kinda.error)
            }
            StepStatus.IN_PROGRESS -> {
                SpinningIndicator()
            }
            StepStatus.SKIPPED -> {
                DotIndicator()
            }
            else -> {
                val kinda = getThemeLocals()
                Box(
                    modifier = Modifier
                        .size(IndicatorSize)
                        .border(1.dp, kinda.outline, CircleShape),
                )
            }
        }
    }
}

@Composable
fun BootStepRow(
    stage: Stage,
    launchKind: LaunchKind,
    status: StepStatus,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StatusIcon(status = status)
        Column(modifier = Modifier.weight(1f)) {
            // Locale.ROOT keeps the match independent of the device locale, where a default-locale
            // lowercase could change letters such as I.
            val key = stage.name.lowercase(Locale.ROOT)
            // "create" and "download" share one title and "setup" has no resume variant; any other
            // name yields null and falls through to the fallback below.
            val resId = when (key) {
                "create", "download" -> {
                    when (launchKind) {
                        LaunchKind.RESUME -> R.string.sandbox_boot_boot_title_create_resume
                        else -> R.string.sandbox_boot_boot_title_create
                    }
                }
                "repository" -> {
                    when (launchKind) {
                        LaunchKind.RESUME -> R.string.sandbox_boot_boot_title_repo_resume
                        else -> R.string.sandbox_boot_boot_title_repo
                    }
                }
                "setup" -> R.string.sandbox_boot_stage_setup
                "run" -> {
                    when (launchKind) {
                        LaunchKind.RESUME -> R.string.sandbox_boot_boot_title_run_resume
                        else -> R.string.sandbox_boot_boot_title_run
                    }
                }
                else -> null
            }
            // Fallback example: a stage named "Lint" lowercases to "lint", matches no key, and is
            // shown as "Lint". A blank name shows the generic localized string instead.
            val title = resId?.let { LocalizedStrings.getLocalizedString(it) }
                ?: if (stage.name.isNotBlank()) stage.name else LocalizedStrings.getLocalizedString(2131886615)

            // No else branch, so adding a StepStatus value stops this from compiling until a color
            // is chosen for it.
            val textColor = when (status) {
                StepStatus.IN_PROGRESS, StepStatus.COMPLETED -> getThemeLocals().textPrimary
                StepStatus.PENDING, StepStatus.SKIPPED -> getThemeLocals().textSecondary
                StepStatus.FAILED -> getThemeLocals().error
            }
            androidx.compose.material.Text(
                text = title,
                color = textColor,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun DotIndicator() {
    val color = getThemeLocals().outline
    Box(
        modifier = Modifier
            .size(IndicatorSize)
            .drawBehind {
                // Radius is a quarter of the smaller side: in the 12dp box that gives a 3dp
                // radius, a 6dp dot.
                drawCircle(color = color, radius = size.minDimension / 4)
            },
    )
}

/**
 * Returns the anchor id itself, not a looked-up value, when some listing's title equals it.
 * Otherwise it tries a user message matching anchorMessageSourceUUID. If both fail, INSTALL and
 * UNKNOWN fall back to the first user message of any source, while RESUME returns null. Example:
 * anchor id "a1" absent, source UUID "s2" unmatched, mode INSTALL, gives the first user message's
 * title.
 */
fun List<Listing>.resolveStepLabel(
    bootState: CloudSandboxBootUiState,
): String? {
    val anchorId = bootState.anchorMessageID
    if (anchorId != null) {
        val matching = any { it.title == anchorId }
        if (matching) return anchorId
    }
    val sourceUuid = bootState.anchorMessageSourceUUID
    if (sourceUuid != null) {
        val userStep = findUserStep(sourceUuid, this)
        if (userStep != null) return userStep
    }
    return when (bootState.mode) {
        LaunchKind.INSTALL, LaunchKind.UNKNOWN -> findUserStep(null, this)
        LaunchKind.RESUME -> null
    }
}

// First user message, optionally restricted to the given source UUID.
fun findUserStep(sourceUuid: String?, messages: List<Listing>): String? {
    // Listings that are not EventPayloadSingle, or whose message is null, are skipped. The result
    // is the listing's title, not the message text, and null when nothing matches or the list is
    // empty.
    return messages.firstOrNull { msg ->
        val payload = (msg as? EventPayloadSingle)?.message
        payload != null && payload.role == MessageRole.USER &&
            (sourceUuid == null || payload.sourceUuid == sourceUuid)
    }?.title
}
