/*
 * Compose UI that lists a message's attachments, drawing each one as an image preview or as a
 * clickable card. renderAttachments reads the available width and, for each attachment, looks up a
 * caller URI by name and builds click handlers before calling renderAttachmentPreview. The preview
 * picks one of four renderings: a decoded local thumbnail, an empty placeholder while it decodes,
 * a remote image, or a card with icon, name and subtitle. The remote image tries candidate URLs in
 * turn, moving an index forward on each load error and asking the repository for more URLs once
 * all caller URLs have failed. Remembered state is keyed to the item id, the repository and the
 * artifact fields, so it resets when any of them changes.
 */
@file:JvmName("AttachmentUi")

package app.cytalio

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import app.ui.AppTheme
import app.ui.ExtensionIcon
import app.ui.RemixIcon
import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotAttachment
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Card content: extension icon, a column with the name and an optional subtitle, and a trailing
 * arrow.
 */
@Composable
fun renderAttachmentRow(attachment: QbotAttachment) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        ExtensionIcon(attachment.mediaType)
        // Weight 1f gives the text column all width left over after the two icons, so long names
        // ellipsize instead of pushing the arrow out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank name falls back to the localized file label; longer names are cut to two
            // lines with an ellipsis.
            Text(
                text = attachment.name.ifBlank { localizedString(R.string.file_output) },
                color = AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // A blank subtitle is skipped so no empty 18sp line is left under the name.
            val subtitle = formatAttachmentSubtitle(attachment.mediaType, attachment.sizeBytes)
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = AppTheme.colors.textSecondary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
            }
        }
        RemixIcon(
            name = "arrow-right-s-line",
            size = 12.sp,
            color = AppTheme.colors.textTertiary,
        )
    }
}

// Its restart group recomposes through the frame,
// AttachmentListInvoker kind 0, which calls renderAttachmentPreview again with its arguments (Java's name for it, @JvmName).
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("renderAttachmentPreview")
internal fun renderAttachmentPreview(
    attachment: QbotAttachment,
    imageUrls: List<String>,
    item: QbotItem?,
    index: Int,
    maxWidth: Dp,
    onClick: (() -> Unit)?,
    onImageClick: ((String) -> Unit)?,
) {
    val frame = AttachmentListInvoker(attachment, imageUrls, item, index, maxWidth.value, onClick, onImageClick, 0, 0)
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0e1a, 0, frame) {
        renderAttachmentPreviewBody(attachment, imageUrls, item, index, maxWidth, onClick, onImageClick)
    }
}

/**
 * Checks in order: a decoded thumbnail, a placeholder while decoding (only with no item), a remote
 * image, then the card; with no item, the attachment's own thumbnail is always used.
 */
@Composable
private fun renderAttachmentPreviewBody(
    attachment: QbotAttachment,
    imageUrls: List<String>,
    item: QbotItem?,
    index: Int,
    maxWidth: Dp,
    onClick: (() -> Unit)?,
    onImageClick: ((String) -> Unit)?,
) {
    // Local thumbnails are only shown for user messages that are not from history.
    val thumbnail: QbotArtifactThumbnail? =
        if (item != null && (item.type != "user_message" || item.isHistory)) null else attachment.thumbnail
    val account = LocalAccount.current
    val repository = account?.repository
    // Changing the thumbnail, item id or repository drops the remembered loading flag and bitmap
    // and starts a new decode, so a bitmap is never kept from an earlier attachment.
    key(thumbnail, item?.id, repository) {
        // Starts true only when there is a thumbnail to decode, so the placeholder never shows
        // when nothing will arrive.
        val isLoading = remember { mutableStateOf(thumbnail != null) }
        // The decode runs once per key; the flag is cleared whether or not a bitmap results, so a
        // failed decode falls through to the later branches.
        val previewBitmap = produceState<Bitmap?>(null) {
            value = thumbnail?.decodeBitmap()
            isLoading.value = false
        }.value
        if (previewBitmap != null) {
            val shape = RoundedCornerShape(12)
            Image(
                bitmap = previewBitmap.asImageBitmap(),
                contentDescription = attachment.name,
                modifier = Modifier
                    .size(maxWidth)
                    .clip(shape)
                    .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                    .border(1.dp, AppTheme.colors.border, shape)
                    .testTag("qbot.message.image"),
                contentScale = ContentScale.Crop,
            )
        } else if (item == null && isLoading.value) {
            // A box of the thumbnail's square size holds the space, so the layout does not jump
            // when the bitmap arrives.
            Box(modifier = Modifier.size(maxWidth))
        } else if ((item != null || imageUrls.isNotEmpty()) && attachment.isImageAttachment()) {
            renderRemoteImage(
                attachment = attachment,
                imageUrls = imageUrls,
                item = item,
                index = index,
                maxWidth = maxWidth,
                onClick = onClick,
                onImageClick = onImageClick,
            )
        } else {
            // Non-images, and images with nothing to load, show the card.
            renderClickableAttachment(attachment = attachment, onClick = onClick)
        }
    }
}

// Its restart group recomposes through the frame,
// AttachmentListInvoker kind 1, which calls renderRemoteImage again with its arguments (Java's name for it, @JvmName).
@Composable
@androidx.compose.runtime.NonRestartableComposable
@JvmName("renderRemoteImage")
internal fun renderRemoteImage(
    attachment: QbotAttachment,
    imageUrls: List<String>,
    item: QbotItem?,
    index: Int,
    maxWidth: Dp,
    onClick: (() -> Unit)?,
    onImageClick: ((String) -> Unit)?,
) {
    val frame = AttachmentListInvoker(attachment, imageUrls, item, index, maxWidth.value, onClick, onImageClick, 0, 1)
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0e1b, 0, frame) {
        renderRemoteImageBody(attachment, imageUrls, item, index, maxWidth, onClick, onImageClick)
    }
}

/**
 * Tries caller URLs first and then repository URLs, showing the card until a load succeeds or
 * after every candidate has failed.
 */
@Composable
private fun renderRemoteImageBody(
    attachment: QbotAttachment,
    imageUrls: List<String>,
    item: QbotItem?,
    index: Int,
    maxWidth: Dp,
    onClick: (() -> Unit)?,
    onImageClick: ((String) -> Unit)?,
) {
    // Starts as the card handler and is replaced by a preview opener only after a successful load.
    var imageClick = onClick
    val shape = RoundedCornerShape(12)
    val account = LocalAccount.current
    val repository = account?.repository
    val itemId = item?.id
    // Index of the candidate URL currently tried; advanced when loading fails.
    val urlIndex = remember(imageUrls, itemId, repository) { mutableStateOf(0) }
    // Also true when imageUrls is empty (0 >= 0), so items without caller URLs resolve at once;
    // with one caller URL, the first error sets the index to 1 and makes it true.
    val allFailed = urlIndex.value >= imageUrls.size

    val currentAccount = LocalAccount.current
    val currentRepository = currentAccount?.repository
    val isReady = currentAccount != null && currentAccount.isReady
    // Null when the item has no artifact at this index.
    val artifact = item?.payload?.artifacts?.getOrNull(index)
    // Changing the repository, item or any artifact identifier restarts the producer, so URLs from
    // another artifact are discarded.
    val resolvedUrls by key(
        currentRepository,
        item?.id,
        item?.let { artifactMetadata(it, index) },
        artifact?.name,
        artifact?.sizeBytes,
        item?.metadata?.get("origin_event_id") as String?,
        item?.metadata?.get("event_id") as String?,
        index,
    ) {
        // Starts empty with no item, since nothing can be resolved, and null otherwise; it reruns
        // when allFailed or isReady changes and fetches only once the caller URLs are used up.
        produceState<List<String>?>(if (item == null) emptyList() else null, allFailed, isReady) {
            if (item != null && currentRepository != null && isReady && allFailed) {
                value = currentRepository.artifactImageUrls(item, index)
            }
        }
    }

    // Caller URLs come first and duplicates are dropped: caller [a] plus resolved [a, b] gives [a,
    // b], so after a fails, index 1 tries b.
    val candidateUrls = (imageUrls + (resolvedUrls ?: emptyList())).distinct()
    // Null once the index passes the end, which yields no request and leaves the card in place.
    val currentUrl = candidateUrls.getOrNull(urlIndex.value)
    val context = LocalContext.current
    // The pixel size is clamped to 1..216, so decodes are never zero-sized and never larger than
    // 216x216.
    val sizePx = with(LocalDensity.current) { maxWidth.roundToPx() }.coerceIn(1, 216)
    // Rebuilt only when the context, URL or size changes; null when there is no URL.
    val request = remember(context, currentUrl, sizePx) {
        currentUrl?.let {
            // Exact precision with FIT scale decodes to fit the sizePx square;
            // allowHardware(false) keeps the bitmap in software memory.
            ImageRequest.Builder(context)
                .data(it)
                .size(sizePx, sizePx)
                .precision(Precision.EXACT)
                .scale(Scale.FIT)
                .allowHardware(false)
                .decoderFactory(BitmapFactoryDecoder.Factory())
                .build()
        }
    }
    val painter = rememberAsyncImagePainter(
        model = request,
        onError = {
            if (currentUrl != null) {
                // Sets the index just past the failed URL's position; when this passes the caller
                // URLs, allFailed turns true and resolution starts.
                urlIndex.value = candidateUrls.indexOf(currentUrl) + 1
            }
        },
    )
    // Loading, error and empty states all show the card, so the card is visible until an image
    // succeeds.
    if (painter.state is AsyncImagePainter.State.Success && currentUrl != null) {
        if (onImageClick != null) {
            // A URL is previewable if the caller supplied it, or if the artifact's metadata maps
            // to a previewable source.
            val previewable = currentUrl in imageUrls ||
                item?.let { artifactMetadata(it, index) }
                    ?.let { ArtifactMapper.artifactSource(it) }
                    ?.isPreviewable == true
            if (previewable) {
                imageClick = { onImageClick(currentUrl) }
            }
        }
        Image(
            painter = painter,
            contentDescription = attachment.name,
            modifier = Modifier
                .size(maxWidth)
                .clip(shape)
                .then(if (imageClick != null) Modifier.clickable(onClick = imageClick) else Modifier)
                .border(1.dp, AppTheme.colors.border, shape)
                .testTag("qbot.message.image"),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The card keeps the original handler, not the preview opener.
        renderClickableAttachment(attachment = attachment, onClick = onClick)
    }
}

/**
 * Builds the card and thumbnail click handler from the artifact source; returns null without
 * onSelect; index must be valid for attachments.
 */
private fun buildImageRequest(
    onSelect: ((ImageTarget) -> Unit)?,
    attachments: List<QbotAttachment>,
    item: QbotItem?,
    index: Int,
    imageUri: String?,
): (() -> Unit)? {
    if (onSelect == null) return null
    val attachment = attachments[index]
    // The item's artifact metadata, when present, takes precedence over the attachment's own
    // metadata.
    val metadata = item?.let { artifactMetadata(it, index) } ?: attachment.metadata
    val source = ArtifactMapper.artifactSource(metadata)
    // Parameters are stripped, then the value is trimmed and lowercased: "Image/PNG; q=1" becomes
    // "image/png".
    val mediaType = attachment.mediaType.substringBefore(';').trim().lowercase()
    // Empty or octet-stream types fall back to the file-name check.
    val isImage = mediaType.startsWith("image/") ||
        mediaType in imageExtensions ||
        ((mediaType.isEmpty() || mediaType == "application/octet-stream") && attachment.isImageAttachment())

    // An extension is set only for previewable image sources with no item, or for a live user-role
    // user message.
    val extension = if (source != null && source.isPreviewable && isImage &&
        (item == null || item.type == "user_message" && item.role == "user" && !item.isHistory)
    ) {
        // GIF and SVG keep their extension whether given as MIME type or bare; everything else,
        // such as "image/jpeg", maps to "png".
        when (attachment.mediaType.substringBefore(';').trim().lowercase()) {
            "image/gif" -> "gif"
            "image/svg+xml" -> "svg"
            "gif" -> "gif"
            "svg" -> "svg"
            else -> "png"
        }
    } else {
        null
    }

    // The caller URI is used only when there is no item and no source to resolve.
    val localUri = if (item == null && source == null) imageUri else null
    val target = ImageTarget(
        source = source,
        title = attachment.name,
        size = attachment.sizeBytes,
        localUri = localUri,
        extension = extension,
    )
    // The target is built once, and every click passes that same instance.
    return { onSelect(target) }
}

// Its restart group recomposes through the frame,
// app.ui.DispatchLambda4 kind 5, which calls renderClickableAttachment again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
internal fun renderClickableAttachment(
    attachment: QbotAttachment,
    onClick: (() -> Unit)?,
) {
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d19, 0, app.ui.DispatchLambda4(attachment, onClick, 0, 5)) {
        renderClickableAttachmentBody(attachment, onClick)
    }
}

@Composable
private fun renderClickableAttachmentBody(
    attachment: QbotAttachment,
    onClick: (() -> Unit)?,
) {
    // Clickable comes before padding, so the padded area also responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cardSurface(color = AppTheme.colors.border)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(12.dp),
    ) {
        renderAttachmentRow(attachment = attachment)
    }
}

/**
 * Maps caller URIs by attachment name, so attachments with the same name share one URI;
 * BoxWithConstraints supplies the width used to size each preview.
 */
@Composable
fun renderAttachments(
    attachments: List<QbotAttachment>,
    imageUris: Map<String, String>,
    item: QbotItem? = null,
    onImageClick: ((ImageTarget) -> Unit)?,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            attachments.forEachIndexed { index, attachment ->
                val imageUri = imageUris[attachment.name]
                // onClick opens the artifact source, while onImageClick opens a loaded URL as a
                // local URI with no source.
                renderAttachmentPreview(
                    attachment = attachment,
                    imageUrls = listOfNotNull(imageUri),
                    item = item,
                    index = index,
                    maxWidth = this@BoxWithConstraints.maxWidth,
                    onClick = buildImageRequest(onImageClick, attachments, item, index, imageUri),
                    onImageClick = onImageClick?.let { open ->
                        { url: String ->
                            open(
                                ImageTarget(
                                    source = null,
                                    title = attachment.name,
                                    size = attachment.sizeBytes,
                                    localUri = url,
                                    extension = null,
                                ),
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * Matches the media type, or the file-name suffix when the type says nothing: type "" with name
 * "photo.JPG" gives "jpg", which is true; a name with no dot gives "" and fails.
 */
fun QbotAttachment.isImageAttachment(): Boolean {
    val type = mediaType.substringBefore(';').trim().lowercase()
    return type.startsWith("image/") ||
        type in imageExtensions ||
        name.substringAfterLast('.', "").lowercase() in imageExtensions
}

/**
 * Compared against both normalized media types and file-name suffixes, so it holds bare extensions
 * plus "image".
 */
private val imageExtensions = setOf(
    "jpg", "jpeg", "png", "gif", "webp", "heic", "heif", "avif", "bmp", "svg", "image",
)
