/*
 * Builds and sends one session-creation request from a composed user message, then turns the
 * server's reply into a ConversationThread. create runs in a fixed order: it asks the server for a
 * generated title and branch only when cloud repositories are selected, builds device context,
 * checks attachments, chooses the title, derives the session context, logs a summary of that
 * context, builds the event list and posts to one of two endpoints. All inputs are constructor
 * properties, and the class stores nothing between calls. finish converts the response, logs it
 * and reports success to the optional span.
 */
package app.session2

import android.os.Build
import app.diagnostics.AppLogger
import app.diagnostics.Utf8Truncator
import app.model.AuthSession
import app.model.EnvironmentType
import app.model.OutgoingUserMessage
import app.model.RemoteEnvironment
import app.model.RemoteFileAttachmentReference
import app.model.SandboxKind
import app.model.ConversationThread
import app.cytalio.ColumnLists
import app.startup2.TextUtils2
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.CreateSessionEvent
import com.alnevio.mobile.data.repositories.CreateSessionRequest
import com.alnevio.mobile.data.repositories.DeviceContextDTO
import com.alnevio.mobile.data.repositories.GenerateTitleAndBranchRequest
import com.alnevio.mobile.data.repositories.GenerateTitleAndBranchResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.alnevio.mobile.data.repositories.SessionContextDTO
import com.alnevio.mobile.data.repositories.SessionExtraDTO
import com.alnevio.mobile.data.repositories.SessionOutcomeDTO
import com.alnevio.mobile.data.repositories.SessionOutcomeGitInfoDTO
import com.alnevio.mobile.data.repositories.SessionSourceDTO
import com.alnevio.mobile.data.repositories.ConversationSupport
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.TimeZone

/**
 * Creates a session from composer content.
 */
internal class SessionCreateTask(
    private val repository: RemoteSessionRepository,
    private val auth: AuthSession,
    private val environment: RemoteEnvironment?,
    private val selections: List<ProjectRepoSelection>,
    private val message: OutgoingUserMessage,
    private val cwd: String?,
    private val workspaceId: String?,
    private val planMode: Boolean?,
    private val span: SpanTracker?,
) {

    /**
     * Returns the created thread or throws. SessionExpiredException is thrown when attachments
     * cannot be tied to one usable upload target. Errors from the two network calls propagate
     * unchanged.
     */
    suspend fun create(): ConversationThread {
        // The value returned here is used as the user id for both requests and for the final
        // summary.
        val validated = repository.apiClient.requireUserId(auth.user.id)
        val originalCwd = cwd
        val originalWorkspaceId = workspaceId
        val plan = planMode
        val requestId = message.createRequestId
        val fileAttachments = message.fileAttachments
        val thisEnv = environment

        // Title and branch are only generated when cloud repositories are selected.
        val generated: GenerateTitleAndBranchResponse? = if (
            ConversationSupport.collectCloudWorkspaces(thisEnv, selections).isEmpty()
        ) {
            // With no cloud workspaces the extra round trip is skipped. Later steps then fall back
            // to prompt-derived titles and to environment-based context.
            null
        } else {
            // The request body carries the prompt text and the fixed style value "default". The
            // response supplies both the title candidate and the branch name used for git
            // outcomes.
            val requestJson = repository.moshi
                .adapter(GenerateTitleAndBranchRequest::class.java)
                .toJson(GenerateTitleAndBranchRequest(message.toPromptText(), "default"))
            repository.apiClient.send(
                path = "/api/v1/remote/dust/generate-title-and-branch",
                method = "POST",
                userId = validated,
                accessToken = auth.accessToken,
                query = emptyMap(),
                headers = emptyMap(),
                bodyJson = requestJson,
                extraHeaders = mapOf(
                    "Content-Type" to "application/json",
                    "Accept" to "application/json"
                ),
                responseType = GenerateTitleAndBranchResponse::class.java
            )
        }

        // Device context is sent with every create request.
        val timezone = TimeZone.getDefault()
        // Local time is cut to whole seconds and formatted as ISO with offset, so it has no
        // fractional part. The timezone id and locale tag come from the device defaults at call
        // time.
        val deviceContext = DeviceContextDTO(
            localTime = OffsetDateTime.now(timezone.toZoneId())
                .truncatedTo(ChronoUnit.SECONDS)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            timezone = timezone.id,
            locale = Locale.getDefault().toLanguageTag(),
            device = DeviceContextDTO.DeviceInfo(
                platform = "android",
                appVersion = "2.0.1",
                osVersion = Build.VERSION.RELEASE ?: "unknown"
            )
        )

        // Attachments already uploaded to a Alnevio environment must all target the same, usable workspace.
        val remoteAttachments = fileAttachments.mapNotNull { it.remoteFile }
        // Attachments need a usable environment when any of them already points at an uploaded
        // remote file, or when there are attachments and the environment is a Alnevio one that
        // accepts remote uploads.
        val usableAttachmentsRequired = remoteAttachments.isNotEmpty() ||
            (fileAttachments.isNotEmpty() &&
                thisEnv?.type == EnvironmentType.ALNEVIO &&
                thisEnv.supportsRemoteFileUpload)
        // If the environment accepts remote uploads, every attachment must already be uploaded.
        // For example, with two local files and no remote ones, the list sizes 0 and 2 differ, so
        // the code throws.
        if (usableAttachmentsRequired) {
            // Uploaded attachments are only valid for an upload-capable environment of that kind,
            // so any other environment, or none at all, throws.
            if (thisEnv?.type != EnvironmentType.ALNEVIO || !thisEnv.supportsRemoteFileUpload) {
                throw SessionExpiredException
            }
            // The Alnevio workspace selection wins over the IDE project's workspace id; with neither
            // present, the empty string is passed to the usability check.
            val workspaceId2 = thisEnv.selectedAlnevioWorkspace?.id
                ?: thisEnv.selectedIdeProject?.workspaceID
                ?: ""
            // Every attachment must be uploaded and all of them must share exactly one target. One
            // uploaded file and one local file give sizes 1 and 2. Two targets give a distinct
            // count of 2. Either case throws.
            if (remoteAttachments.size != fileAttachments.size ||
                remoteAttachments.map { it.target }.distinct().size != 1
            ) {
                throw SessionExpiredException
            }
            // Each uploaded file is checked against this environment's id and the chosen workspace
            // id, with an empty session id because no session exists yet.
            remoteAttachments.forEach { attachment ->
                if (!attachment.isUsable(
                        environmentID = thisEnv.id,
                        workspaceID = workspaceId2,
                        sessionID = ""
                    )
                ) {
                    throw SessionExpiredException
                }
            }
        }

        // The same cloud selection list decides whether the generated title is used and whether
        // git sources and outcomes are built.
        val selectionsList = ConversationSupport.collectCloudWorkspaces(thisEnv, selections)
        // The generated title counts only when cloud selections exist. It is trimmed and cut to
        // 180 UTF-8 bytes, and an empty result becomes null so the next candidate is tried.
        val sanitizedGeneratedTitle = generated?.takeIf { selectionsList.isNotEmpty() }
            ?.title
            ?.trim()
            ?.let { Utf8Truncator.truncateBytes(180, it) }
            ?.takeIf { it.length > 0 }
        // The second candidate is the message's trimmed text, limited to 180 bytes. It is null
        // when blank.
        val sanitizedPromptPreview = message.trimmedText
            .trim()
            .let { Utf8Truncator.truncateBytes(180, it) }
            .takeIf { it.length > 0 }
        // The last resort is, in order, the prompt text, then the attachment filenames joined with
        // commas (for example "a.png, b.pdf"), then the message's default title, then an empty
        // string.
        val rawTitle = message.toPromptText().ifBlank {
            fileAttachments.joinToString(", ") { it.filename }.trim()
        }.ifBlank {
            message.defaultTitle?.trim().orEmpty()
        }
        val sanitizedFallbackTitle = Utf8Truncator.truncateBytes(
            180,
            rawTitle.trim()
        )
        // The first non-null candidate wins. It is trimmed again and capped at 255 bytes.
        val finalTitle = Utf8Truncator.truncateBytes(
            255,
            (sanitizedGeneratedTitle ?: sanitizedPromptPreview ?: sanitizedFallbackTitle)
                .trim()
        )

        // Without cloud selections, the context comes from the environment's type. With cloud
        // selections, it comes only from git sources and outcomes.
        val sessionContext: SessionContextDTO? = if (selectionsList.isEmpty()) {
            when {
                thisEnv?.type == EnvironmentType.ALNEVIO ->
                    if (thisEnv.type != EnvironmentType.ALNEVIO) {
                        null
                    } else if (thisEnv.workspaceBinding == SandboxKind.VIRTUAL) {
                        // Virtual sessions send an empty cwd with cwd type "virtual".
                        SessionContextDTO(
                            cwd = "",
                            workspaceType = "virtual",
                            clientType = "alnevio",
                            extra = SessionExtraDTO(workspaceId = "")
                        )
                    } else {
                        // A selected Alnevio workspace is sent only as session extra data, with no
                        // cwd or endpoint.
                        val qw = thisEnv.selectedAlnevioWorkspace
                        // A selected workspace sends its id and display name, and nothing else.
                        if (qw != null) {
                            SessionContextDTO(
                                clientType = "alnevio",
                                extra = SessionExtraDTO(
                                    workspaceId = qw.id,
                                    workspaceName = qw.displayName
                                )
                            )
                        } else {
                            // Without a selected workspace, the endpoint, trimmed IDE workspace
                            // id, workspace path and label are sent. The whole context is dropped
                            // when hasContent reports nothing to send.
                            SessionContextDTO(
                                cwd = thisEnv.endpoint,
                                clientType = "alnevio",
                                workspaceId = thisEnv.selectedIdeProject?.workspaceID
                                    ?.trim()
                                    ?.takeIf { str -> str.isNotEmpty() },
                                projectName = thisEnv.workspacePath,
                                machineName = thisEnv.label
                            ).takeIf { it.hasContent() }
                        }
                    }
                (thisEnv?.type?.isIde == true) -> {
                    // IDE sessions record "ide"/"agent" for an editor agent host, else "alnevio_ide"
                    // with the selected IDE session mode; virtual IDE sessions get cwd type "virtual".
                    val isVirtualIde = thisEnv.workspaceBinding == SandboxKind.VIRTUAL
                    // In the virtual case the workspace id and project name are suppressed and cwd
                    // is empty. For an editor agent host the selected IDE session mode is ignored
                    // in favour of "agent".
                    SessionContextDTO(
                        cwd = if (isVirtualIde) "" else thisEnv.endpoint,
                        workspaceType = if (isVirtualIde) "virtual" else null,
                        clientType = if (thisEnv.type == EnvironmentType.EDITOR_AGENT) "ide" else "alnevio_ide",
                        workspaceId = thisEnv.selectedIdeProject?.workspaceID
                            ?.trim()
                            ?.takeIf { str -> str.isNotEmpty() && !isVirtualIde },
                        projectName = thisEnv.workspacePath
                            ?.takeIf { !isVirtualIde },
                        machineName = thisEnv.label,
                        ideSessionMode = if (thisEnv.type == EnvironmentType.EDITOR_AGENT) {
                            "agent"
                        } else {
                            thisEnv.selectedIdeSessionMode.value
                        }
                    ).takeIf { it.hasContent() }
                }
                // Bridge environments send only the endpoint, path and label. Any other
                // environment type, or no environment, yields no context here.
                thisEnv?.type == EnvironmentType.BRIDGE ->
                    SessionContextDTO(
                        clientType = "alnevio",
                        cwd = thisEnv.endpoint,
                        projectName = thisEnv.workspacePath,
                        machineName = thisEnv.label
                    ).takeIf { it.hasContent() }
                else -> null
            }
        } else {
            // Git context exists only when a non-blank generated branch came back. Otherwise the
            // context is null even though repositories were selected.
            generated
                ?.branchName
                ?.trim()
                ?.takeIf { it.length > 0 }
                ?.let { branch ->
                    val sources = selectionsList.map { selection ->
                        SessionSourceDTO(
                            type = "git_repository",
                            url = "https://github.com/" + selection.repoFullName,
                            revision = selection.sourceBranch
                        )
                    }
                    // Each selected repository gets one source at its source branch and one
                    // outcome listing the single generated branch. For example, repositories "a/b"
                    // and "c/d" with branch "fix-x" give two sources and two outcomes, each with
                    // branches ["fix-x"].
                    val outcomes = selectionsList.map { selection ->
                        SessionOutcomeDTO(
                            type = "git_repository",
                            gitInfo = SessionOutcomeGitInfoDTO(
                                type = "github",
                                repo = selection.repoFullName,
                                branches = listOf(branch)
                            )
                        )
                    }
                    SessionContextDTO(sources = sources, outcomes = outcomes)
                        .takeIf { it.hasContent() }
                }
        }

        // Editor agent sessions never carry the top-level workspace id.
        val workspaceId2 = if (thisEnv?.type == EnvironmentType.EDITOR_AGENT) {
            null
        } else {
            originalWorkspaceId
        }
        // A blank or whitespace-only cwd argument is ignored, so the derived context's cwd is
        // kept.
        val cwdValue = originalCwd?.trim()?.takeIf { it.length > 0 }
        // Explicit cwd and workspace id arguments override the derived values. An empty base
        // context is used when none was derived, and the result becomes null if nothing remains to
        // send.
        var contextDto: SessionContextDTO? = (sessionContext ?: SessionContextDTO())
            .copy(
                cwd = cwdValue ?: sessionContext?.cwd,
                workspaceId = workspaceId2?.trim()?.takeIf { it.length > 0 } ?: sessionContext?.workspaceId
            )
            .takeIf { it.hasContent() }
        // The file session id is set only when uploaded attachments name exactly one distinct
        // session. Zero or several distinct sessions give null through singleOrNull.
        if (contextDto != null) {
            val preSendUrls = fileAttachments
                .mapNotNull { it.remoteFile?.target?.sessionID }
            contextDto = contextDto.copy(
                rcFileSessionId = preSendUrls.distinct().singleOrNull()
            )
        }

        // The log fields below record presence or absence only. "empty" marks an empty string, as
        // in virtual sessions, and "absent" marks null. No paths or ids are logged.
        val selectionsType = thisEnv?.type?.name?.lowercase() ?: "none"
        val supportsPlanMode = thisEnv != null && thisEnv.supportsPlanMode
        // The plan mode argument prints as true or false, or as "none" when no choice was made.
        val planModeState = planMode ?: "none"
        val cwdTypeState = contextDto?.workspaceType ?: "none"
        val cwdState = (contextDto?.cwd)?.let { str -> if (str == "") "empty" else "present" } ?: "absent"
        val workspacePathPresent = contextDto?.projectName
            ?.isNotBlank() == true
        val projectNamePresent = contextDto?.workspaceId
            ?.isNotBlank() == true
        val sessionExtraState = (contextDto?.extra)?.workspaceId?.let { str ->
            if (str == "") "empty" else "present"
        } ?: "absent"
        AppLogger.infoSend(
            "create_session context environment_type=$selectionsType" +
                " supports_plan_mode=$supportsPlanMode plan_mode_selected=$planModeState" +
                " workspace_type=$cwdTypeState cwd_state=$cwdState" +
                " project_name_present=$workspacePathPresent workspace_id_present=$projectNamePresent" +
                " extra_workspace_id_state=$sessionExtraState"
        )
        // A null or empty environment id is sent as null.
        val safeEnvStr = thisEnv?.id
        val safeEnv = if (safeEnvStr != null) (if (safeEnvStr.isEmpty()) null else safeEnvStr) else null
        val safeRequestId = requestId

        // Attachments that were not uploaded to the environment are sent as session resources.
        val attachments = fileAttachments
            .filter { it.remoteFile == null }
            .map { attachment ->
                attachment.toSessionResource(null)
            }
            .takeIf { it.isNotEmpty() }

        // The control request, when present, is added first, so it comes before the user message
        // in the event list.
        val eventsJson: MutableList<CreateSessionEvent> = ArrayList()
        // An explicit plan-mode choice is sent ahead of the user message as a control request.
        if (thisEnv != null &&
            thisEnv.supportsPlanMode &&
            plan != null
        ) {
            // The same random id is used as the request id and, with a prefix, as the event uuid.
            val requestId3 = TextUtils2.randomUuid("toString(...)")
            eventsJson.add(
                CreateSessionEvent(
                    mapOf(
                        "type" to "control_request",
                        "request_id" to requestId3,
                        "request" to mapOf(
                            "subtype" to "set_plan_mode",
                            "active" to plan
                        ),
                        "uuid" to "control-request:" + requestId3
                    )
                )
            )
        }
        // The user event reuses the message's own source UUID.
        eventsJson.add(
            CreateSessionEvent(
                mapOf(
                    "type" to "user",
                    "uuid" to message.sourceUUID,
                    "message" to ConversationSupport.toRequestMessage(message)
                )
            )
        )

        // A read-only copy of the list goes into the request.
        val eventsJson2 = eventsJson.toList()
        val createRequest = CreateSessionRequest(
            title = finalTitle,
            environmentId = safeEnv,
            origin = "android",
            originRefId = safeRequestId,
            sessionContext = contextDto,
            resources = attachments,
            events = eventsJson2,
            deviceContext = deviceContext
        )
        // The environment, which may be null, is handed to the repository before the request is
        // serialized and sent.
        repository.rememberEnvironment(thisEnv)
        val requestJson = repository.moshi
            .adapter(CreateSessionRequest::class.java)
            .toJson(createRequest)
        val envTypeName = thisEnv?.type?.name?.lowercase()
        val cloudRouter = repository.apiClient.cloudRouter
        // The cloud-sessions path is used only when a cloud router exists, its current config
        // enables cloud sessions, and the environment type name lowercases to "cloud". Every other
        // case posts to the regular sessions path.
        val createPath = if (
            cloudRouter != null &&
            cloudRouter.currentConfig(null).cloudSessionsEnabled &&
            envTypeName == "cloud"
        ) {
            "/api/v1/qcloud/cloud-sessions"
        } else {
            "/api/v1/remote/sessions"
        }
        // The same headers and user id are used as in the title request. The reply is decoded as a
        // ControlSessionDTO.
        val response = repository.apiClient.send(
            path = createPath,
            method = "POST",
            userId = validated,
            accessToken = auth.accessToken,
            query = emptyMap(),
            headers = emptyMap(),
            bodyJson = requestJson,
            extraHeaders = mapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
            ),
            responseType = ControlSessionDTO::class.java
        )
        val dto = response
        // Reuse the given environment only when the server created the session on it.
        val cachedIfCurrent = thisEnv?.let { env ->
            val r1 = env.id
            val r2 = dto.environmentId?.trim()?.takeIf { it.isNotEmpty() }
            if (r1 == r2) env else null
        }
        // finish never returns null, so the elvis branch runs only when the environment was not
        // reused.
        return cachedIfCurrent?.let { finish(validated, dto, it) }
            ?: finish(validated, dto, repository.resolveControlValue(dto))
    }

    /**
     * Converts the response with the given environment, logs three derived values and reports the
     * summary to the span.
     */
    private fun finish(
        userId: String,
        response: ControlSessionDTO,
        env: RemoteEnvironment?,
    ): ConversationThread {
        val summary = response.toSummary(userId, env)

        // Plan mode is printed as true or false, or as "none" when the summary has none.
        val planModeValue = (summary.planMode)?.let { b ->
            b.toString()
        } ?: "none"
        val workspaceTypeValue = if (summary.isCloud) "chats" else "standard"
        // A workspace path counts as present only when it is not blank. Both null and blank paths
        // print as "absent".
        val webUrlState = (summary.workspacePath)?.let { str ->
            if (str.isNotBlank()) "present" else null
        } ?: "absent"
        AppLogger.infoSend(
            "create_session response workspace_type=" + "$planModeValue" +
                " classification=" + "$workspaceTypeValue" +
                " cwd_state=" + "$webUrlState"
        )
        // Only success is reported to the span here. Exceptions thrown earlier leave create
        // without reaching this line.
        span?.succeed { summary }
        return summary
    }
}
