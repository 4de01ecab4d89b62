package app.session2

import app.feedback.ApiClient
import app.model.EnvironmentType
import app.model.OutgoingFileAttachment
import app.model.RemoteEnvironment
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.CreateSessionResource
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

/** A repository the composer picked for a cloud session: its "owner/name" and the branch the session starts from. */
data class ProjectRepoSelection(val repoFullName: String, val sourceBranch: String)

/** The picked repositories count only for a cloud environment (SessionCreateTask generates a title and branch for them). */
fun ConversationSupport.collectCloudWorkspaces(env: RemoteEnvironment?, selections: List<ProjectRepoSelection>): List<ProjectRepoSelection> =
    if (env?.type == EnvironmentType.CLOUD) selections else emptyList()

/** The signed-in user's id, checked before a session request is sent. */
fun ApiClient.requireUserId(id: String): String = id.also { require(it.isNotBlank()) { "no user id" } }

/** The cloud-sessions switch SessionCreateTask reads; no built ApiClient holds a cloud router, so it is absent. */
class CloudSessionsConfig(val cloudSessionsEnabled: Boolean)
interface CloudSessionsSource { fun currentConfig(scope: Any?): CloudSessionsConfig }
val ApiClient.cloudRouter: CloudSessionsSource? get() = null

/** A composer attachment not uploaded to the environment, sent as a session resource under its storage path. */
fun OutgoingFileAttachment.toSessionResource(mountPath: String?): CreateSessionResource =
    CreateSessionResource("file", fileID, mountPath ?: buildStoragePath())

private val createdEnvironments = HashMap<String, RemoteEnvironment>()

/** Records the environment a session is created on, so the create's answer can be read against it. */
fun RemoteSessionRepository.rememberEnvironment(env: RemoteEnvironment?) {
    if (env != null) synchronized(createdEnvironments) { createdEnvironments[env.id] = env }
}

/** The recorded environment the server created the session on, or null. */
fun RemoteSessionRepository.resolveControlValue(dto: ControlSessionDTO): RemoteEnvironment? =
    dto.environmentId?.let { synchronized(createdEnvironments) { createdEnvironments[it] } }
