/*
 * Renders Qbot items as Compose cards. renderItem works out the title, the accessibility state
 * text and the click behaviour from the item's kind and summary. It then shows either a thumbnail
 * card for artifacts or a generic card. The generic card holds a row with an icon (a page drawing
 * for artifacts, a status drawing otherwise) and a column with the title and footer. Artifact
 * thumbnails are decoded inside produceState: a blank spacer shows while decoding, and the text
 * card is the fallback when decoding yields no bitmap. Title and icon animation is only enabled
 * while the lifecycle is at least RESUMED and system animators are on.
 */
@file:JvmName("QbotItemViews")

package app.cytalio

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.effects.ShimmerText
import app.ui.RemixIcon
import app.ui.AppTheme
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotItem
import java.util.Locale

/**
 * A task counts as running only when its status is in this set. For example "stopping" still gets
 * the running treatment, while "stopped" falls through to the cancel badge.
 */
val IN_PROGRESS_STATUSES = setOf("creating", "running", "in_progress", "processing", "stopping")

@Composable
@JvmName("renderArtifactCard")
fun renderArtifactCard(
    title: String,
    sourceLabel: String?,
    thumbnail: QbotArtifactThumbnail?,
    modifier: Modifier,
    caption: String? = sourceLabel?.uppercase(Locale.ROOT),
    selected: Boolean = false,
    enabled: Boolean = false,
    thumbnailSize: Dp = 72.dp,
) {
    // Keying on the thumbnail resets both the loading flag and the produced bitmap when a
    // different thumbnail arrives. produceState has no keys of its own, so without this it would
    // keep showing the previous image.
    key(thumbnail) {
        // Starts as loading only when there is something to decode, so a null thumbnail goes
        // straight to the fallback card instead of a blank spacer.
        val isLoading = remember { mutableStateOf(thumbnail != null) }
        // The producer runs once per key. isLoading is cleared even when decodeBitmap returns
        // null, which is what routes a rejected or corrupt thumbnail to the text card.
        val thumbnailBitmap = produceState<Bitmap?>(initialValue = null) {
            value = thumbnail?.decodeBitmap()
            isLoading.value = false
        }.value
        // There are three outcomes: a decoded bitmap shows the image, an unfinished decode shows
        // an empty box of the same size, and anything else shows the text card.
        if (thumbnailBitmap != null) {
            val shape = RoundedCornerShape(12.dp)
            // The caller's modifier comes after size and clip, so its click area matches the
            // clipped thumbnail. The outline border is drawn only when the card is not selected.
            Image(
                bitmap = thumbnailBitmap.asImageBitmap(),
                contentDescription = if (title.isBlank()) stringResource(R.string.qbot_untitled_label) else title,
                modifier = Modifier.size(thumbnailSize).clip(shape).then(modifier)
                    .then(if (!selected) Modifier.border(1.dp, AppTheme.colors.border, shape) else Modifier),
                contentScale = ContentScale.Crop,
            )
        } else if (isLoading.value) {
            // Reserves the thumbnail's footprint so the layout does not jump when the image
            // arrives.
            Spacer(Modifier.size(thumbnailSize))
        } else {
            // In this fallback the caption becomes the footer; by default that is the source label
            // upper-cased with Locale.ROOT.
            renderItemCard(
                kind = "artifact",
                title = title,
                status = null,
                subtitle = sourceLabel,
                footer = caption,
                modifier = modifier,
                selected = enabled,
            )
        }
    }
}

/**
 * Draws a 40dp page-shaped icon in layers: the page body, a folded top-right corner, a FileIcons
 * glyph chosen from the title, and a fade over the bottom.
 */
@Composable
fun renderSectionHeader(title: String) {
    // The small top-left and large top-right radii shape the page outline beneath the fold.
    val pageShape = RoundedCornerShape(topStart = 4.dp, topEnd = 16.dp)
    val fill = AppTheme.colors.iconFill
    // The page body is 44dp tall inside a 40dp box, so clipping cuts its bottom and the page seems
    // to run off the icon's lower edge.
    Box(Modifier.size(40.dp).clipToBounds()) {
        Box(
            Modifier.offset(x = 1.dp)
                .wrapContentSize(Alignment.TopStart)
                .size(38.dp, 44.dp)
                .background(fill, pageShape)
                .border(1.dp, AppTheme.colors.border, pageShape)
        )

        // The fold starts at x=25 and is 14dp wide, so it ends at 39dp, the same right edge as the
        // page body (offset 1 plus width 38).
        Box(
            Modifier.offset(x = 25.dp)
                .size(14.dp, 13.dp)
                .background(
                    AppTheme.colors.iconFold,
                    RoundedCornerShape(topEnd = 16.dp, bottomStart = 4.dp)
                )
        )

        // The title is passed as the file name, and the glyph is inset 10dp from the left and 14dp
        // from the top.
        FileIcons(
            fileName = title,
            modifier = Modifier.offset(10.dp, 14.dp),
        )

        // Fades the lower part of the page into the fill colour
        Box(
            Modifier.offset(y = 28.dp)
                .size(40.dp, 12.dp)
                .background(
                    Brush.verticalGradient(listOf(fill.copy(alpha = 0f), fill), startY = 0f, endY = 14f)
                )
        )
    }
}

/**
 * Clicking calls open(item). Clicks are disabled while the item is busy or when it is a deleted
 * schedule.
 */
@Composable
fun renderItem(item: QbotItem, open: (QbotItem) -> Unit) {
    val kind = item.kind
    val summary = item.summary
    // Artifacts use the raw summary title and other kinds use the localized one; both fall back to
    // the item's first non-blank id.
    val title = when (kind) {
        "artifact" -> summary.title ?: item.firstNonBlankId()
        else -> {
            summary.localizedTitle() ?: item.firstNonBlankId()
        }
    }
    // A deleted schedule is both unclickable and rendered with enabled = false.
    val isScheduleDeleted = kind == "schedule" && summary.status == "deleted"
    // This set includes "creating" and "deleted", so those schedules get the outlined card instead
    // of the elevated one.
    val isScheduleUnavailable = kind == "schedule" &&
        summary.status in setOf("creating", "unavailable", "unsupported", "deleted")
    // Schedules read a fixed string resource for their status, tasks use statusLabel, and every
    // other kind gets null.
    val scheduleStatusText = when {
        kind == "schedule" -> stringResource(statusLabelResId(summary.status))
        kind == "task" -> {
            statusLabel(summary.status)
        }
        else -> null
    }
    // Semantics are attached only when there is a state text, so artifacts carry no state
    // description.
    val statusModifier = if (scheduleStatusText == null) {
        Modifier
    } else {
        Modifier.semantics { stateDescription = scheduleStatusText }
    }
    // Only artifacts get a test tag, built from the id; for example id "a1" gives "qbot.item.a1".
    val itemModifier = statusModifier
        .then(if (kind == "artifact") Modifier.testTag("qbot.item.${item.id}") else Modifier)
    // clickable is applied after the semantics and tag, and it announces the item as a button.
    val clickModifier = itemModifier.clickable(
        enabled = !item.isBusy && !isScheduleDeleted,
        role = Role.Button,
    ) { open(item) }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        if (item.kind == "artifact") {
            renderArtifactCard(
                title = title,
                sourceLabel = summary.source,
                thumbnail = summary.thumbnail,
                modifier = clickModifier,
            )
        } else {
            // In renderItemCard, enabled gates the row's animations and selected picks the
            // elevated or outlined style.
            renderItemCard(
                kind = item.kind,
                title = title,
                status = summary.status,
                subtitle = null,
                footer = summary.description,
                modifier = clickModifier,
                enabled = !isScheduleDeleted,
                selected = !isScheduleUnavailable,
            )
        }
    }
}

@Composable
fun renderItemRow(
    kind: String,
    title: String,
    status: String?,
    subtitle: String?,
    footer: String?,
    enabled: Boolean,
) {
    // The highlight depends only on isRunningStatus, not on enabled, so the title colour can stay
    // highlighted while animation is off.
    val isHighlighted = isRunningStatus(kind, status)
    // Running requires an enabled task whose status is in IN_PROGRESS_STATUSES.
    val isRunning = enabled && kind == "task" && status in IN_PROGRESS_STATUSES
    // Only an enabled schedule with status "creating" animates.
    val isCreating = enabled && kind == "schedule" && status == "creating"
    // Reading the lifecycle as state recomposes this row when the screen leaves RESUMED, which
    // stops the animation in the background. areAnimatorsEnabled is false when the system animator
    // duration scale is zero.
    val isAnimating = (isRunning || isCreating) &&
        LocalLifecycleOwner.current.lifecycle.currentStateAsState().value.isAtLeast(Lifecycle.State.RESUMED) &&
        ValueAnimator.areAnimatorsEnabled()
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Artifacts show the page icon; every other kind shows the status icon with the running
        // and animation flags.
        if (kind == "artifact") renderSectionHeader(title) else renderStatusIcon(kind, status, isRunning, isAnimating)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank title is replaced by the localized untitled label before display.
            renderTitleText(
                if (title.isBlank()) stringResource(R.string.qbot_untitled_label) else title,
                isHighlighted,
                isAnimating,
            )
            // The footer is dropped when it is blank or identical to the title, so the same text
            // is never shown twice.
            footer?.takeIf { it.isNotBlank() && it != title }?.let { detailText ->
                Text(
                    detailText,
                    color = AppTheme.colors.textSecondary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
fun renderItemCard(
    kind: String,
    title: String,
    status: String?,
    subtitle: String?,
    footer: String?,
    modifier: Modifier,
    enabled: Boolean = false,
    selected: Boolean = true,
) {
    // Selected cards use elevatedCard; unselected ones use an outlined 16dp rounded card.
    val cardModifier = if (selected) {
        Modifier.elevatedCard()
    } else {
        Modifier.outlinedCard(RoundedCornerShape(16.dp))
    }
    // Order matters here: the caller's click modifier sits before the minimum height and padding,
    // so the whole 68dp-plus area including the padding is clickable.
    Column(
        modifier = cardModifier
            .fillMaxWidth()
            .then(modifier)
            .heightIn(min = 68.dp)
            .padding(12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // subtitle is forwarded as given.
        renderItemRow(kind, title, status, subtitle, footer, enabled)
    }
}

@Composable
fun renderTitleText(title: String, isFreshTask: Boolean, isAnimating: Boolean) {
    // isFreshTask picks the highlight colour; callers pass the row's isRunningStatus result.
    val titleColor = when {
        isFreshTask -> AppTheme.colors.textHighlight
        else -> AppTheme.colors.textPrimary
    }

    // The measured width resets whenever the title changes. It starts at 1f so ShimmerText gets a
    // non-zero width before the first layout pass.
    val textWidth = remember(title) { mutableFloatStateOf(1f) }

    when {
        // Shimmer is used only when the title is highlighted and animation is allowed. Both
        // branches use the same size, weight and line limits, so switching between them does not
        // change the layout.
        isFreshTask && isAnimating -> {
            // onGloballyPositioned writes the laid-out pixel width back into state, which
            // recomposes ShimmerText with the real width.
            ShimmerText(
                text = title,
                color = titleColor,
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    textWidth.floatValue = coordinates.size.width.toFloat()
                },
                fontSize = 15.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                shimmerColor = AppTheme.colors.textPrimary,
                width = textWidth.floatValue,
                durationMillis = 1200,
                delayMillis = 1200,
            )
        }
        else -> {
            Text(
                title,
                color = titleColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Draws a 40dp rounded container holding either a schedule drawing or a task drawing, then places
 * one badge in the bottom-end corner.
 */
@Composable
fun renderStatusIcon(
    kind: String,
    status: String?,
    isRunning: Boolean = false,
    isAnimating: Boolean = false,
) {
    val isSchedule = kind == "schedule"

    val iconFill = AppTheme.colors.iconFill
    val iconOutline = AppTheme.colors.iconOutline
    val shape = RoundedCornerShape(4.dp)

    Box(
        modifier = Modifier
            .size(40.dp)
            .background(AppTheme.colors.iconContainer, RoundedCornerShape(10.dp))
    ) {
        // The schedule drawing is a body with a header bar, two thin posts at x=11 and x=26, and
        // an image inside the body.
        if (isSchedule) {
            // drawBehind fills a rectangle the box's size, shifted 2dp down, beneath the rounded
            // background. As a result the bottom corners render square and the fill extends 2dp
            // below the box.
            Box(
                modifier = Modifier
                    .offset(4.dp, 8.dp)
                    .size(32.dp, 26.dp)
                    .drawBehind { drawRect(color = iconFill, topLeft = Offset(0f, 2.dp.toPx()), size = size) }
                    .background(iconFill, shape)
                    .border(1.dp, iconOutline, shape)
            )

            Box(
                modifier = Modifier
                    .offset(4.dp, 8.dp)
                    .size(32.dp, 6.dp)
                    .background(
                        AppTheme.colors.iconHeader,
                        RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
                    )
            )

            // Each post spans y=5 to 11dp, so it overlaps the header bar that starts at y=8.
            Box(
                modifier = Modifier
                    .offset(11.dp, 5.dp)
                    .size(1.dp, 6.dp)
                    .background(iconOutline, RectangleShape)
            )

            Box(
                modifier = Modifier
                    .offset(26.dp, 5.dp)
                    .size(1.dp, 6.dp)
                    .background(iconOutline, RectangleShape)
            )

            ResourceImage(
                2131820552,
                contentDescription = null,
                modifier = Modifier.offset(8.dp, 17.dp).size(24.dp, 14.dp),
            )
        } else {
            // The task drawing is two stacked cards: this back card at (6,6) peeks above the
            // larger front card placed at (4,9).
            Box(
                modifier = Modifier
                    .offset(6.dp, 6.dp)
                    .size(28.dp, 24.dp)
                    .background(iconFill, shape)
                    .border(1.dp, iconOutline, shape)
            )

            Box(
                modifier = Modifier
                    .offset(4.dp, 9.dp)
                    .size(32.dp, 26.dp)
                    .drawBehind { drawRect(color = iconFill, topLeft = Offset(0f, 2.dp.toPx()), size = size) }
                    .background(iconFill, shape)
                    .border(1.dp, iconOutline, shape)
            )

            // A null status reaches the indicator as an empty string.
            TaskStatusIndicator(isRunningStatus(kind, status), status ?: "", isAnimating)
        }

        // Schedules and tasks report their state with different status vocabularies
        val badgeType = if (isSchedule) {
            // Schedule statuses outside these four produce no badge.
            when (status) {
                "active" -> WorkStatus.Success
                "paused" -> WorkStatus.Pause
                "deleted" -> WorkStatus.Cancel
                "creating" -> WorkStatus.Create
                else -> null
            }
        } else {
            // Task statuses outside these lists, including the in-progress ones, produce no badge.
            when (status) {
                "success", "completed", "done", "idle", "succeeded" -> WorkStatus.Success
                "failed", "error" -> WorkStatus.Error
                "waiting_confirmation", "pending", "waiting" -> WorkStatus.Wait
                "stopped", "canceled", "cancelled" -> WorkStatus.Cancel
                else -> null
            }
        }

        // All badges share a 16dp slot in the bottom-end corner on the icon fill colour.
        val badgeModifier = Modifier
            .align(Alignment.BottomEnd)
            .size(16.dp)
            .background(iconFill, RoundedCornerShape(8.dp))
        // When renderItemRow calls this, isRunning can only be true for tasks, and the loader icon
        // then replaces the status badge.
        if (isRunning) {
            RemixIcon(
                name = "loader-4-line",
                modifier = badgeModifier.spinIf(isAnimating),
                size = 16.sp,
                tint = AppTheme.colors.textSecondary,
            )
        } else if (badgeType != null) {
            // spinIf receives true only for a schedule that is still creating while animations are
            // allowed.
            StatusBadgeIcon(
                badgeType,
                badgeModifier.spinIf(isAnimating && isSchedule && status == "creating"),
            )
        }
    }
}

// Accepts only small JPEG thumbnails (at most 32768 Base64 chars and 320x320 pixels)
fun QbotArtifactThumbnail.decodeBitmap(): Bitmap? {
    // A thumbnail without Base64 data yields null before any other check.
    val encoded = base64 ?: return null
    if (mimeType != "image/jpeg") return null
    // The length bound is checked before decoding, so oversized or empty payloads never allocate a
    // byte array.
    if (encoded.length !in 1..32768) return null
    val bytes = try {
        // Base64.decode throws IllegalArgumentException on malformed input; that case is turned
        // into a null result.
        Base64.decode(encoded, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        return null
    }
    val options = BitmapFactory.Options()
    // This bounds-only pass reads the header without allocating pixels. The type check that
    // follows tests the actual bytes, not the declared mimeType.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    if (options.outMimeType != "image/jpeg") return null
    // A 320x200 image passes, while a 321-pixel width is rejected. Unreadable headers leave the
    // size at zero or below, so they fail this range check as well.
    if (options.outWidth !in 1..320 || options.outHeight !in 1..320) return null
    // The full decode can still return null for corrupt data, and the caller treats that as having
    // no bitmap.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

/**
 * "active" is labelled as running. Any other status, including "creating", "unavailable" and null,
 * maps to the unknown label.
 */
fun statusLabelResId(status: String?): Int = when (status) {
    "active" -> R.string.qbot_status_running
    "paused" -> R.string.qbot_status_paused
    "deleted" -> R.string.qbot_status_deleted
    else -> R.string.qbot_status_unknown
}

// app.chat.ui.DispatchLambda's kind 1 restarts, in the Java call form.
/** [renderSectionHeader] with the composer its Java restart lambda is handed. */
fun renderSectionHeader(changed: Int, composer: androidx.compose.runtime.Composer, title: String) =
    app.navigation.restartGroup(composer, 0x7f1a0311, changed, app.chat.ui.DispatchLambda(title, changed, 1)) { renderSectionHeader(title) }
