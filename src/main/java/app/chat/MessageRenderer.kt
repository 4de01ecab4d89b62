/*
 * Turns a message's content blocks into joined markdown text, an image list and a file list, then
 * renders them through MessageBody, which wraps ConversationContentSlot in a full-width box.
 * MessageContent packs the attachment order, images, files and onCopy into a slot lambda that
 * MessageBody forwards as content. The action-slot locals default to no-op slots, and both
 * @JvmField values expose the same LocalActionSlot object as static fields.
 */
@file:JvmName("MessageRenderer")
// Back from its _uncalled piece once its two slots (ConversationContentSlot.kt) were written; MessageContentLambda
// is its restart lambda.

package app.chat

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import app.model.FileAttachment
import app.model.Image
import app.model.ImageContent
import app.model.MarkdownBlock
import app.model.Message
import app.model.MessageRole
import app.model.messageId

/**
 * With no provider, readers get a slot that draws nothing; because the local is static, providing
 * a new value recomposes the whole provided subtree rather than only its readers.
 */
val LocalActionSlot = staticCompositionLocalOf<SelectionActionSlot> { { _, _ -> } }

/**
 * A distinct local with the same no-op default; providing it leaves LocalActionSlot unchanged.
 */
val LocalLeadingActionSlot = staticCompositionLocalOf<SelectionActionSlot> { { _, _ -> } }

val LocalTrailingActionSlot = staticCompositionLocalOf<SelectionActionSlot> { { _, _ -> } }

/** The preview's action slot, as the Java click handlers (FeedbackAction) load it. */
@JvmField
val previewSlotLocal: ProvidableCompositionLocal<SelectionActionSlot> = LocalActionSlot

/** The renderer's action slot, as the Java sheet actions (SheetActions kind 23) load it. */
@JvmField
val compositionLocal: ProvidableCompositionLocal<SelectionActionSlot> = LocalActionSlot

@Composable
fun MessageContent(
    message: Message,
    onPreviewImage: (ImageContent, String?) -> Unit,
    onCopy: ((String) -> Unit)? = null,
    onDownload: ((String) -> Unit)? = null,
    onOpen: ((String) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val role = message.role
    val content = message.content
    val bodyText = remember(content) {
        normalizeText(
            content
                .mapNotNull { (it as? MarkdownBlock)?.text }
                .joinToString("\n\n"),
        )
    }
    val images = remember(content) {
        content.mapNotNull { (it as? Image)?.image }
    }
    val files = remember(content) {
        content.mapNotNull { (it as? FileAttachment)?.file }
    }
    // The check runs after all three remember calls, so a message with only blank text and no
    // images or files renders nothing.
    if (bodyText.isBlank() && images.isEmpty() && files.isEmpty()) {
        return
    }
    // Attachments are shown in the order in which the first image or file appears
    val parts = remember(content) {
        // Example: blocks [text, file, image] yield false, giving FILES, IMAGES, TEXT. With no
        // image or file, the default true puts images first. TEXT is always last.
        val imageFirst = content.firstNotNullOfOrNull {
            when (it) {
                is Image -> true
                is FileAttachment -> false
                else -> null
            }
        } ?: true
        if (imageFirst) listOf(AttachmentKind.IMAGES, AttachmentKind.FILES, AttachmentKind.TEXT)
        else listOf(AttachmentKind.FILES, AttachmentKind.IMAGES, AttachmentKind.TEXT)
    }
    val messageId = message.messageId
    // Only user messages get this key. It keeps the non-blank markdown lines that neither start
    // with "Attachments:" nor pass isLocalInfrastructureInstruction, so "Hi\nAttachments: a.png"
    // reduces to "Hi" before normalizeText, and a blank result becomes null.
    val messageIdentity = remember(role, content) {
        if (role != MessageRole.USER) {
            return@remember null
        }
        normalizeText(
            content
                .mapNotNull { (it as? MarkdownBlock)?.text }
                .joinToString("\n\n")
                .lineSequence()
                .filter { line ->
                    line.isNotBlank() &&
                        !line.startsWith("Attachments:") &&
                        !isLocalInfrastructureInstruction(line)
                }
                .joinToString("\n"),
        ).ifBlank { null }
    }
    // The lambda's role and chunk parameters shadow the outer ones, so ConversationContentSlot
    // gets whatever role the invoker passes, not message.role. The lambda is not remembered and is
    // rebuilt on every recomposition.
    val slot: ComposableLambda = { role, chunk ->
        ConversationContentSlot(
            parts = parts,
            images = images,
            onPreviewImage = onPreviewImage,
            files = files,
            onCopy = onCopy,
            role = role,
            chunk = chunk,
        )
    }
    MessageBody(
        displayBody = bodyText,
        identity = messageId,
        modifier = modifier,
        messageIdentity = messageIdentity,
        onDownload = onDownload,
        onOpen = onOpen,
        sentByBot = message.sentByBot,
        content = slot,
    )
}

@Composable
fun MessageBody(
    displayBody: String,
    identity: String,
    modifier: Modifier = Modifier,
    messageIdentity: String?,
    onDownload: ((String) -> Unit)?,
    onOpen: ((String) -> Unit)?,
    pending: Boolean = false,
    sentByBot: Boolean,
    content: ComposableLambda,
) {
    // Starts collapsed and resets to collapsed whenever identity or messageIdentity changes.
    // Otherwise it survives recomposition and is handed to ConversationContentSlot.
    val isExpanded = remember(identity, messageIdentity) { mutableStateOf(false) }
    val view: View = LocalView.current
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        ConversationContentSlot(
            pending = pending,
            content = content,
            sentByBot = sentByBot,
            chunk = displayBody,
            messageIdentity = messageIdentity,
            onDownload = onDownload,
            onOpen = onOpen,
            view = view,
            isExpanded = isExpanded,
        )
    }
}

typealias SelectionActionSlot =
    @Composable (role: MessageRole, chunk: String) -> Unit

/**
 * Same function type as SelectionActionSlot, so values of either alias are interchangeable.
 */
typealias ComposableLambda =
    @Composable (role: MessageRole, chunk: String) -> Unit
