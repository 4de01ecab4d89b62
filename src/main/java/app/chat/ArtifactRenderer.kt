/*
 * Turns a chat message into a vertical stack of Compose UI: markdown text, inline base64 images,
 * file attachments, tool-use rows, web-search badges, delivered artifact files and cards for
 * approvals and ask-user prompts. renderMessage first splits the message and recurses once per
 * part, then derives each list from message.content inside remember blocks and draws the sections
 * in a fixed order. Artifact thumbnails go through one process-wide thumbnailCache keyed by a
 * per-message scope, so a bitmap loaded once is reused across recompositions and rows. Approval
 * and prompt visibility is reported back through the callbacks in ConversationMessageApprovals
 * while the host says the row is visible.
 */
@file:JvmName("ArtifactRenderer")

package app.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.format.Formatter
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import artifacts.deliveredArtifacts
import cache.MemoryCache
import delivery.filterForSource
import app.ui.IconGlyph as AppIcon
import designsystem.ArtifactThumbnailSize
import app.ui.drawGlyph as IconGlyph
import designsystem.ImagePreviewDialog
import designsystem.ImagePreviewRequest
import app.ui.getThemeLocals
import documents.toSiteDocument
import files.isHtmlDocument
import grouping.groupToolUses
import app.diagnostics.localizedString
import app.model.Approval
import app.model.ApprovalBlock
import app.model.Submitted as ApprovalHandled
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.ArtifactFileKind
import app.model.AskUserBlock
import app.model.AnsweredState as AskUserSubmitted
import app.model.MessagePart
import app.model.PermissionDecision
import app.model.DeliveredArtifactFile as FileAttachment
import app.model.FileAttachmentContent
import app.model.FileAttachment as FileBlock
import model.FilePreviewMode
import app.model.Image as ImageBlock
import app.model.ImageContent
import app.model.MarkdownBlock
import app.model.ToolUseBlock
import app.model.Message2
import app.model.MessageRole
import app.model.ArtifactAccessMode
import app.model.Single
import app.model.ToolUse
import app.model.ToolUseGroup
import app.model.RunStatus as ToolUseStatus
import app.model.ToolUseUtils
import model.WebSearchTools
import support.AppHelpers
import input.toLowerLetters as clean

/**
 * Matches placeholders such as "[Image #3]" plus any whitespace after them, so normalizeText
 * removes the marker without leaving a double space.
 */
val imagePlaceholderRegex = Regex("""\[Image #\d+\]\s*""")
/**
 * Matches a leading data URI header like "data:image/png;base64," in any letter case, so only the
 * base64 payload is decoded.
 */
val dataUriPrefixRegex = Regex("""^data:image/[a-zA-Z0-9.+-]+;base64,""", RegexOption.IGNORE_CASE)
/**
 * Used to strip every whitespace run, including line breaks inside wrapped base64, before
 * decoding.
 */
val whitespaceRegex = Regex("""\s+""")

// A thirty-second of the heap, kept between 4 MiB and 16 MiB.
val thumbnailCacheMaxBytes: Long =
  (Runtime.getRuntime().maxMemory() / 32L).coerceIn(
    4L * 1024L * 1024L,
    16L * 1024L * 1024L,
  )

/**
 * Shared by every thumbnail on screen; each entry is weighed by the bitmap's allocationByteCount
 * against thumbnailCacheMaxBytes. With a 256 MiB heap that budget is 8 MiB, with 64 MiB it is
 * raised to 4 MiB, and with 1 GiB it is capped at 16 MiB.
 */
val thumbnailCache =
  MemoryCache<String, Bitmap>(
    thumbnailCacheMaxBytes,
    { _, bitmap -> bitmap.allocationByteCount.toLong() },
    { _, _ -> },
  )

/**
 * Draws one message; when splitMessageParts yields several parts, each is drawn by a nested call
 * with the same callbacks, so only single-part messages reach the section layout below.
 */
@Composable
fun renderMessage(
  message: Message2,
  source: ArtifactAccessMode? = null,
  modifier: Modifier = Modifier,
  preferPlainText: Boolean = false,
  text: String? = null,
  approvals: ConversationMessageApprovals = ConversationMessageApprovals(),
  onPreview: ((List<ByteArray>, Int) -> Unit)? = null,
  artifactActions: MessageArtifactActions = MessageArtifactActions(),
  onWebSearchClick: ((Int) -> Unit)? = null,
  onToolUseClick: ((ToolUseGroup) -> Unit)? = null,
  flatToolUses: Boolean = false,
  onToolUseAction: (ToolUseGroup) -> Unit = {},
) {
  // Recomputed only when the content or role changes; each part is a pair whose first value keys
  // its subtree and whose second is the content list of a copied message.
  val parts = remember(message.content, message.role) { splitMessageParts(message) }
  if (parts.size > 1) {
    Column(
      modifier = modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      for (part in parts) {
        // Keying by the part's first value keeps each nested call's remembered state, such as the
        // open tool-use sheet, attached to the same part when parts are inserted or removed.
        key(part.first) {
          renderMessage(
            message = message.copy(content = part.second),
            source = source,
            preferPlainText = preferPlainText,
            approvals = approvals,
            onPreview = onPreview,
            artifactActions = artifactActions,
            onWebSearchClick = onWebSearchClick,
            onToolUseClick = onToolUseClick,
            flatToolUses = flatToolUses,
            onToolUseAction = onToolUseAction,
          )
        }
      }
    }
    return
  }

  val approvalState = approvals.approvalState
  val isVisible = approvals.isVisible
  val onApprovalDecision = approvals.onApprovalDecision
  val askUserState = approvals.askUserState
  val onAskUserSubmit = approvals.onAskUserSubmit
  val onAskUserDismiss = approvals.onAskUserDismiss
  val onApprovalShown = approvals.onApprovalShown
  val onPlanReviewShown = approvals.onPlanReviewShown
  val onAskUserShown = approvals.onAskUserShown
  val handledApprovalIds = approvals.handledApprovalIds
  val approvalLinks = approvals.approvalLinks
  val cacheNamespace = artifactActions.cacheNamespace
  val thumbnailLoader = artifactActions.thumbnailLoader
  val onOpenArtifact = artifactActions.onOpenArtifact
  val previewModeFor = artifactActions.previewModeFor
  val displaySettings = artifactActions.displaySettings

  // The plain-text path only runs when splitting found no parts; an explicit text argument wins
  // over message.text, and both go through normalizeText so image placeholders are dropped.
  if (preferPlainText && parts.isEmpty()) {
    val plainText = normalizeText(text ?: message.text)
    Column(
      modifier = modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      key(message.id) {
        PlainMessageText(plainText)
      }
    }
    return
  }

  // Only tool-use, approval and ask-user blocks become steps; when this list is empty the whole
  // body text is drawn at once instead of being split around the first step.
  val stepItems = remember(message.content) { message.content.toStepItems() }
  // Delivered artifacts are filtered by the access mode, and createdAt is a key too, so a changed
  // timestamp rebuilds the list and its file items.
  val deliveredFiles = remember(message.content, message.createdAt, source) {
    filterForSource(deliveredArtifacts(message), source)
  }
  val fileItems = remember(deliveredFiles) { toFileItems(deliveredFiles) }
  val webSearches = remember(message.content) {
    message.content
      .mapNotNull { (it as? ToolUseBlock)?.toolUse }
      .filter { WebSearchTools.isWebSearch(it) }
  }
  // Not remembered, so it is rebuilt on every composition and follows changes in approvalState and
  // approvalLinks immediately.
  val approvalLookup = toolUseApprovalLookup(message.content, handledApprovalIds, approvalLinks, approvalState)
  // Web searches are excluded here because they are drawn as badges below; hidden tool uses still
  // appear when they failed, and tool uses waiting on a pending approval per hasPendingPlanReview
  // are held back.
  val toolUseEntries = remember(flatToolUses, message.content, handledApprovalIds) {
    val messageApprovals = message.content.mapNotNull { (it as? ApprovalBlock)?.approval }
    val visibleToolUses = message.content
      .mapNotNull { (it as? ToolUseBlock)?.toolUse }
      .filter { toolUse ->
        (!ToolUseUtils.isHidden(toolUse) || toolUse.status == ToolUseStatus.FAILED) &&
          !WebSearchTools.isWebSearch(toolUse) &&
          !hasPendingPlanReview(toolUse, messageApprovals, handledApprovalIds)
      }
    // Flat mode wraps each tool use alone; otherwise groupToolUses decides how neighbouring tool
    // uses share a row.
    if (flatToolUses) {
      visibleToolUses.map { Single(it) }
    } else {
      groupToolUses(visibleToolUses)
    }
  }
  val images = remember(message.content) { message.content.mapNotNull { (it as? ImageBlock)?.image } }
  val attachments = remember(message.content) { message.content.mapNotNull { (it as? FileBlock)?.file } }
  // Keeps blank markdown parts in the join, unlike the sections below, which drop them.
  val bodyText = remember(message.content) { message.joinTextParts() }
  // Splits the markdown at the first step block into the text before it and the text after it.
  val sections = remember(message.content) { splitTextAroundPlans(message.content) }
  // Scopes thumbnail cache keys to this namespace, message id and timestamp, so the same file path
  // in two messages gets separate entries.
  val artifactCacheScope = remember(cacheNamespace, message.id, message.createdAt) {
    buildCacheKey(cacheNamespace, message.id, message.createdAt.toString())
  }
  // Holds the group shown in the built-in detail sheet; it is set only when no onToolUseClick
  // handler is given.
  var selectedToolUse by remember { mutableStateOf<ToolUseGroup?>(null) }
  var imagePreview by remember { mutableStateOf<ImagePreviewRequest?>(null) }
  // Without an external handler the preview opens in the built-in dialog.
  val openImagePreview: (List<ByteArray>, Int) -> Unit = { previewImages, index ->
    if (onPreview != null) {
      onPreview(previewImages, index)
    } else {
      imagePreview = ImagePreviewRequest(previewImages, index)
    }
  }

  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(20.dp),
  ) {
    // Without steps the whole body is one BODY segment; with steps only the text before the first
    // step is shown here, and the rest follows the step cards.
    if (stepItems.isEmpty()) {
      if (!bodyText.isBlank()) {
        MarkdownSegment(bodyText, message, MarkdownSegmentPlacement.BODY)
      }
    } else if (!sections.markdown.isBlank()) {
      MarkdownSegment(sections.markdown, message, MarkdownSegmentPlacement.LEADING)
    }

    if (images.isNotEmpty()) {
      renderImageGrid(images, openImagePreview)
    }

    if (attachments.isNotEmpty()) {
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (file in attachments) {
          // Path, size and MIME type together key each card, so two attachments differing in only
          // one of them stay separate.
          key(file.path, file.sizeBytes, file.mimeType) {
            // Passing no open handler leaves these cards not clickable; size or type details are
            // shown only for the user's own messages.
            renderFileItem(file, null, message.role == MessageRole.USER)
          }
        }
      }
    }

    if (toolUseEntries.isNotEmpty()) {
      Column(verticalArrangement = Arrangement.spacedBy(ToolUseListSpacing)) {
        for (entry in toolUseEntries) {
          // A tap goes to the external handler when one exists, otherwise it opens the sheet drawn
          // after the column.
          ToolUseGroupRow(
            entry,
            message.createdAt,
            { clicked ->
              if (onToolUseClick != null) {
                onToolUseClick(clicked)
              } else {
                selectedToolUse = clicked
              }
            },
            null,
            handledApprovalIds,
            approvalLookup,
            flatToolUses,
            onToolUseAction,
          )
        }
      }
    }

    if (webSearches.isNotEmpty()) {
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (toolUse in webSearches) {
          // Keyed by tool name, so the result count is remembered per search and recomputed only
          // when that tool's output changes.
          key(toolUse.name) {
            val resultCount = remember(toolUse.output) { WebSearchTools.resultCount(toolUse) }
            renderOverflowBadge(resultCount, onWebSearchClick)
          }
        }
      }
    }

    // Delivered files are hidden entirely when there is no open handler, since every card and
    // strip needs one to react to taps.
    if (fileItems.isNotEmpty() && onOpenArtifact != null) {
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (item in fileItems) {
          key(item.id) {
            when (item) {
              is FileItem -> {
                val file = item.file
                // HTML files render inline only when a site document host is provided through
                // LocalSiteDocumentHost; otherwise they fall back to the ordinary file card.
                val inlinePreview =
                  (isHtmlDocument(file.mimeType) || isHtmlDocument(file.name)) &&
                    LocalSiteDocumentHost.current != null
                if (inlinePreview) {
                  SiteDocumentPreview(toSiteDocument(file))
                } else {
                  DeliveredFileCard(
                    item.file,
                    { onOpenArtifact(item.file) },
                    previewModeFor?.invoke(file) ?: FilePreviewMode.DEFAULT,
                    displaySettings.showImagePreviews,
                  )
                }
              }
              is ImageStrip -> {
                // The loader is withheld when previews are off, so thumbnails in this strip never
                // start loading in that mode.
                renderImageStrip(
                  item.files,
                  artifactCacheScope,
                  if (thumbnailLoader != null && displaySettings.showImagePreviews) thumbnailLoader else null,
                  onOpenArtifact,
                  displaySettings.showImagePreviews,
                )
              }
            }
          }
        }
      }
    }

    // Tool-use steps draw nothing here because their rows were already drawn above; only approvals
    // and prompts produce cards in this loop.
    for (step in stepItems) {
      when (step) {
        is ToolUseStep -> {}
        is ApprovalStep -> {
          // actionState is the locally tracked state for this approval id, which can mark it
          // handled before the server status changes.
          val approval = step.approval
          val actionState = approvalState(approval.id)
          val status = approval.status
          // An approval counts as settled once the server status is approved or rejected, or once
          // the user acted on it locally.
          val settled =
            status == ApprovalStatus.APPROVED ||
              status == ApprovalStatus.REJECTED ||
              actionState is ApprovalHandled
          // Plan reviews keep their card after being settled, unlike other approvals, which
          // disappear; the shown callback fires only while unsettled.
          if (approval.kind == ApprovalKind.PLAN_REVIEW) {
            if (!settled) {
              // Rekeyed on visibility, so the callback runs again whenever the row becomes
              // visible, and only if approvals reports it visible at that time.
              LaunchedEffect(approval.id, isVisible) {
                if (approvals.isVisible) onPlanReviewShown(approval)
              }
            }
            PlanReviewCard(approval, actionState)
          } else if (!settled) {
            LaunchedEffect(approval.id, isVisible) {
              if (approvals.isVisible) onApprovalShown(approval)
            }
            ApprovalCard(
              approval,
              actionState,
              // A note is feedback instead of approval: the request is refused with it.
              { target, note ->
                onApprovalDecision(target, if (note == null) PermissionDecision.ProceedOnceDecision else PermissionDecision.CancelDecision, note)
              },
              true,
              Modifier,
              null,
            )
          }
        }
        is AskUserStep -> {
          // A prompt is open only if neither the model says it was answered nor the local state
          // records a submission.
          val prompt = step.prompt
          val promptState = askUserState(prompt.id)
          val submitted = promptState is AskUserSubmitted
          if (!prompt.answered && !submitted) {
            LaunchedEffect(prompt.id, isVisible) {
              if (approvals.isVisible) onAskUserShown(prompt)
            }
            AskUserCard(
              prompt,
              promptState,
              { promptId, answers -> onAskUserSubmit(promptId, answers) },
              { onAskUserDismiss(prompt) },
            )
          } else {
            // Answered and locally submitted prompts both fall through to the read-only card.
            AnsweredAskUserCard(prompt)
          }
        }
      }
    }

    // Text after the first step is shown once after all step cards, including markdown that sat
    // between later steps.
    if (stepItems.isNotEmpty() && !sections.pending.isBlank()) {
      MarkdownSegment(sections.pending, message, MarkdownSegmentPlacement.TRAILING)
    }
  }

  // The built-in sheet is drawn outside the column, and only when no external handler took the
  // click.
  if (onToolUseClick == null) {
    val selected = selectedToolUse
    if (selected != null) {
      ToolUseDetailSheet(selected, handledApprovalIds, onDismiss = { selectedToolUse = null })
    }
  }

  // Set by openImagePreview when no onPreview handler exists; dismissing clears it and closes the
  // dialog.
  val preview = imagePreview
  if (preview != null) {
    ImagePreviewDialog(preview.images, preview.index, { imagePreview = null })
  }
}

/**
 * Draws a horizontally scrolling row of artifact thumbnails, each opening its file when tapped;
 * isPreviewable lets callers keep individual files as hidden placeholders.
 */
@Composable
fun renderImageStrip(
  files: List<FileAttachment>,
  cacheScope: String,
  thumbnailLoader: (suspend (FileAttachment, Int) -> Bitmap?)?,
  onOpenArtifact: (FileAttachment) -> Unit,
  showPreviews: Boolean,
  rowModifier: Modifier = Modifier.fillMaxWidth(),
  arrangement: Arrangement.Horizontal = Arrangement.spacedBy(10.dp),
  isPreviewable: (FileAttachment) -> Boolean = { true },
) {
  // The width cap comes before horizontalScroll, so a strip wider than LocalImageStripMaxWidth
  // scrolls instead of growing.
  Row(
    modifier = (
      rowModifier
        .widthIn(max = LocalImageStripMaxWidth.current)
        .testTag("artifact.imageStrip")
    ).horizontalScroll(rememberScrollState()),
    horizontalArrangement = arrangement,
  ) {
    // A file shows a preview only when previews are on for the strip and isPreviewable accepts it.
    files.forEach { file ->
      renderImageThumbnail(
        file = file,
        cacheScope = cacheScope,
        thumbnailLoader = thumbnailLoader,
        onClick = { onOpenArtifact(file) },
        showPreview = showPreviews && isPreviewable(file),
      )
    }
  }
}

/**
 * Shows one square thumbnail that starts from the shared cache, loads through the given loader
 * when needed and falls back to a spinner, an image-type icon or a hidden-eye icon.
 */
@Composable
fun renderImageThumbnail(
  file: FileAttachment,
  cacheScope: String,
  thumbnailLoader: (suspend (FileAttachment, Int) -> Bitmap?)?,
  onClick: () -> Unit,
  showPreview: Boolean,
) {
  // Lets the running effect read the newest loader without restarting when only the loader
  // instance changes between compositions.
  val currentLoader by rememberUpdatedState(thumbnailLoader)
  val density = LocalDensity.current
  // Converts the fixed thumbnail size to pixels at the current density, never below 1, so loaders
  // and cache keys agree on the same size.
  val sizePx = with(density) { ArtifactThumbnailSize.toPx() }.toInt().coerceAtLeast(1)
  // For scope "s|m1|123", path " a.png ", 240 px and no version, the key is "s|m1|123|a.png|240|";
  // a new version or density gives a new key and a new load.
  val cacheKey = "$cacheScope|${file.path.trim()}|$sizePx|${file.version ?: ""}"
  // Reads the cache synchronously, so a thumbnail already loaded elsewhere appears on the first
  // frame with no spinner.
  val thumbnailState = remember(cacheKey) {
    val cached = thumbnailCache.get(cacheKey)
    mutableStateOf<DeliveredArtifactThumbnailState>(
      if (cached != null) DeliveredArtifactThumbnailState.Loaded(cached) else DeliveredArtifactThumbnailState.Loading,
    )
  }
  // Follows the lifecycle state as Compose state, so leaving or returning to the resumed state
  // restarts the effect below.
  val isResumed = LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState().value
    .isAtLeast(Lifecycle.State.RESUMED)
  // Thumbnails load only while the screen is resumed and previews are shown.
  LaunchedEffect(cacheKey, showPreview, isResumed) {
    // Skips loading while paused or hidden, and when the bitmap is already present, for example
    // after a resume.
    if (!isResumed || !showPreview || thumbnailState.value is DeliveredArtifactThumbnailState.Loaded) {
      return@LaunchedEffect
    }
    // Read once so the same loader instance handles the whole load even if a newer one arrives
    // meanwhile.
    val loader = currentLoader
    if (loader == null) {
      thumbnailState.value = DeliveredArtifactThumbnailState.Failed
      return@LaunchedEffect
    }
    // Suspends until the loader returns; if the key changes first, the effect is cancelled and no
    // state is written for the old key.
    val bitmap = loader(file, sizePx)
    if (bitmap != null) {
      // Stores the bitmap before updating state, so other thumbnails with the same key can reuse
      // it.
      thumbnailCache.put(cacheKey, bitmap)
      thumbnailState.value = DeliveredArtifactThumbnailState.Loaded(bitmap)
    } else {
      thumbnailState.value = DeliveredArtifactThumbnailState.Failed
    }
  }
  val shape = RoundedCornerShape(LocalMediaCornerRadius.current)
  Box(
    modifier = Modifier
      .size(ArtifactThumbnailSize)
      .clip(shape)
      .background(getThemeLocals().surfaceContainerHigh, shape)
      .border(0.8.dp, getThemeLocals().outline, shape)
      .testTag("artifact.imageItem")
      .clickable(enabled = showPreview, onClick = onClick),
    contentAlignment = Alignment.Center,
  ) {
    // The hidden-eye icon wins over any loaded bitmap, and the box is not clickable in this mode.
    if (!showPreview) {
      IconGlyph(AppIcon.EyeCloseLine, 24.sp, getThemeLocals().textDisabled)
    } else if (thumbnailState.value is DeliveredArtifactThumbnailState.Loaded) {
      val displayBitmap = (thumbnailState.value as DeliveredArtifactThumbnailState.Loaded).bitmap
      Image(
        bitmap = displayBitmap.asImageBitmap(),
        contentDescription = file.name,
        modifier = Modifier.size(ArtifactThumbnailSize),
        contentScale = ContentScale.Crop,
      )
    } else if (thumbnailState.value == DeliveredArtifactThumbnailState.Loading) {
      CircularProgressIndicator(
        modifier = Modifier.size(22.dp),
        color = getThemeLocals().textPrimary,
        strokeWidth = 2.dp,
      )
    } else {
      // Reached after a failed load or a missing loader, showing the generic image icon instead of
      // a bitmap.
      FileTypeIcon(ArtifactFileKind.IMAGE)
    }
  }
}

/**
 * Decodes base64 images carried in the message itself and shows them as a scrolling row; tapping
 * one sends every decoded image's bytes and the tapped index.
 */
@Composable
fun renderImageGrid(
  images: List<ImageContent>,
  onPreview: (List<ByteArray>, Int) -> Unit,
  modifier: Modifier = Modifier.fillMaxWidth(),
  savedData: Arrangement.Horizontal = Arrangement.spacedBy(10.dp),
) {
  val density = LocalDensity.current
  val sizePx = with(density) { ArtifactThumbnailSize.toPx() }.toInt().coerceAtLeast(1)
  // Decoding happens inside remember, so it repeats only when the image list or pixel size
  // changes; images whose base64 or bitmap decoding fails are dropped.
  val decoded = remember(images, sizePx) {
    images.mapNotNull { content ->
      val bytes = decodeBase64Image(content.base64Data) ?: return@mapNotNull null
      val thumbnail = decodeSampledBitmap(sizePx, bytes) ?: return@mapNotNull null
      DecodedImage(content, bytes, thumbnail)
    }
  }
  // Built from the decoded list, not the input list, so the index of a tapped thumbnail matches
  // its position in these bytes even after failed images were dropped.
  val allBytes = decoded.map { it.bytes }
  Row(
    modifier = modifier
      .widthIn(max = LocalImageStripMaxWidth.current)
      .testTag("message.imageStrip")
      .horizontalScroll(rememberScrollState()),
    horizontalArrangement = savedData,
  ) {
    decoded.forEachIndexed { index, image ->
      Image(
        bitmap = image.thumbnail.asImageBitmap(),
        contentDescription = image.content.name,
        modifier = Modifier
          .size(ArtifactThumbnailSize)
          .clip(RoundedCornerShape(LocalMediaCornerRadius.current))
          .testTag("message.imageItem")
          .clickable(onClick = { onPreview(allBytes, index) }),
        contentScale = ContentScale.Crop,
      )
    }
  }
}

// Its restart group recomposes through the frame,
// app.ui.DispatchLambda4 kind 13, which calls renderOverflowBadge again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
internal fun renderOverflowBadge(
  resultCount: Int?,
  onOpen: ((Int) -> Unit)?,
) {
  app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d1a, 0, app.ui.DispatchLambda4(resultCount, onOpen, 0, 13)) {
    renderOverflowBadgeBody(resultCount, onOpen)
  }
}

/**
 * Draws the web-search row: a globe icon, a title, an optional result-count line and a trailing
 * arrow.
 */
@Composable
private fun renderOverflowBadgeBody(
  resultCount: Int?,
  onOpen: ((Int) -> Unit)?,
) {
  // The row is tappable only when both a count and a handler exist; otherwise it is dimmed to half
  // opacity and ignores taps.
  val enabled = resultCount != null && onOpen != null
  val shape = RoundedCornerShape(12.dp)
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .alpha(if (enabled) 1.0f else 0.5f)
      .clip(shape)
      .background(getThemeLocals().surfaceContainerHigh, shape)
      .border(0.8.dp, getThemeLocals().outline, shape)
      .clickable(
        enabled = enabled,
        onClick = { if (resultCount != null) onOpen?.invoke(resultCount) },
      )
      .padding(horizontal = 12.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    IconGlyph(AppIcon.Global2Line, 18.sp, getThemeLocals().textPrimary)
    Spacer(Modifier.width(8.dp))
    Column(modifier = Modifier.weight(1f)) {
      Text(
        text = localizedString(2131887377),
        color = getThemeLocals().textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      // The second line is left out entirely while the count is unknown.
      if (resultCount != null) {
        Text(
          text = localizedString(2131887376, resultCount),
          color = getThemeLocals().textSecondary,
          fontSize = 13.sp,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )
      }
    }
    IconGlyph(AppIcon.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
  }
}

/**
 * Draws an attachment card with a type icon, the file name and, in detail mode, a size or type
 * subtitle; it is tappable only when an open handler is given.
 */
@Composable
internal fun renderFileItem(
  file: FileAttachmentContent,
  onOpenArtifact: ((FileAttachmentContent) -> Unit)?,
  showDetails: Boolean,
) {
  // The content is wrapped as a delivered-file value, using its name as the path, so the shared
  // classifier can pick its icon.
  val attachment = remember(file) {
    FileAttachment(
      path = file.name,
      deliveredName = file.name,
      sizeBytes = file.sizeBytes,
      mimeType = file.mimeType,
    )
  }
  val clickable = onOpenArtifact != null
  val context = LocalContext.current
  // The size is preferred; the MIME type is the fallback.
  val subtitle: String? =
    if (showDetails) {
      // For 2048 bytes this shows the platform's short size text; a null or negative size falls
      // back to the MIME type, and a blank type leaves no subtitle.
      file.sizeBytes?.takeIf { it >= 0L }?.let { Formatter.formatShortFileSize(context, it) }
        ?: file.mimeType?.takeIf { !it.isBlank() }
    } else {
      null
    }
  val shape = RoundedCornerShape(12.dp)
  // The minimum height applies only in detail mode, so name-only cards can be shorter.
  Row(
    modifier = Modifier
      .widthIn(max = LocalFileCardMaxWidth.current)
      .fillMaxWidth()
      .heightIn(min = if (showDetails) 56.dp else 0.dp)
      .clip(shape)
      .background(getThemeLocals().surfaceContainerHigh, shape)
      .border(0.8.dp, getThemeLocals().outline, shape)
      .clickable(
        enabled = clickable,
        onClick = { onOpenArtifact?.invoke(file) },
      )
      .padding(start = 8.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    FileTypeIcon(FileTypeClassifierKinds.classify(attachment), attachment.name)
    Spacer(Modifier.width(8.dp))
    Column(
      modifier = Modifier.weight(1f),
      verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
      Text(
        text = file.name,
        color = getThemeLocals().textPrimary,
        fontSize = 16.sp,
        lineHeight = if (showDetails) 20.sp else TextUnit.Unspecified,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      if (subtitle != null) {
        Text(
          text = subtitle,
          color = getThemeLocals().textTertiary,
          fontSize = 12.sp,
          lineHeight = 16.sp,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )
      }
    }
  }
}

/**
 * Joins every markdown part with a blank line between them, then removes image placeholders and
 * trims the result.
 */
fun Message2.joinTextParts(): String =
  normalizeText(
    content
      .mapNotNull { (it as? MarkdownBlock)?.text }
      .joinToString("\n\n"),
  )

/**
 * Trims each piece and joins them with "|", a null namespace becoming empty; (null, " m1 ", "123")
 * gives "|m1|123".
 */
private fun buildCacheKey(namespace: String?, raw: String, path: String): String =
  "${namespace?.trim() ?: ""}|${raw.trim()}|${path.trim()}"

/**
 * Placeholders are removed line by line, so line breaks survive; "Look [Image #1] here" becomes
 * "Look here", and the whole text is trimmed at the end.
 */
fun normalizeText(text: String): String =
  text.lineSequence()
    .map { line -> line.replace(imagePlaceholderRegex, "") }
    .joinToString("\n")
    .trim()

/**
 * Returns the raw bytes of a base64 image, or null when nothing is left after cleaning or neither
 * alphabet decodes.
 */
internal fun decodeBase64Image(raw: String): ByteArray? {
  // The data URI header is removed before whitespace, so the anchored pattern still sees the
  // header at the start of the trimmed text.
  val cleaned = raw.trim()
    .replace(dataUriPrefixRegex, "")
    .replace(whitespaceRegex, "")
    .ifEmpty { return null }
  // Standard alphabet first, URL-safe alphabet as the fallback.
  return runCatching { Base64.decode(cleaned, 0) }
    .recoverCatching { Base64.decode(cleaned, 8) }
    .getOrNull()
}

/**
 * Decodes an image scaled down by a power of two while its smaller side stays at least targetSize;
 * returns null when the bytes are not a decodable image.
 */
internal fun decodeSampledBitmap(targetSize: Int, sourceBytes: ByteArray): Bitmap? {
  // The first pass reads only the dimensions and allocates no pixels.
  val format = BitmapFactory.Options().apply {
    inJustDecodeBounds = true
  }
  BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.size, format)
  // Zero or negative dimensions mean the bounds pass could not read the image.
  if (format.outWidth <= 0 || format.outHeight <= 0) return null

  val options = BitmapFactory.Options().apply {
    var sample = 1
    val minSide = maxOf(1, targetSize)
    if (format.outWidth > 0 && format.outHeight > 0) {
      val dimension = kotlin.math.min(format.outWidth, format.outHeight)
      // For 4000×3000 and 240, the sample goes 2, 4, 8 and stops at 8, since 3000/16 = 187 is
      // below 240, giving about 500×375; the Long product cannot overflow.
      while (dimension / (sample.toLong() * 2L) >= minSide) {
        sample *= 2
      }
    }
    inSampleSize = sample
  }

  return BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.size, options)
}

/**
 * Keeps the delivered files in order, turning each run of consecutive images into one strip and
 * every other file into its own item.
 */
fun toFileItems(files: List<FileAttachment>): ArrayList<Identifiable> {
  val items = ArrayList<Identifiable>()
  val imageBatch = mutableListOf<FileAttachment>()

  // Consecutive images are collected into one strip.
  fun flushImageBatch() {
    if (imageBatch.isEmpty()) return
    // The batch is copied before being cleared, so each strip keeps its own files.
    items += ImageStrip(imageBatch.toList())
    imageBatch.clear()
  }

  // For [a.png, b.png, c.pdf, d.jpg] the result is strip(a, b), item(c), strip(d); an empty list
  // gives no items.
  files.forEach { file ->
    if (FileTypeClassifierKinds.classify(file) == ArtifactFileKind.IMAGE) {
      imageBatch += file
    } else {
      flushImageBatch()
      items += FileItem(file)
    }
  }
  // Flushes images at the end of the list, which no later non-image file would otherwise emit.
  flushImageBatch()
  return items
}

/**
 * Keeps tool-use, approval and ask-user blocks in their original order and drops everything else.
 */
private fun List<MessagePart>.toStepItems(): ArrayList<StepItem> {
  return mapNotNullTo(ArrayList()) { block ->
    when (block) {
      is ToolUseBlock -> ToolUseStep(block.toolUse)
      is ApprovalBlock -> ApprovalStep(block.approval)
      is AskUserBlock -> AskUserStep(block.prompt)
      is FileBlock, is ImageBlock, is MarkdownBlock -> null
      else -> null
    }
  }
}

/**
 * Unlike joinTextParts, blank markdown parts are skipped, so they add no empty separators.
 */
private fun List<MessagePart>.joinTextContent(): String {
  return normalizeText(
    mapNotNull { block ->
      (block as? MarkdownBlock)?.text?.takeIf { !it.isBlank() }
    }
      .joinToString("\n\n"),
  )
}

/**
 * Splits markdown at the first tool-use, approval or ask-user block; for [A, tool, B, approval, C]
 * the text before is "A" and the text after is "B" and "C" joined with a blank line.
 */
fun splitTextAroundPlans(content: List<MessagePart>): MessageMarkdownSection {
  // Image and file blocks do not split the text; only the three step kinds do.
  val planIndex = content.indexOfFirst { block ->
    when (block) {
      is ToolUseBlock, is ApprovalBlock, is AskUserBlock -> true
      is MarkdownBlock, is ImageBlock, is FileBlock -> false
      else -> false
    }
  }
  return if (planIndex < 0) {
    MessageMarkdownSection(
      markdown = content.joinTextContent(),
      pending = "",
    )
  } else {
    // Dropping planIndex + 1 blocks loses no text, because the block at planIndex is never
    // markdown.
    MessageMarkdownSection(
      markdown = content.take(planIndex).joinTextContent(),
      pending = content.drop(planIndex + 1).joinTextContent(),
    )
  }
}

/**
 * Decides whether a tool use should be held back from the tool-use list because it is tied to an
 * approval that is still open.
 */
private fun hasPendingPlanReview(
  tool: ToolUse,
  approvals: List<Approval>,
  handledApprovalIds: Set<String>,
): Boolean {
  // An approval is still open when the server marks it pending, it carries no response and it has
  // not been handled locally.
  val pending = approvals.filter { approval ->
    approval.status == ApprovalStatus.PENDING &&
      approval.response == null &&
      !handledApprovalIds.contains(approval.id)
  }
  if (pending.isEmpty()) return false
  // When a plan review is open, a tool whose name or title equals "exitplanmode" after clean() is
  // held back.
  if (
    pending.any { it.kind == ApprovalKind.PLAN_REVIEW } &&
    (tool.name.clean().equals("exitplanmode") ||
      tool.title.clean().equals("exitplanmode"))
  ) {
    return true
  }
  // Otherwise the tool is held back if AppHelpers.isAutoApproved matches it to any open approval
  // that is not a plan review.
  return pending.any { approval ->
    approval.kind != ApprovalKind.PLAN_REVIEW && AppHelpers.isAutoApproved(tool, approval)
  }
}

// renderMessage in the shape a message row's restart (WrapperComposable) calls it: the
// session's environment where the artifact source goes (the source is then the row's artifact access
// mode), and the artifact callbacks as MessageArtifacts (its cache id and open handler; its loaders take
// the list's artifact cards, which the delivered files here are not, so they are not handed on: a guess).
@Composable
fun renderMessage(
  message: Message2,
  environment: app.model.EnvironmentType?,
  modifier: Modifier = Modifier,
  preferPlainText: Boolean = false,
  text: String? = null,
  approvals: ConversationMessageApprovals = ConversationMessageApprovals(),
  onPreview: ((List<ByteArray>, Int) -> Unit)? = null,
  artifacts: MessageArtifacts = MessageArtifacts(),
  onWebSearchClick: ((Int) -> Unit)? = null,
  onToolUseClick: ((ToolUseGroup) -> Unit)? = null,
  flatToolUses: Boolean = false,
  onToolUseAction: ((ToolUseGroup) -> Unit)? = null,
) {
  @Suppress("UNCHECKED_CAST")
  val onOpen = artifacts.onOpenArtifact as ((FileAttachment) -> Unit)?
  val artifactActions = remember(artifacts) { MessageArtifactActions(cacheNamespace = artifacts.thumbnailCacheSessionId, onOpenArtifact = onOpen) }
  // A null onToolUseAction becomes a no-op, because the main overload takes a non-null action.
  renderMessage(
    message = message,
    source = artifacts.artifactAccessMode,
    modifier = modifier,
    preferPlainText = preferPlainText,
    text = text,
    approvals = approvals,
    onPreview = onPreview,
    artifactActions = artifactActions,
    onWebSearchClick = onWebSearchClick,
    onToolUseClick = onToolUseClick,
    flatToolUses = flatToolUses,
    onToolUseAction = onToolUseAction ?: {},
  )
}
