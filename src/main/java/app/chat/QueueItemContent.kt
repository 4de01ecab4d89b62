/*
 * Renders one queued composer item inside a BoxWithConstraints as a row: an optional steer chip,
 * then a rounded bubble holding the item text. In preview mode the bubble shows the text held in
 * previewState once it is non-null, inside a scrollable box capped at 160dp; otherwise it shows
 * the item's own text. Caller-supplied flags decide what is enabled and whether a spinner replaces
 * the steer glyph. Clicks go to session steering, onExpand and onCancel, and previewState is only
 * read here.
 */
package app.chat

import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemePalette as ThemeLocals

/**
 * Function object usable where a composable taking BoxWithConstraintsScope is expected; every
 * input except the contents of previewState is fixed at construction.
 */
internal class QueueItemContent(
    private val session: ComposerQueueState,
    private val item: ComposerQueueItem,
    private val isEnabled: Boolean,
    private val isLoading: Boolean,
    private val tag: String,
    private val showPreview: Boolean,
    private val onExpand: () -> Unit,
    private val onCancel: () -> Unit,
    private val previewState: androidx.compose.runtime.MutableState<String?>
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(p1: BoxWithConstraintsScope) {
        // Width left for the bubble after reserving 72dp, floored at 1dp so it never reaches zero
        // or goes negative: a 300dp box gives 228dp, and a 60dp box gives 1dp.
        val maxTextWidth = maxOf(
            1.dp,
            p1.maxWidth - 72.dp
        )
        // Read once per composition and reused for the fallback text and for every per-item test
        // tag.
        val currentPreviewText = item.text
        val itemId = item.id
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // The steer chip appears only when the session reports steering support and the item
            // itself is steerable; otherwise the row holds just the bubble.
            if (session.capabilities().supportsSteering && item.isSteerable) {
                // Clicks are accepted only when isEnabled and session.canSteer() are both true;
                // heightIn keeps at least 44dp of touch height around the small chip.
                Box(
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .heightIn(min = 44.dp)
                        .testTag("composer.queue.steer-direct.$itemId")
                        .clickable(
                            enabled = isEnabled && session.canSteer(),
                            onClick = remember(session, item) {
                                // Keyed on session and item, so the same click handler survives
                                // recompositions until either changes; each click invokes the
                                // DeferredAction built from those values.
                                DeferredAction(
                                    session,
                                    10,
                                    item
                                ).let { action -> { action() } }
                            }
                        ),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Row(
                        modifier = Modifier
                            .background(ThemeLocals.colors().surfaceMuted.copy(alpha = 0.4f), CircleShape)
                            .padding(horizontal = 8.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(2131886821),
                            color = ThemeLocals.colors().textSecondary,
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.width(3.dp))
                        // isLoading swaps the back-arrow glyph for a small spinner, which carries
                        // both a per-item test tag and the caller-supplied tag.
                        if (isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(12.dp)
                                    .testTag("composer.queue.steer-loading.$itemId")
                                    .semantics { testTag = tag },
                                color = ThemeLocals.colors().textSecondary,
                                strokeWidth = 1.5.dp
                            )
                        } else {
                            drawGlyph(
                                glyph = IconGlyph.ArrowGoBackLine,
                                size = 12.sp,
                                color = ThemeLocals.colors().textSecondary
                            )
                        }
                    }
                }
            }
            // Bubble width is capped at maxTextWidth as computed above.
            Column(
                modifier = Modifier
                    .widthIn(max = maxTextWidth)
                    .background(ThemeLocals.colors().surfaceMuted, RoundedCornerShape(18.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
                // Falls back to the item's own text while preview mode is on but previewState is
                // still null, so the bubble keeps showing the item text in that state.
                val text = if (showPreview) previewState.value ?: currentPreviewText else currentPreviewText
                Text(
                    text = text,
                    modifier = Modifier
                        .testTag(queueTag("preview", itemId))
                        .then(
                            // A loaded preview may be long, so it scrolls inside a capped height
                            if (showPreview && previewState.value != null) {
                                Modifier
                                    .heightIn(max = 160.dp)
                                    .verticalScroll(rememberScrollState())
                            } else {
                                Modifier
                            }
                        ),
                    color = ThemeLocals.colors().textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                )
                // The expand toggle is offered when the item text is truncated and also stays
                // while preview mode is on, where its icon shows the expanded state; it is
                // disabled whenever isEnabled is false.
                if (item.isTruncated || showPreview) {
                    IconButton(
                        onClick = onExpand,
                        modifier = Modifier.testTag(queueTag("expand", itemId)),
                        enabled = isEnabled
                    ) {
                        ExpandToggleIcon(expanded = showPreview)
                    }
                }
                // The counts line appears if the item has at least one attachment or image, and
                // both counts go to the format string: 2 attachments and 0 images still shows it.
                if (item.attachmentCount + item.imageCount > 0) {
                    Text(
                        text = stringResource(2131886804, item.attachmentCount, item.imageCount),
                        color = ThemeLocals.colors().textSecondary,
                        fontSize = 11.sp
                    )
                }
                // The cancel button shows only while preview mode is on and previewState is still
                // null; once a value is set, it disappears and the text scrolls instead.
                if (showPreview && previewState.value == null) {
                    QueueIconButton(
                        IconGlyph.CloseLine,
                        stringResource(2131886805),
                        queueTag("cancel-read", itemId),
                        onCancel
                    )
                }
            }
        }
    }
}
