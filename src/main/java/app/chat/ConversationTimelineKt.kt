@file:JvmName("ConversationTimelineKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.key
import app.model.DeliveredArtifactFile
import app.model.EventSource
import app.model.ExecutionStatus
import app.model.Approval as PermissionRequest
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.FileAttachmentContent as FileAttachment
import app.model.RunStatus
import app.model.TodoItem as TodoEntry
import app.model.ToolUse as ToolInvocation
import app.model.VmHistoryItem
import app.model.VmSourceIdentity
import app.model.requestId
import app.timeline.artifactEntriesFromPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.regex.Pattern
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.clickable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import app.diagnostics.localizedString
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.style.TextDecoration
import app.ui.pressEffect as pressableClick
import app.ui.statusTextColor
import androidx.compose.runtime.remember
import app.files.artifactImageModel
import app.model.FileTypeDetector
import app.session2.isImagePath
import app.chat.toFileItems as groupArtifactFiles
import app.chat.ImageStrip as ImageAttachmentBlock
import app.chat.FileItem as FileAttachmentBlock
import app.chat.DeviceScreens.FileCard as ArtifactFileCard
import app.model.VmTimelineItem as VmTimelineEntry
import app.model.VmHistoryItem as VmItem
import app.model.VmContentRef
import app.model.VmHistoryScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.systemGestureExclusion
import app.model.ArtifactFileKind as ArtifactKind
import app.model.FileTypeClassifier
import app.chat.Identifiable as AttachmentBlock
import app.chat.LocalImageStripMaxWidth as LocalContentMaxWidth
import app.chat.LocalMediaCornerRadius as LocalThumbnailCornerRadius
import androidx.compose.runtime.LaunchedEffect
import app.model.CatalogEntry
import app.model.ContentKind as MediaKind
import app.model.FileTypeDetector.classify as detectMediaKind
import app.model.isCatalogReference
import app.model.isExternalPath
import app.model.resolveCatalogEntry
import androidx.compose.runtime.produceState
import app.chat.SessionController as SessionState
import app.model.EnvironmentType as AgentType
import app.model.NotificationRenderer as LocalizedMessage
import app.model.TurnFailure as ErrorNotificationPayload
import app.chat.VmPreparedError as ErrorNotificationState
import app.model.AskUserPrompt
import app.model.Question
import app.model.QuestionOption
import app.model.QuestionType
import app.model.ArtifactTempRoot
import app.model.TimelineSupport as VmKinds
import app.chat.ConversationRenderRow as TimelineRowModel
import app.model.ValueItem
import androidx.compose.foundation.text.selection.DisableSelection

/**
 * One adapter for untyped JSON, built on first use and shared by every parse. Moshi's Object
 * adapter gives maps for objects, lists for arrays and Double for numbers, which is why the
 * readers below accept both Number and String and test counts for being whole.
 */
private val moshiAdapter: Lazy<JsonAdapter<Any>> = lazy { Moshi.Builder().build().adapter(Any::class.java) }

/**
 * Finds the position of this exact instance, using === rather than equals, so two equal entries in
 * the list still get distinct positions. Returns -1 when the instance is absent. Callers use the
 * result to index a list built in the same order as files.
 */
fun indexOfIdentity(files: List<DeliveredArtifactFile>, file: DeliveredArtifactFile): Int {
    var index = 0
    for (candidate in files) {
        if (candidate === file) {
            return index
        }
        index++
    }
    return -1
}

fun parseArtifactFile(map: Map<*, *>): DeliveredArtifactFile? {
    val rawId = map["file_id"] as? String ?: map["artifact_id"] as? String
    val fileId = if (rawId != null && Pattern.compile("[A-Za-z0-9_-]{1,128}").matcher(rawId).matches()) {
        rawId
    } else {
        null
    }
    val provider = map["provider"] as? String
    // The return statements inside run leave parseArtifactFile itself, so a missing path together
    // with an invalid id or a non-"rm" provider makes the whole entry null.
    val path = (map["path"] as? String)?.takeUnless { it.isBlank() } ?: run {
        if (fileId == null) {
            return null
        }
        val remoteId = if (provider == "rm") fileId else null
        if (remoteId == null) {
            return null
        }
        "rm://artifacts/$remoteId"
    }
    val origin = EventSource.DELIVERY_EVENT
    val name = map["name"] as? String ?: map["filename"] as? String
    val mimeType = map["mime_type"] as? String ?: map["media_type"] as? String
    // Size, width and height may arrive as JSON numbers or as numeric strings; parseLong accepts
    // both.
    val size = parseLong(map["size"])
    val width = parseLong(map["width"])
    val height = parseLong(map["height"])
    return DeliveredArtifactFile(
        path = path,
        source = origin,
        fileID = fileId,
        provider = provider,
        width = width,
        height = height,
        deliveredName = name,
        sizeBytes = size,
        mimeType = mimeType,
    )
}

/**
 * Reads at most the first 100 options. Each option is either a plain string or an object whose
 * "label", "text" or "name" is tried in that order. Any other entry is dropped, and a value that
 * is not a list yields an empty list.
 */
fun parseOptions(value: Any?): List<String> {
    val options = (value as? List<*>)?.take(100)?.mapNotNull { raw ->
        raw as? String ?: (raw as? Map<*, *>)?.let { entry ->
            entry["label"] as? String
                ?: entry["text"] as? String
                ?: entry["name"] as? String
        }
    }
    return options ?: emptyList()
}

/**
 * Strings go through toLongOrNull, so "12" gives 12 and "12.5" gives null. Numbers are truncated,
 * so 12.9 gives 12. Every other type gives null.
 */
fun parseLong(value: Any?): Long? {
    if (value is String) {
        return value.toLongOrNull()
    }
    if (value is Number) {
        return value.toLong()
    }
    return null
}

/**
 * Returns the value only when it is a String. A number or an object under the key counts as
 * absent, which lets the fallback chains below move on to the next key.
 */
fun stringValue(key: String, map: Map<*, *>): String? {
    val value = map[key]
    if (value is String) {
        return value
    }
    return null
}

fun parseTodoStatus(status: String?): ExecutionStatus? {
    return when (status) {
        "completed" -> ExecutionStatus.COMPLETED
        "failed" -> ExecutionStatus.FAILED
        "in_progress" -> ExecutionStatus.IN_PROGRESS
        "pending" -> ExecutionStatus.PENDING
        "succeeded" -> ExecutionStatus.COMPLETED
        "running" -> ExecutionStatus.IN_PROGRESS
        else -> null
    }
}

/**
 * Opening requires all three conditions: the feature is enabled, the provider is "rm", and the
 * file carries an artifact id.
 */
fun canOpenArtifact(enabled: Boolean, file: DeliveredArtifactFile): Boolean {
    return enabled && file.provider == "rm" && file.artifactId() != null
}

/** [canOpenArtifact] under the name the artifact filters call it by. */
fun canOpen(enabled: Boolean, file: DeliveredArtifactFile): Boolean = canOpenArtifact(enabled, file)

// The VM history item's parse (the timeline piece's parseVmItemDetails, over
// the history item its callers hold).

/**
 * The presentation of this VM history item: its summary's text, questions, files, approval, tool
 * and the rest; null when the summary is not a JSON object or does not parse.
 */
internal fun VmHistoryItem.parseTimelineItem(): VmItemPresentation? = parseVmItemDetails(this)

/** The item's identifiers, read as the item's refs. */
private val VmHistoryItem.refs: VmSourceIdentity get() = source

/** The id of the tool call the item belongs to. */
private val VmSourceIdentity.toolCallId: String? get() = toolUseID

/** The item's summary, the JSON payload the parse reads. */
private val VmHistoryItem.payloadJson: String get() = summaryJson

/**
 * The item's own id. It is the fallback for the approval request id and the tool call id when the
 * refs lack them.
 */
private val VmHistoryItem.id: String get() = itemID

/** An item not yet placed in the history (no order yet), such as a live input still unconfirmed. */
private val VmHistoryItem.isPending: Boolean get() = itemOrder.isBlank()

// The reads VmItemAttachments makes of the timeline item it draws.

/** Where the item's "view content" link leads: its content, which the item's opener shows. */
private val VmHistoryItem.openTarget: VmContentRef? get() = content

/** The timeline item's scope, as the item's source. */
private val VmTimelineEntry.source: VmHistoryScope get() = scope

/** The session the scope belongs to (its artifacts load under it). */
private fun VmHistoryScope.sessionId(): String = sessionID

/**
 * A warning item's text in both languages: its localized "message" ("zh-CN", "en-US"), the English
 * one falling back to its "text"; null when it has neither.
 */
internal fun parseWarning(map: Map<*, *>): VmWarningText? {
    // Only an object under "message" is read for the two localized texts. A string there leaves
    // both texts to the fallbacks.
    val message = map["message"] as? Map<*, *>
    val chinese = message?.get("zh-CN") as? String
    val english = message?.get("en-US") as? String ?: stringValue("text", map)
    if (chinese == null && english == null) return null
    return VmWarningText(chinese, english)
}

/**
 * runCatching is inline, so the return null on a non-object summary leaves this function directly.
 * Any exception thrown while reading also ends as null through getOrNull.
 */
internal fun parseVmItemDetails(item: VmHistoryItem): VmItemPresentation? {
    val adapter = moshiAdapter
    val refs = item.refs
    val kind = item.kind
    return runCatching {
        val map = adapter.value.fromJson(item.payloadJson) as? Map<*, *> ?: return null
        // Each question needs a "question" or "prompt" string and is otherwise dropped. Answers
        // come from an "answers" list, keeping its first 100 strings; without that list, a single
        // "answer" string is used.
        val questions = (map["questions"] as? List<*>)?.take(100)?.mapNotNull { raw ->
            val entry = raw as? Map<*, *> ?: return@mapNotNull null
            val question = entry["question"] as? String
                ?: entry["prompt"] as? String
                ?: return@mapNotNull null
            val options = parseOptions(entry["options"])
            val rawAnswers = entry["answers"] as? List<*>
            val answers = if (rawAnswers != null) {
                rawAnswers.filterIsInstance<String>().take(100)
            } else {
                listOfNotNull(entry["answer"] as? String)
            }
            val status = entry["status"] as? String
            val multiSelect = (entry["multi_select"] as? Boolean) ?: false
            UserQuestion(question, options, answers, status, multiSelect)
        }
        val questionList = questions ?: emptyList()
        // Collects entries from "files", "attachments" and "images" in that order, up to 100 from
        // each key. The later take(100) then caps the combined list. rawFiles starts as the same
        // list object, so these additions are what it reads.
        val fileEntries = ArrayList<Any?>()
        var rawFiles: List<Any?> = fileEntries
        for (key in listOf("files", "attachments", "images")) {
            val list = map[key] as? List<*> ?: emptyList<Any?>()
            fileEntries.addAll(list.take(100))
        }
        // Only an "artifact" item with none of those keys falls back to
        // artifactEntriesFromPayload. Other kinds get no files in that case.
        if (fileEntries.isEmpty()) {
            rawFiles = if (kind == "artifact") artifactEntriesFromPayload(map) else emptyList()
        }
        val files = rawFiles.take(100).mapNotNull { raw ->
            val entry = raw as? Map<*, *>
            if (entry != null) parseArtifactFile(entry) else null
        }
        // For user messages, each raw entry with a "name" or "filename" becomes an upload. The
        // upload keeps a linked artifact only when the entry parses as an "rm" artifact with an
        // artifact id. The third argument is true when the entry has no provider, and the fourth
        // is its non-blank path.
        val uploads = if (kind == "user_message") {
            rawFiles.take(100).mapNotNull { raw ->
                val entry = raw as? Map<*, *> ?: return@mapNotNull null
                val name = entry["name"] as? String
                    ?: entry["filename"] as? String
                    ?: return@mapNotNull null
                val rawId = entry["file_id"] as? String
                // Uses the same id check as parseArtifactFile, so the attachment and its artifact
                // agree on which ids count.
                val fileId = if (rawId != null && Pattern.compile("[A-Za-z0-9_-]{1,128}").matcher(rawId).matches()) {
                    rawId
                } else {
                    null
                }
                val mimeType = entry["mime_type"] as? String ?: entry["media_type"] as? String
                val size = parseLong(entry["size"])
                val mountPath = entry["mount_path"] as? String
                val attachment = FileAttachment(fileId, name, mimeType, size, mountPath)
                var artifact = parseArtifactFile(entry)
                if (artifact == null || artifact.provider != "rm" || artifact.artifactId() == null) {
                    artifact = null
                }
                val isDirectUpload = entry["provider"] == null
                val path = (entry["path"] as? String)?.takeUnless { it.isBlank() }
                VmUploadedAttachment(attachment, artifact, isDirectUpload, path)
            }
        } else {
            emptyList()
        }
        // An approval exists only for "permission" items whose status is approved, rejected or
        // pending. An unknown status leaves it null, and renderItem then falls back to a plain
        // title and body.
        val permission = if (kind == "permission") {
            val permissionStatus = when (stringValue("status", map)) {
                "approved" -> ApprovalStatus.APPROVED
                "rejected" -> ApprovalStatus.REJECTED
                "pending" -> ApprovalStatus.PENDING
                else -> null
            }
            if (permissionStatus != null) {
                val id = item.id
                // Uses the request id from the item's refs when present; otherwise the item id
                // stands in, so the approval always has a request id.
                val requestId = refs.requestId ?: id
                val permissionTitle = stringValue("title", map) ?: ""
                val detail = stringValue("detail", map)
                    ?: stringValue("description", map)
                    ?: stringValue("preview", map)
                val permissionSubtype = stringValue("subtype", map)
                // A subtype of "plan_review" or "execution" picks the matching kind. Any other
                // subtype, including none, gives GENERIC.
                val permissionKind = if (permissionSubtype == "plan_review") {
                    ApprovalKind.PLAN_REVIEW
                } else if (permissionSubtype == "execution") {
                    ApprovalKind.EXECUTION
                } else {
                    ApprovalKind.GENERIC
                }
                val command = stringValue("command", map)
                val toolName = stringValue("tool_name", map)
                val preview = stringValue("preview", map) ?: stringValue("text", map)
                val feedback = stringValue("feedback", map)
                PermissionRequest(
                    id,
                    requestId,
                    permissionTitle,
                    detail,
                    permissionStatus,
                    permissionKind,
                    command,
                    toolName,
                    preview,
                    feedback = feedback,
                )
            } else {
                null
            }
        } else {
            null
        }
        val todoEntries = (map["todos"] as? List<*>)?.take(100)?.mapNotNull { raw ->
            val entry = raw as? Map<*, *> ?: return@mapNotNull null
            val content = entry["content"] as? String
                ?: entry["text"] as? String
                ?: return@mapNotNull null
            val todoStatus = entry["status"] as? String
            Pair(content, todoStatus)
        }
        val todos = todoEntries ?: emptyList()
        // Uses the same status words as parseTodoStatus, but maps them onto RunStatus, where
        // "in_progress" and "running" both become RUNNING.
        val toolStatus = when (stringValue("status", map)) {
            "completed" -> RunStatus.COMPLETED
            "failed" -> RunStatus.FAILED
            "pending" -> RunStatus.PENDING
            "in_progress" -> RunStatus.RUNNING
            "succeeded" -> RunStatus.COMPLETED
            "running" -> RunStatus.RUNNING
            else -> null
        }
        // A tool call is built only for "tool" items with a known status. Otherwise details.tool
        // is null and renderItem draws the generic title and body.
        val tool = if (kind == "tool" && toolStatus != null) {
            val toolId = refs.toolCallId ?: item.id
            val toolName = stringValue("tool_name", map)
                ?: stringValue("name", map)
                ?: stringValue("title", map)
                ?: ""
            // A string input is kept as it is, and an object input is written back to JSON. Lists,
            // numbers and a missing input all leave the input as "".
            var input = ""
            val rawInput = map["input"]
            if (rawInput is String) {
                input = rawInput
            } else if (rawInput is Map<*, *>) {
                input = adapter.value.toJson(rawInput)
            }
            val toolDescription = stringValue("description", map)
                ?: stringValue("detail", map)
                ?: stringValue("text", map)
                ?: stringValue("preview", map)
            val toolTodos = todos.mapIndexedNotNull { index, (todoText, todoStatus) ->
                val status = parseTodoStatus(todoStatus)
                if (status != null) TodoEntry(index + 1, status, todoText) else null
            }
            val subagentType = stringValue("subagent_type", map)
            val subagentName = stringValue("subagent_name", map)
            val subagentRole = stringValue("subagent_role", map)
            ToolInvocation(
                toolId,
                toolName,
                input,
                toolStatus,
                toolDescription,
                toolTodos,
                subagentType,
                subagentRole,
                subagentName,
            )
        } else {
            null
        }
        // Accepts a non-negative whole count written either as a string or as a number that fits
        // in Int. For example, 3.0 gives 3, while "-1", 3.5, NaN and 3e10 give null.
        val rawCount = map["operation_count"]
        val operationCount: Int? = when (rawCount) {
            is String -> rawCount.toIntOrNull()?.takeIf { it >= 0 }
            is Number -> {
                val number = rawCount.toDouble()
                number.takeIf {
                    !it.isInfinite() && !it.isNaN() && it % 1.0 == 0.0 && 0.0 <= it && it <= Int.MAX_VALUE.toDouble()
                }?.toInt()
            }
            else -> null
        }
        val text = stringValue("text", map) ?: stringValue("preview", map)
        val title = stringValue("title", map) ?: stringValue("name", map)
        val status = stringValue("status", map)
        val subtype = stringValue("subtype", map)
        val description = stringValue("description", map) ?: stringValue("detail", map)
        // A user message's files are shown as uploads, so they are left out of the delivered file
        // list to avoid drawing them twice.
        val detailFiles = if (kind == "user_message") emptyList() else files
        val options = parseOptions(map["options"])
        val durationMs = parseLong(map["duration_ms"])
        val selectedOutcome = stringValue("selected_outcome", map)
        val warning = if (kind == "warning") parseWarning(map) else null
        // Marked as coming from the bot only for an item that already has an order, is a user
        // message from the "user" role, and has "message_source" equal to "qbot".
        val isFromBot = !item.isPending &&
            kind == "user_message" &&
            item.role == "user" &&
            stringValue("message_source", map) == "qbot"
        VmItemPresentation(
            text,
            title,
            status,
            subtype,
            description,
            questionList,
            detailFiles,
            options,
            permission,
            uploads,
            durationMs,
            todos.mapIndexedNotNull { index, (todoText, todoStatus) -> parseTodoStatus(todoStatus)?.let { TodoEntry(index + 1, it, todoText) } },
            selectedOutcome,
            tool,
            operationCount,
            warning,
            isFromBot,
        )
    }.getOrNull()
}

// ---- The timeline footer app.ui3.DispatchAction (kind 9) restarts, in its Java call form ----

/** The timeline's footer: a "Load more" text button that runs [onLoadMore]. (A guess from its name and argument.) */
fun renderFooter(changed: Int, composer: androidx.compose.runtime.Composer, onLoadMore: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0109, changed, app.ui3.DispatchAction(changed, 9, onLoadMore)) {
    // Fills the row's width and centers the single text button, whose click goes straight to
    // onLoadMore.
    androidx.compose.foundation.layout.Box(
        androidx.compose.ui.Modifier.fillMaxWidth(),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        androidx.compose.material3.TextButton(onClick = onLoadMore) {
            androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_load_more))
        }
    }
}

@Composable
fun VmHistorySyncBanner(refreshing: Boolean, onRefresh: () -> Unit) {
    // Shows a secondary-colored notice followed by a tappable text that calls onRefresh.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("conversation.vmHistorySync")
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = localizedString(2131886845),
            modifier = Modifier.padding(vertical = 6.dp),
            color = getThemeLocals().textSecondary,
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
        Spacer(Modifier.width(4.dp))
        // The refresh text is not clickable while refreshing is true, so further taps cannot start
        // another refresh until it ends. Its blue changes with the dark theme.
        Text(
            text = localizedString(2131886952),
            modifier = Modifier
                .testTag("conversation.vmHistoryRefresh")
                .clip(RoundedCornerShape(8.dp))
                .clickable(enabled = !refreshing, role = Role.Button, onClick = onRefresh)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (isDarkTheme()) Color(0xFF8AB4F8) else Color(0xFF0066CC),
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
    }
}

@Composable
fun ArtifactFiles(
    files: List<DeliveredArtifactFile>,
    sessionId: String,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
) {
    // Grouping is recomputed only when the files list changes. Image groups become grids, and
    // every other block holds a single file.
    val blocks = remember(files) { groupArtifactFiles(files) }
    for (block in blocks) {
        when (block) {
            is ImageAttachmentBlock -> {
                val imageLoader = callbacksLocal.current
                // The image grid loads bytes through the loader supplied by callbacksLocal. Each
                // tap is checked again with canOpenArtifact before onArtifact runs.
                ArtifactImageGrid(
                    block.files,
                    sessionId,
                    imageLoader,
                    { file: DeliveredArtifactFile -> if (canOpenArtifact(canOpenArtifacts, file)) onArtifact(file) },
                    canOpenArtifacts,
                    isOpenable = { file: DeliveredArtifactFile -> canOpenArtifact(canOpenArtifacts, file) },
                )
            }
            is FileAttachmentBlock -> {
                val file = block.file
                // A single file whose path looks like an image is drawn inline with no click
                // handler. Any other single file gets a card that is openable only when
                // canOpenArtifact allows it.
                if (FileTypeDetector.isImagePath(file.path)) {
                    ArtifactImage(artifactImageModel(file))
                } else {
                    ArtifactFileCard(
                        file,
                        { if (canOpenArtifact(canOpenArtifacts, block.file)) onArtifact(block.file) },
                        canOpenFile = canOpenArtifact(canOpenArtifacts, file),
                    )
                }
            }
        }
    }
}

@Composable
internal fun VmItemAttachments(
    value: VmTimelineEntry,
    info: VmItemPresentation,
    onOpen: (VmTimelineEntry, VmItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
) {
    val item = value.item
    // Draws nothing when the item has neither files nor content to open.
    if (info.files.isEmpty() && item.openTarget == null) {
        return
    }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ArtifactFiles(info.files, value.source.sessionId(), onArtifact, canOpenArtifacts)
        val onClick: (() -> Unit)? = if (item.openTarget == null) null else { { onOpen(value, value.item) } }
        ViewContentLink(onClick)
    }
}

/**
 * The loader that fetches a file's bytes for a given session id. Until a provider sets one, the
 * default returns null for every file, so nothing is loaded.
 */
val callbacksLocal = staticCompositionLocalOf<suspend (DeliveredArtifactFile, String) -> ByteArray?> { { _, _ -> null } }

@Composable
fun renderTimelineItem(item: VmItem, session: SessionState?, language: String) {
    // Editor mode holds when the active session runs the editor agent or when LocalIsEditorMode is
    // set by the caller.
    val isEditorAgent = session?.activeSession?.environmentType == AgentType.EDITOR_AGENT || LocalIsEditorMode.current
    // Keying on item, language and mode discards the loaded notification and loads it again
    // whenever any of them changes. Until the load ends the state stays null.
    val state = key(item, language, isEditorAgent) {
        produceState<ErrorNotificationState?>(null) {
            this.value = loadErrorNotification(item, isEditorAgent, language)
        }
    }
    val notification = state.value
    // Null means the load has not finished yet, so a fixed 64dp spacer holds the row's place.
    if (notification == null) {
        Spacer(Modifier.height(64.dp))
        return
    }
    val message = notification.errorPresentation
    if (notification.info == null) {
        UnsupportedVmItem()
        return
    }
    val reason = notification.editorError
    // A reason from the editor error replaces the message text under a single language key. Any
    // language starting with "zh", in any case, uses "zh-CN" and all others use "en-US". The base
    // message's actions are kept, or none when there is no message.
    var reasonText: String? = if (reason == null) null else errorReasonText(reason)
    val displayMessage = if (reasonText == null) {
        message
    } else {
        val base = message ?: LocalizedMessage(emptyMap(), emptyList())
        val texts = mapOf((if (language.startsWith("zh", ignoreCase = true)) "zh-CN" else "en-US") to reasonText)
        LocalizedMessage(texts, base.actions)
    }
    Column(Modifier.fillMaxWidth().testTag("conversation.vmItem")) {
        // With a session, the notification is drawn as a full error card carrying the turn id for
        // its actions. Without one, it falls back to plain notice text: the reason, otherwise the
        // message in the current language, otherwise an empty string.
        if (session != null) {
            ErrorNotificationCard(
                "session.error_notification.500",
                ErrorNotificationPayload(null, null, null, displayMessage, notification.errorActionTurnID),
                session,
                language,
            )
        } else {
            if (reasonText == null) {
                reasonText = message?.messageFor(language)
            }
            NoticeText(reasonText ?: "")
        }
    }
}

@Composable
fun ViewContentLink(onClick: (() -> Unit)?) {
    // Draws nothing without a handler. The 48dp minimum height keeps the link large enough to tap.
    if (onClick != null) {
        Box(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .testTag("conversation.vmContent")
                .pressableClick(0.5f, onClick),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = localizedString(2131888197),
                color = getThemeLocals().accent,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

@Composable
fun StatusLabel(status: String?) {
    // Statuses with the same meaning share a label: "completed" and "succeeded" share one, and so
    // do "in_progress" and "running". An unknown or null status draws nothing.
    val labelRes: Int? = when (status) {
        "completed" -> 2131888102
        "failed" -> 2131888103
        "in_progress" -> 2131888105
        "pending" -> 2131888104
        "rejected" -> 2131886158
        "succeeded" -> 2131888102
        "approved" -> 2131886144
        "running" -> 2131888105
        else -> null
    }
    if (labelRes != null) {
        Text(
            text = localizedString(labelRes),
            color = statusTextColor(),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun TodoList(todos: List<Pair<String, String?>>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        todos.forEachIndexed { index, (text, statusKey) ->
            val status = parseTodoStatus(statusKey)
            if (status != null) {
                TodoRow(TodoEntry(index + 1, status, text))
            } else {
                Text(
                    text = text,
                    color = getThemeLocals().textPrimary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

@Composable
fun UnsupportedVmItem() {
    NoticeText(localizedString(2131888195), Modifier.testTag("conversation.vmUnsupported"))
}

internal fun canOpenUploadedFile(
    uploads: List<VmUploadedAttachment>,
    canOpenArtifacts: Boolean,
    onAttachment: ((FileAttachment) -> Unit)?,
    files: List<DeliveredArtifactFile>,
    file: DeliveredArtifactFile,
): Boolean {
    // Requires file to be one of files by reference, with files in the same order as uploads. An
    // upload with a linked artifact depends only on canOpenArtifacts. Any other upload also needs
    // the fourth constructor value to be true, a file id and an attachment handler.
    val upload = uploads[indexOfIdentity(files, file)]
    if (upload.artifact != null) {
        return canOpenArtifacts
    }
    return upload.isLocal && upload.file.fileID != null && onAttachment != null
}

internal fun openUploadedFile(
    file: DeliveredArtifactFile,
    uploads: List<VmUploadedAttachment>,
    files: List<DeliveredArtifactFile>,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    onAttachment: ((FileAttachment) -> Unit)?,
    canOpenArtifacts: Boolean,
) {
    // Uses the same rule as canOpenUploadedFile, so taps on files that are shown as not openable
    // do nothing.
    if (canOpenUploadedFile(uploads, canOpenArtifacts, onAttachment, files, file)) {
        val upload = uploads[indexOfIdentity(files, file)]
        val artifact = upload.artifact
        // The linked artifact takes precedence, and the plain attachment handler is used only when
        // there is no artifact.
        if (artifact != null) {
            onArtifact(artifact)
            return
        }
        if (onAttachment != null) {
            onAttachment(upload.file)
        }
    }
}

@Composable
internal fun UploadedFilesSection(
    uploads: List<VmUploadedAttachment>,
    sessionId: String,
    onAttachment: ((FileAttachment) -> Unit)?,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
) {
    val catalog = LocalArtifactCatalog.current
    val catalogEntries = catalog?.entries
    // Produces one entry per upload in the same order, holding the upload's path or null. A path
    // survives only when it is a catalog reference that resolves to an entry. The entry is dropped
    // only when neither its path nor its preview path is external or an image, so an external path
    // keeps it without a type check.
    val catalogImagePaths = remember(uploads, catalogEntries) {
        // Keeps an upload's path only when it points at a catalog entry that is an image.
        uploads.map { upload ->
            var path = upload.sourcePath
            if (path != null && catalogEntries != null) {
                var entry: CatalogEntry?
                if (isCatalogReference(path)) {
                    entry = resolveCatalogEntry(path, catalogEntries)
                    if (entry != null) {
                        val entryPath = entry.path
                        if (!isExternalPath(entryPath)) {
                            val entryKind = detectMediaKind(entryPath)
                            if (entryKind != MediaKind.IMAGE && entryKind != MediaKind.ANIMATED_IMAGE) {
                                val previewPath = entry.previewPath
                                if (!isExternalPath(previewPath)) {
                                    val previewKind = detectMediaKind(previewPath)
                                    if (previewKind != MediaKind.IMAGE && previewKind != MediaKind.ANIMATED_IMAGE) {
                                        entry = null
                                    }
                                }
                            }
                        }
                    }
                } else {
                    entry = null
                }
                if (entry == null) {
                    path = null
                }
            } else {
                path = null
            }
            path
        }
    }
    // Prefetching runs again each time the computed path list changes. It runs even when there are
    // no uploads.
    LaunchedEffect(catalogImagePaths) {
        prefetchCatalogImages(uploads, catalogImagePaths)
    }
    if (uploads.isNotEmpty()) {
        UploadedFilesContent(uploads, sessionId, onAttachment, onArtifact, canOpenArtifacts, catalogImagePaths)
    }
}

@Composable
internal fun UploadedFilesContent(
    uploads: List<VmUploadedAttachment>,
    sessionId: String,
    onAttachment: ((FileAttachment) -> Unit)?,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
    catalogImagePaths: List<String?>,
) {
    // One file per upload, in the same order, which is what lets indexOfIdentity map a file back
    // to its upload. Without an artifact, the path is taken from the file id, then the mount path,
    // then the filename.
    val files = remember(uploads) {
        uploads.map { upload ->
            upload.artifact ?: run {
                val attachment = upload.file
                val fileId = attachment.fileID
                val path = fileId ?: (attachment.mountPath ?: attachment.filename)
                DeliveredArtifactFile(
                    path = path,
                    fileID = fileId,
                    deliveredName = attachment.filename,
                    sizeBytes = attachment.sizeBytes,
                    mimeType = attachment.mimeType,
                )
            }
        }
    }
    // Every image goes into one strip placed first, and each other file becomes its own block
    // after it. A catalog image path alone is enough to count as an image. For uploads [doc, img,
    // pdf] the blocks are strip[img], doc, pdf.
    val blocks = remember(files, catalogImagePaths) {
        val images = ArrayList<DeliveredArtifactFile>()
        val others = ArrayList<DeliveredArtifactFile>()
        files.forEachIndexed { index, file ->
            if (catalogImagePaths.getOrNull(index) == null) {
                if (FileTypeClassifier.classify(file) != ArtifactKind.IMAGE) {
                    others.add(file)
                } else {
                    images.add(file)
                }
            } else {
                images.add(file)
            }
        }
        buildList<AttachmentBlock> {
            if (images.isNotEmpty()) {
                add(ImageAttachmentBlock(images))
            }
            for (file in others) {
                add(FileAttachmentBlock(file))
            }
        }
    }
    val imageLoader = callbacksLocal.current
    // Withholds image bytes for uploads linked to artifacts while artifacts cannot be opened.
    // Other uploads load through the shared loader.
    val uploadImageLoader: suspend (DeliveredArtifactFile, String) -> ByteArray? =
        remember(uploads, files, imageLoader, canOpenArtifacts) {
            { file, id ->
                val upload = uploads.getOrNull(indexOfIdentity(files, file))
                if (upload?.artifact != null && !canOpenArtifacts) null else imageLoader(file, id)
            }
        }
    for (block in blocks) {
        when (block) {
            is FileAttachmentBlock -> {
                // Looks up the upload by reference, so the card shows the original attachment
                // data, not the file synthesized from it.
                val attachment = uploads[indexOfIdentity(files, block.file)].file
                val onClick: ((FileAttachment) -> Unit)? =
                    if (canOpenUploadedFile(uploads, canOpenArtifacts, onAttachment, files, block.file)) {
                        { _: FileAttachment ->
                            openUploadedFile(block.file, uploads, files, onArtifact, onAttachment, canOpenArtifacts)
                        }
                    } else {
                        null
                    }
                renderFileItem(attachment, onClick, true)
            }
            is ImageAttachmentBlock -> {
                Row(
                    modifier = Modifier
                        .widthIn(max = LocalContentMaxWidth.current)
                        .automationTag("artifact.imageStrip")
                        .systemGestureExclusion()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.End),
                ) {
                    for (file in block.files) {
                        // Keying on the position together with the path keeps thumbnails of equal
                        // files distinct when the strip changes.
                        key(indexOfIdentity(files, file), file.path) {
                            val catalogPath = catalogImagePaths.getOrNull(indexOfIdentity(files, file))
                            // A resolved catalog path is drawn as a cropped local 82dp thumbnail
                            // with no tap action. Otherwise the artifact thumbnail loads through
                            // uploadImageLoader and can be opened.
                            if (catalogPath != null) {
                                Box(
                                    Modifier
                                        .size(82.dp)
                                        .clip(RoundedCornerShape(LocalThumbnailCornerRadius.current))
                                ) {
                                    LocalImage(
                                        catalogPath,
                                        file.fileName,
                                        modifier = Modifier.fillMaxSize(),
                                        crop = true,
                                    )
                                }
                            } else {
                                ArtifactImageThumbnail(
                                    file,
                                    sessionId,
                                    uploadImageLoader,
                                    { openUploadedFile(file, uploads, files, onArtifact, onAttachment, canOpenArtifacts) },
                                    canOpenUploadedFile(uploads, canOpenArtifacts, onAttachment, files, file),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun renderItem(
    value: VmTimelineEntry,
    onOpen: (VmTimelineEntry, VmItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit = {},
    canOpenArtifacts: Boolean = false,
    onAttachment: ((FileAttachment) -> Unit)? = null,
    senderLabel: String? = null,
    suppressText: Boolean = false,
    session: SessionState? = null,
    language: String = "en",
    onRetry: ((VmTimelineEntry) -> Unit)? = null,
) {
    val item = value.item
    val kind = item.kind
    val refs = item.refs
    val itemId = item.id
    // Kinds outside the supported set show the unsupported notice without parsing. Error
    // notifications go to their own loader.
    if (!VmKinds.timelineItemTypes.contains(kind)) {
        UnsupportedVmItem()
        return
    }
    if (kind == "error_notification") {
        renderTimelineItem(item, session, language)
        return
    }
    // The pair's first value records that parsing finished. That lets a null result mean a failed
    // parse (unsupported notice) as distinct from a parse still running (64dp spacer). Parsing
    // starts again whenever the item changes.
    val loaded = produceState(Pair<Boolean, VmItemPresentation?>(false, null), item) {
        this.value = true to parseVmItemDetails(item)
    }
    val details = loaded.value.second
    if (details == null) {
        if (loaded.value.first) {
            UnsupportedVmItem()
        } else {
            Spacer(Modifier.height(64.dp))
        }
        return
    }
    val description = details.description
    val text = details.text
    // An item without a title or name gets a default label chosen by kind. A permission's default
    // depends on whether its subtype is "plan_review".
    val title = details.title ?: localizedString(
        when (kind) {
            "artifact" -> 2131888177
            "user_question" -> 2131888196
            "permission" -> if (details.subtype == "plan_review") 2131888187 else 2131888186
            "thinking" -> 2131886883
            "process_group" -> 2131888189
            else -> 2131888181
        }
    )
    // Only items with content to open become clickable. contentModifier adds just the test tag,
    // and clickModifier adds the press effect on top of it.
    val onItemClick: (() -> Unit)? = if (item.openTarget == null) null else { { onOpen(value, item) } }
    val contentModifier = if (onItemClick != null) Modifier.testTag("conversation.vmContent") else Modifier
    val clickModifier = if (onItemClick != null) contentModifier.pressableClick(0.5f, onItemClick) else Modifier
    Column(
        modifier = Modifier.fillMaxWidth().testTag("conversation.vmItem"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        when (kind) {
            "user_message" -> {
                UserMessageBubble(senderLabel) {
                    UserMessageContent(details, item, onRetry, value, onAttachment, onArtifact, canOpenArtifacts)
                }
            }
            "artifact" -> {
                Column(clickModifier) {
                    val body = text ?: description
                    if (body != null) {
                        MarkdownText(body)
                    }
                    // An artifact's title is shown only when it has no files, since the file list
                    // drawn below the switch stands in for it.
                    if (details.files.isEmpty()) {
                        Text(
                            text = title,
                            color = getThemeLocals().textPrimary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    }
                }
            }
            "user_question" -> {
                val requestId = refs.requestId
                val questions = details.questions
                // The read-only prompt is rebuilt only when the id, request id, questions or title
                // change. Each question becomes a choice question whose id is its position as a
                // string, with its recorded answers filled in.
                val prompt = remember(itemId, requestId, questions, title) {
                    AskUserPrompt(
                        itemId,
                        refs.requestId ?: itemId,
                        title,
                        details.questions.mapIndexed { index, question ->
                            Question(
                                index.toString(),
                                "",
                                question.question,
                                QuestionType.CHOICE,
                                question.options.map { option -> QuestionOption(option, "") },
                                question.multiSelect,
                                null,
                                question.answers,
                            )
                        },
                    )
                }
                Column(clickModifier) {
                    AskUserQuestionCard(prompt, readOnly = true) {
                        QuestionAnswers(details)
                    }
                    if (details.questions.isEmpty() && text != null) {
                        MarkdownText(text)
                    }
                }
            }
            "permission" -> {
                val permission = details.approval
                // A plan review approval gets its own card, and any other approval gets the
                // standard card. Without an approval, only the title and body are shown.
                if (permission != null && permission.kind == ApprovalKind.PLAN_REVIEW) {
                    PlanReviewCard(permission, ArtifactTempRoot, contentModifier, onItemClick, onItemClick != null)
                } else if (permission != null) {
                    PermissionCard(permission, onItemClick, contentModifier)
                } else {
                    Column(clickModifier) {
                        Text(
                            text = title,
                            color = getThemeLocals().textPrimary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        val body = text ?: description
                        if (body != null) {
                            MarkdownText(body)
                        }
                    }
                }
                val outcome = details.selectedOutcome
                if (outcome != null) {
                    Text(
                        text = outcome,
                        color = getThemeLocals().textTertiary,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            "text" -> {
                if (suppressText) {
                    Spacer(Modifier.height(64.dp))
                } else {
                    if (text != null) {
                        MarkdownText(text)
                    }
                }
            }
            "tool" -> {
                // The generic fallback prefers the description over the text, the reverse of the
                // artifact and permission fallbacks.
                val tool = details.tool
                if (tool != null) {
                    ToolCallCard(value, details) {
                        ToolSummary(tool, onItemClick, contentModifier, item)
                    }
                } else {
                    Column(clickModifier) {
                        Text(
                            text = title,
                            color = getThemeLocals().textPrimary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        val body = description ?: text
                        if (body != null) {
                            MarkdownText(body)
                        }
                    }
                }
                if (onItemClick == null) {
                    TodoList(details.todos.map { it.content to it.status.name.lowercase() })
                }
            }
            "context_compression" -> ContextCompressionNotice()
            "warning" -> VmWarning(details.warning)
            "thinking" -> {
                // The remembered wrapper is rebuilt only when onItemClick changes, and it does
                // nothing when the item cannot be opened.
                val onThinkingClick = remember<() -> Unit>(onItemClick) { { onItemClick?.invoke() } }
                ThinkingHeader(onThinkingClick, contentModifier, onItemClick != null)
                // Thinking text is shown inline only when there is no content view to open it in.
                if (onItemClick == null) {
                    val body = text ?: description
                    if (body != null) {
                        ThinkingText(body)
                    }
                }
            }
            "process_group" -> {
                ProcessGroupRow(
                    details.operationCount,
                    { onOpen(value, value.item) },
                    Modifier.testTag("conversation.vmChildren"),
                    label = title,
                )
            }
            else -> {}
        }
        // Delivered files come after every kind. For user messages this list is empty, because
        // their files are drawn as uploads inside the bubble.
        ArtifactFiles(details.files, value.source.sessionId(), onArtifact, canOpenArtifacts)
        if (setOf("user_message", "text").contains(kind)) {
            ViewContentLink(onItemClick)
        }
    }
}

@Composable
internal fun MessageActionRow(
    state: TimelineRowModel,
    onOpen: (VmTimelineEntry, VmItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
    trailing: @Composable () -> Unit,
) {
    val index = state.blockIndex
    val groupContext = requireNotNull(state.markdown)
    val group = groupContext.plan
    // The row must wrap an app.chat.VmItem whose value is a ValueItem and must carry markdown
    // group data. Otherwise the casts or requireNotNull throw.
    val entry = ((state.logicalRow as app.chat.VmItem).value as ValueItem).value
    Column(
        modifier = Modifier.fillMaxWidth().testTag("conversation.vmItem"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A group that keeps its document together is drawn as one summary with selection
        // disabled. Otherwise only the plan block at this row's index is rendered.
        if (group.keepsDocumentTogether) {
            DisableSelection { VmGroupSummary(groupContext, state) }
        } else {
            renderPlan(group, index)
        }
        // The grouped item and its trailing content are attached only under the group's last
        // block, so they appear once for the whole group.
        if (index == groupContext.plan.blocks.lastIndex) {
            DisableSelection {
                VmGroupedItem(entry, groupContext, onOpen, onArtifact, canOpenArtifacts, trailing)
            }
        }
    }
}
