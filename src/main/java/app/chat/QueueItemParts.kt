package app.chat

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import app.model.ComposerQueueCapability
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

/*
 * The queued-message row's reads (QueueItemContent): the queue's capabilities and an item's flags
 * under the row's names, its test tags, and its two small controls.
 */

internal fun ComposerQueueState.capabilities(): ComposerQueueCapability = composerFlags

val ComposerQueueCapability.supportsSteering: Boolean get() = steer

val ComposerQueueItem.isSteerable: Boolean get() = steerable

val ComposerQueueItem.isTruncated: Boolean get() = textTruncated

/** The item's attached files (its images are counted apart). */
val ComposerQueueItem.attachmentCount: Int get() = fileCount

/** The test tag of one of a queued item's controls: "composer.queue.<control>.<item id>". */
fun queueTag(control: String, itemId: String): String = "composer.queue.$control.$itemId"

/** The chevron of a queued item's preview: down while collapsed, up while expanded. */
@Composable
fun ExpandToggleIcon(expanded: Boolean) {
    drawGlyph(
        IconGlyph.ArrowDownSLine,
        20.sp,
        getThemeLocals().textSecondary,
        if (expanded) Modifier.rotate(180f) else Modifier,
    )
}

/** A queued item's icon button, described for accessibility and tagged for tests. */
@Composable
fun QueueIconButton(glyph: IconGlyph, description: String, tag: String, onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.testTag(tag).semantics { contentDescription = description },
    ) {
        drawGlyph(glyph, 20.sp, getThemeLocals().textSecondary)
    }
}
