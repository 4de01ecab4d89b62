/*
 * Shows image drafts as a horizontally scrolling row of chips, each with a thumbnail, a numbered
 * label and a remove button, optionally followed by a loader. showDraftList numbers chips from 1
 * in list order and keys each chip by its uri. A chip's state, including its fade-in, therefore
 * follows its image when drafts are added or removed. Tapping a chip calls onPreview and tapping
 * its close circle calls onRemove, both with that draft.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatButtons.AttachmentLoader
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.getThemeLocals
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

private val draftCornerRadius = RoundedCornerShape(12.dp)
private val draftSpacing = RoundedCornerShape(6.dp)

@Composable
private fun showDraftItem(
    attachment: ConversationImageDraft,
    label: String,
    onPreview: () -> Unit,
    onRemove: () -> Unit
) {
    val uri = attachment.uri
    // Alpha starts at 0 and is remembered per uri, so a chip fades in once when its image first
    // appears, not on every recomposition.
    val appearance = remember(uri) { Animatable(0f) }
    LaunchedEffect(uri) {
        appearance.animateTo(targetValue = 1f)
    }
    // clip comes before background and clickable so the fill and ripple stay inside the rounded
    // corners. widthIn, applied inside the padding, caps the content width at 220dp.
    Row(
        modifier = Modifier
            .graphicsLayer { alpha = appearance.value }
            .clip(draftCornerRadius)
            .background(getThemeLocals().surface)
            .border(0.8.dp, getThemeLocals().outline, draftCornerRadius)
            .clickable(onClick = onPreview)
            .heightIn(min = 40.dp)
            .padding(start = 6.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .widthIn(max = 220.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Coil loads the uri asynchronously with a crossfade, and the image is cropped into a 28dp
        // rounded square.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(uri)
                    .crossfade(true)
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .clip(draftSpacing),
            contentScale = ContentScale.Crop
        )
        // weight with fill=false lets the label shrink and ellipsize when the chip reaches its
        // width cap, without stretching short labels.
        Text(
            text = label,
            modifier = Modifier.weight(1f, fill = false),
            color = getThemeLocals().textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // This nested clickable takes the tap, so tapping the close circle removes the draft
        // rather than previewing it.
        Box(
            modifier = Modifier
                .size(18.dp)
                .clip(CircleShape)
                .background(getThemeLocals().textPrimary.copy(alpha = 0.12f))
                .clickable(onClick = onRemove),
            contentAlignment = Alignment.Center
        ) {
            drawGlyph(
                glyph = IconGlyph.CloseLine,
                size = 14.sp,
                color = getThemeLocals().textSecondary
            )
        }
    }
}

@Composable
internal fun showDraftList(
    drafts: List<ConversationImageDraft>,
    onPreview: (ConversationImageDraft) -> Unit,
    onRemove: (ConversationImageDraft) -> Unit,
    modifier: Modifier = Modifier,
    showLoader: Boolean
) {
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        val label = stringResource(2131886678)
        // index + 1 turns the zero-based position into the shown number, so the third draft gets
        // the resource string followed by 3.
        drafts.forEachIndexed { index, item ->
            key(item.uri) {
                showDraftItem(
                    attachment = item,
                    label = "$label ${index + 1}",
                    onPreview = { onPreview(item) },
                    onRemove = { onRemove(item) }
                )
            }
        }
        // The loader follows the last chip inside the same scrolling row.
        if (showLoader) {
            AttachmentLoader()
        }
    }
}
