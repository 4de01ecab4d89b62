/*
 * Checks a model-preference import against freshly fetched environment capabilities, then hands it
 * to the repository's import. run resolves the owner session, refreshes the catalog from the
 * network and confirms the session is still valid. It then requires the selected environment to
 * still support model management and to allow every requested change. An owner change throws
 * CancellationException, and a capability mismatch throws IllegalStateException. Only after these
 * checks is one catalog snapshot taken and shared by the refresher and dispatcher passed to
 * importModel.
 */
package app.chat

import app.auth3.AuthSessionManager
import app.auth3.RequestSuccess
import app.coroutine.ResumableSyncJob
import app.model.ModelManagementConfiguration
import app.model.RemoteEnvironment
import app.cytalio.ContinuationDispatcher
import app.session.SetupSteps
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.session2.FailureCheckContinuation
import java.util.concurrent.CancellationException

internal class ThreadModelSyncJob(
    private val repository: AuthSessionManager,
    private val ownerId: String,
    private val capabilityProvider: EnvironmentCatalog,
    private val launcher: EnvironmentRepository,
    private val selectedModel: RemoteEnvironment,
) {
    suspend fun run(submission: ImportRequest): RemoteEnvironment {
        // The owner is looked up before the network refresh and rechecked after it, so a session
        // change during the refresh cancels the run.
        val owner = repository.findSessionForToken(ownerId)
            ?: throw CancellationException("Model management owner changed")
        val models = capabilityProvider.refreshFromNetwork()
        val stillCurrent = repository.withValidSession(owner, SetupSteps(1, 8, null))
        if (stillCurrent !is RequestSuccess) throw CancellationException("Model management owner changed")
        // The environment is found again by id in the fresh list; if it is gone, management is
        // false and the run fails.
        val freshModel = models.find { it.id == selectedModel.id }
        // An empty change list is rejected rather than treated as a no-op.
        val management = freshModel != null &&
            freshModel.supportsModelManagement() &&
            submission.changes.isNotEmpty() &&
            submission.modelChangesMatchCapabilities(freshModel)
        if (!management) {
            throw IllegalStateException("Model management capabilities changed")
        }
        // The snapshot is taken after the refresh, so the refresher and dispatcher see the same
        // generation.
        val generation = capabilityProvider.snapshot()
        return launcher.importModel(
            identifier = selectedModel.id,
            preference = submission,
            continuationChecker = FailureCheckContinuation(repository, owner),
            refresher = ResumableSyncJob(repository, owner, capabilityProvider, generation),
            dispatcher = ContinuationDispatcher(capabilityProvider, generation, selectedModel),
        )
    }

    private fun ImportRequest.modelChangesMatchCapabilities(remoteEnvironment: RemoteEnvironment): Boolean {
        val byId = remoteEnvironment.availableModels.associateBy { it.modelId }
        return changes.all { change ->
            val model = byId[change.modelId] ?: return@all false
            val management = model.management ?: return@all false
            val fields = change.fields
            // A disabled model may only have its visibility changed.
            if (model.isEnabled == false && fields.isNotEmpty() && fields.any { it != StatusItem.Visible }) {
                return@all false
            }
            // An empty field list fails here, so every change must touch at least one field.
            management.preferenceConfigurable && fields.isNotEmpty() &&
                fieldsAccepted(management, change.value, fields)
        }
    }

    private fun fieldsAccepted(
        management: ModelManagementConfiguration,
        value: ModelPreference,
        fields: Collection<StatusItem>,
    ): Boolean = fields.all { field ->
        when (field) {
            StatusItem.Visible -> true
            StatusItem.ReasoningEffort -> {
                // A change without a reasoning effort passes this field whatever the config
                // allows.
                val effort = value.reasoningEffort ?: return@all true
                // The literal "none" passes only if disabling is supported; any other value, such
                // as "high", must appear in the effort list.
                if (effort == "none") management.supportsDisabled else management.efforts.contains(effort)
            }
            StatusItem.ContextWindow -> {
                val contextWindow = value.contextWindow
                // A null context window passes; otherwise the exact value must be among the
                // available windows.
                contextWindow == null || management.availableContextWindows.contains(contextWindow)
            }
        }
    }
}
