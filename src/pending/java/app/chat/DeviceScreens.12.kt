package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.i
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.Message2
import app.domain.findMatchingArtifact
import app.domain.isFileUrl
import app.session2.isImageFile
import java.time.Instant
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape

object DeviceScreens {

    fun getPartText(part: Message2, section: MessageSection): String {
        val content = part.content
        return when (section) {
            MessageSection.BODY -> ArtifactRenderer.joinTextParts(part)
            MessageSection.LEADING -> ArtifactRenderer.splitTextAroundPlans(content).first
            MessageSection.TRAILING -> ArtifactRenderer.splitTextAroundPlans(content).second
        }
    }

    @Composable
    fun renderImage(
        url: String,
        alt: String,
        fallbackUrl: String? = null,
        previewUrl: ((String?) -> Unit)? = null,
        modifier: Modifier = Modifier,
        highRes: Boolean = false
    ) {
        if (url.isFileUrl()) {
            renderLocalImage(url, alt, fallbackUrl, previewUrl, modifier, highRes)
            return
        }
        renderRemoteImage(url, alt, fallbackUrl, previewUrl, modifier, highRes)
    }

    @Composable
    fun renderLocalImage(
        url: String,
        alt: String,
        fallbackUrl: String?,
        previewUrl: ((String?) -> Unit)?,
        modifier: Modifier,
        highRes: Boolean
    ) {
        val artifactImageContext = LocalArtifactImageContext.current
        // Recomputed only when the url or the artifact list changes; only image artifacts match,
        // by path or by name.
        val matchingArtifact = remember(url, artifactImageContext?.artifacts) {
            if (artifactImageContext == null) {
                null
            } else {
                val artifacts = artifactImageContext.artifacts
                url
                    .takeIf { it.isFileUrl() }
                    ?.findMatchingArtifact(artifacts)
                    ?.takeIf { it.path.isImageFile() || it.name.isImageFile() }
            }
        }
        // Without a matching image artifact only the placeholder is shown
        if (artifactImageContext == null || matchingArtifact == null) {
            ImagePlaceholder(alt)
            return
        }
        val process = matchingArtifact.mtime
        val serviceToken = matchingArtifact.path
        // State is keyed on path and mtime, so a changed artifact file starts a fresh load instead
        // of showing the old result.
        val suspended = remember(serviceToken, process) { mutableStateOf<ArtifactImageState>(HelpState) }
        val inputManager = remember(serviceToken, process) { mutableStateOf(false) }
        // The download flag is read once when the load starts; setting it later does not restart
        // this effect.
        LaunchedEffect(serviceToken, process) {
            suspended.value = artifactImageContext.loadImage(matchingArtifact, inputManager.value)
        }
        // Keyed on the download flag, so the download request is made each time it turns true for
        // this path.
        DisposableEffect(serviceToken, inputManager.value) {
            if (inputManager.value) {
                artifactImageContext.requestDownload(matchingArtifact)
            }
            onDispose { }
        }
        val layers = suspended.value
        when (layers) {
            HelpState -> Divider()
            ErrorState -> ImagePlaceholder(if (alt.isBlank()) matchingArtifact.name else alt)
            is LoadedModel -> {
                val createJSAdapter = layers.model
                // Setting the flag triggers the download request in the effect above.
                val transform: () -> Unit = remember(inputManager) {
                    { inputManager.value = true }
                }
                // Clears the download flag and returns to the loading state; it does not start a
                // new load, because the load effect is not keyed on the flag.
                val interceptor: () -> Unit = remember(inputManager, suspended) {
                    {
                        inputManager.value = false
                        suspended.value = HelpState
                    }
                }
                val travelSystem: () -> Unit = remember(fallbackUrl, previewUrl, artifactImageContext, matchingArtifact) {
                    {
                        // A preview callback with a link target takes precedence over opening the
                        // artifact itself.
                        if (fallbackUrl != null && previewUrl != null) {
                            previewUrl(fallbackUrl)
                        } else {
                            artifactImageContext.openArtifact(matchingArtifact)
                        }
                    }
                }
                AsyncImageWithDecoder(
                    createJSAdapter,
                    matchingArtifact,
                    alt,
                    transform,
                    interceptor,
                    travelSystem,
                    modifier,
                    highRes
                )
            }
        }
    }

    @Composable
    fun renderRemoteImage(
        url: String,
        alt: String,
        fallbackUrl: String?,
        previewUrl: ((String?) -> Unit)?,
        modifier: Modifier,
        highRes: Boolean
    ) {
        // Keyed on url, so a new url starts with fresh loading and failure state.
        val context = remember(url) { mutableStateOf(true) }
        // Not keyed on url, so an open preview stays open when the url changes.
        val isLoading = remember { mutableStateOf(false) }
        var failed = remember(url) { mutableStateOf(false) }
        // Repeats the reset on url change, in case the state was kept from before.
        LaunchedEffect(url) {
            context.value = true
            failed.value = false
        }
        if (failed.value) {
            ImagePlaceholder(alt)
            return
        }
        val contentDescription = alt.takeIf { it.isNotBlank() }
        val feedClick = if (highRes) x1.i_2.a else x1.i_2.b
        val cardModifier = modifier.i(max = 240.dp).clip(RoundedCornerShape((12).dp))
            .clickable {
                // A link target takes precedence over opening the preview
                if (fallbackUrl != null && previewUrl != null) {
                    previewUrl(fallbackUrl)
                } else {
                    isLoading.value = true
                }
            }
        // The three callbacks after the placeholders mark loading as started, then finished on
        // success or on error.
        L4.o_2.f(
            url,
            contentDescription,
            cardModifier,
            { Divider() },
            { ImagePlaceholder(alt) },
            { context.value = true },
            { context.value = false },
            { context.value = false },
            feedClick
        )
        if (isLoading.value) {
            val fetchResponse: () -> Unit = remember { { isLoading.value = false } }
            MarkdownImagePreview(url, fetchResponse)
        }
    }

    fun resolveVisibility(
        environmentType: EnvironmentType?,
        deviceIndicator: Boolean,
        cloudWorkspaceEnabled: Boolean
    ): ViewMode {
        // Needs the device indicator and the cloud workspace; otherwise nothing is shown.
        return if (!deviceIndicator || !cloudWorkspaceEnabled) {
            ViewMode.Hidden
        } else {
            when {
                // The editor agent is checked first, before the desktop check, in case isDesktop
                // also matches it.
                environmentType == EnvironmentType.EDITOR_AGENT -> ViewMode.Editor
                environmentType?.isDesktop() == true -> ViewMode.Desktop
                environmentType == EnvironmentType.BRIDGE -> ViewMode.Cli
                else -> ViewMode.Hidden
            }
        }
    }

    fun resolvePublishedState(
        environmentType: EnvironmentType?,
        deviceIndicator: Boolean,
        cloudWorkspaceEnabled: Boolean,
        isAgent: Boolean
    ): PanelMode {
        // Unlike resolveVisibility, this applies only when the cloud workspace is off and the
        // conversation is an agent.
        return if (!deviceIndicator || cloudWorkspaceEnabled || !isAgent) {
            PanelMode.Hidden
        } else {
            when {
                environmentType == EnvironmentType.EDITOR_AGENT -> PanelMode.Editor
                environmentType?.isDesktop() == true -> PanelMode.Desktop
                environmentType == EnvironmentType.BRIDGE -> PanelMode.Cli
                else -> PanelMode.Hidden
            }
        }
    }

    fun resolveTitle(conversation: ConversationThread, cloudTitle: String): String {
        val toolbarTitle = if (conversation.isCloud()) {
            conversation.deviceName
        } else {
            // A blank or missing device display name falls back to the device name.
            conversation.device?.displayName?.trim()?.takeIf { it.isNotEmpty() } ?: conversation.deviceName
        }
        if (!conversation.isCloud()) {
            return toolbarTitle
        }
        val trimmedTitle = toolbarTitle.trim()
        // A cloud device named "Default", in any letter case, or with an empty name, shows
        // cloudTitle instead; for example " default " becomes cloudTitle.
        return if (trimmedTitle.isEmpty() || trimmedTitle.equals("Default", ignoreCase = true)) {
            cloudTitle
        } else {
            trimmedTitle
        }
    }

    // Styles the label from startIndex up to the first colon and the text after the colon
    fun parseLabeledSpan(startIndex: Int, text: String): AnnotatedString {
        // Both the ASCII colon and the full-width colon end the label.
        val colonIndex = text.indexOfFirst { it == ':' || it == '：' }
        // A colon at or before startIndex, no colon at all (-1), or a non-positive startIndex
        // leaves the text unstyled.
        if (startIndex <= 0 || colonIndex <= startIndex) {
            return AnnotatedString(text)
        }
        return buildAnnotatedString {
            append(text)
            addStyle(SpanStyle(fontWeight = FontWeight.h), startIndex, colonIndex)
            // A colon as the last character gets no style for the text after it, which would
            // otherwise be an empty range.
            if (colonIndex + 1 < text.length) {
                addStyle(SpanStyle(fontFamily = FontFamily.d), colonIndex + 1, text.length)
            }
        }
    }

    fun collectDraftAttachments(
        imageDrafts: List<ImageDraft>,
        fileDrafts: List<ConversationFileDraft>,
        preparedDrafts: ConversationAttachmentPreparationState
    ): PreparedAttachmentSnapshot? {
        val prepared = preparedDrafts.entries
        validateAttachmentDrafts(imageDrafts, fileDrafts)
        val imageIds = imageDrafts.map { it.id }
        val fileIds = fileDrafts.map { it.id }
        val draftIdSet = (imageIds + fileIds).toSet()
        // The prepared entries must cover exactly the current drafts; a missing or extra id means
        // preparation is stale or incomplete, so no snapshot is built.
        if (prepared.keys != draftIdSet) {
            return null
        }
        val images = imageIds.mapNotNull { draftId ->
            val draft = prepared[draftId] ?: return null
            if (draft.kind != ImageSourceType.Image) return null
            val readyState = draft.state as? DraftPrepared ?: return null
            val content = readyState.content as? PreparedImageContent ?: return null
            content.image ?: return null
        }
        val files = fileIds.mapNotNull { draftId ->
            val draft = prepared[draftId] ?: return null
            if (draft.kind != ImageSourceType.File) return null
            val readyState = draft.state as? DraftPrepared ?: return null
            val content = readyState.content as? PreparedFileContent ?: return null
            content.fileAttachment ?: return null
        }
        // An attachment with no remote file or no expiry counts as valid; only an expiry at or
        // before now rejects the snapshot.
        val hasExpiredFile = files.any { attachment ->
            attachment.remoteFile?.expiresAt?.isAfter(Instant.now()) == false
        }
        if (hasExpiredFile) {
            return null
        }
        return PreparedAttachmentSnapshot(images, files)
    }
}
