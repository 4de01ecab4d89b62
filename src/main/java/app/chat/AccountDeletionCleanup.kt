/*
 * Deletes one user's local data during account deletion and returns one step result per stage it
 * runs. cleanupSession trims the user id, narrows the requested stages to CacheScope.USER_SCOPES
 * and checks the storage scope. It then runs the stages keyed by user id through cleanupStage and
 * the stages keyed by storage scope through cleanupScopedStage. cleanupStage turns each cleanup's
 * result or exception into a SUCCESS or FAILED step, so a failing stage does not stop the later
 * ones, while a coroutine cancellation is rethrown. The number of failed steps is logged at the
 * end.
 */
package app.chat

import app.auth3.AccountDeletionLocalDataCleanupResult
import app.auth3.AccountDeletionLocalDataCleanupStep
import app.auth3.CacheScope
import app.auth3.SsoOutcome
import app.automation.AutomationAccountCleanup
import app.automation.AutomationReconciler
import dagger.Lazy
import app.cache2.AppCacheManager
import app.cache2.ArtifactCache
import app.cache2.ArtifactTempStore
import app.cache2.AttachmentStorage
import app.cache2.deleteAll
import app.cache2.deleteUserCaches
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException

/**
 * Holds the stores the stages delete from. The automation coordinator stays a Lazy and is resolved
 * only when the AUTOMATION_DATA stage runs.
 */
internal class AccountDeletionCleanup(
    private val userCacheDatabaseDeletionGateway: AppCacheManager,
    internal val artifactDiskCache: ArtifactCache,
    internal val uploadedAttachmentStore: AttachmentStorage,
    private val artifactExternalOpenTempStore: ArtifactTempStore,
    private val composerPreferencesStore: ComposerPreferencesStore,
    private val localAutomationCoordinator: Lazy<AutomationReconciler>,
) {
    /** The user-cache database gateway and the local automation coordinator, as the per-user cleanup reads them. */
    internal val userCacheDeletionGateway: AppCacheManager get() = userCacheDatabaseDeletionGateway
    internal val automationReconciler: Lazy<AutomationReconciler> get() = localAutomationCoordinator

    /**
     * Stages run in a fixed order: user cache database, artifact disk cache, uploaded attachments,
     * external-open temp files, composer preferences, then automation data. The order of
     * requestedStages does not change this. Each selected stage adds exactly one step to the
     * result.
     */
    suspend fun cleanupSession(
        userId: String,
        requestedStages: LinkedHashSet<CacheScope>,
        storageScope: String?,
    ): AccountDeletionLocalDataCleanupResult {
        val currentUserId = userId.trim()
        // A blank or whitespace-only id deletes nothing and returns a single SKIPPED step for the
        // NO_OP stage.
        if (currentUserId.isEmpty()) {
            AppLogger.warnCache(null, "account deletion session cleanup skipped: blank user")
            return AccountDeletionLocalDataCleanupResult(
                steps = listOf(
                    AccountDeletionLocalDataCleanupStep(
                        stage = app.auth3.CacheScope.NO_OP,
                        status = SsoOutcome.SKIPPED,
                        errorType = null,
                    )
                ),
            )
        }
        // Only stages known to the cleanup flow are kept; when none remain, every stage runs.
        val supportedStages = LinkedHashSet<CacheScope>()
        for (stage in requestedStages) {
            if (CacheScope.USER_SCOPES.contains(stage)) {
                supportedStages.add(stage)
            }
        }
        // For example, if every requested stage lies outside USER_SCOPES, or the set is empty,
        // supportedStages stays empty and all USER_SCOPES run rather than none.
        val stages: Set<CacheScope> = if (supportedStages.isEmpty()) CacheScope.USER_SCOPES else supportedStages
        // A blank scope or one containing path separators or ".." is rejected.
        val validStorageScope = storageScope?.trim()?.takeIf { scope ->
            scope.isNotEmpty() && !scope.contains('/') && !scope.contains('\\') && !scope.contains("..")
        }
        // Gives "MissingScope" for a null or blank scope and "InvalidScope" for a scope that is
        // present but rejected, such as "a/b" or "..". It is only reported when validStorageScope
        // is null.
        val scopeErrorType = if (storageScope?.trim().isNullOrEmpty()) "MissingScope" else "InvalidScope"
        val steps = ArrayList<AccountDeletionLocalDataCleanupStep>()
        if (stages.contains(app.auth3.CacheScope.USER_CACHE_DB)) {
            steps.add(
                cleanupStage(app.auth3.CacheScope.USER_CACHE_DB) {
                    // The return value of deleteUserCaches is replaced by true, so this stage can
                    // only fail by throwing.
                    userCacheDatabaseDeletionGateway.deleteUserCaches(currentUserId).let { true }
                }
            )
        }
        // When no valid storage scope exists, each scoped stage records a FAILED step with
        // scopeErrorType and does not touch its store. The stages keyed by user id still run.
        if (stages.contains(app.auth3.CacheScope.ARTIFACT_DISK_CACHE)) {
            steps.add(
                cleanupScopedStage(app.auth3.CacheScope.ARTIFACT_DISK_CACHE, validStorageScope, scopeErrorType) { scope ->
                    artifactDiskCache.deleteAll(scope)
                }
            )
        }
        if (stages.contains(app.auth3.CacheScope.UPLOADED_ATTACHMENTS)) {
            steps.add(
                cleanupScopedStage(app.auth3.CacheScope.UPLOADED_ATTACHMENTS, validStorageScope, scopeErrorType) { scope ->
                    uploadedAttachmentStore.deleteAll(scope)
                }
            )
        }
        if (stages.contains(app.auth3.CacheScope.ARTIFACT_EXTERNAL_OPEN_TEMP)) {
            steps.add(
                cleanupScopedStage(app.auth3.CacheScope.ARTIFACT_EXTERNAL_OPEN_TEMP, validStorageScope, scopeErrorType) { scope ->
                    artifactExternalOpenTempStore.deleteAll(scope)
                }
            )
        }
        if (stages.contains(app.auth3.CacheScope.COMPOSER_PREFERENCES)) {
            steps.add(
                cleanupStage(app.auth3.CacheScope.COMPOSER_PREFERENCES) {
                    // As with the user cache database, only a thrown exception marks this stage as
                    // failed.
                    composerPreferencesStore.clearUser(currentUserId).let { true }
                }
            )
        }
        if (stages.contains(app.auth3.CacheScope.AUTOMATION_DATA)) {
            steps.add(
                cleanupStage(app.auth3.CacheScope.AUTOMATION_DATA) {
                    // Getting the Lazy here creates the coordinator only when automation data is
                    // actually deleted. A new AutomationAccountCleanup is built for each session
                    // cleanup.
                    AutomationAccountCleanup(localAutomationCoordinator.get(), currentUserId).cleanup().let { true }
                }
            )
        }
        val result = AccountDeletionLocalDataCleanupResult(steps = steps)
        // The session is logged as complete only when failedStepCount is zero.
        AppLogger.log(level = LogLevel.INFO, tag = "Alnevio.Cache", message = "account deletion session cleanup done complete=${result.failedStepCount == 0} failure_count=${result.failedStepCount}")
        return result
    }

    /**
     * Maps one cleanup to a step: true gives SUCCESS, false gives FAILED with "DeleteIncomplete",
     * and any other Exception gives FAILED with the exception's simple class name. It is public,
     * so callers outside cleanupSession can wrap their own cleanups the same way.
     */
    suspend fun cleanupStage(
        scope: app.auth3.CacheScope,
        cleanup: suspend () -> Boolean,
    ): AccountDeletionLocalDataCleanupStep =
        try {
            if (cleanup()) {
                AppLogger.log(level = LogLevel.INFO, tag = "Alnevio.Cache", message = "account deletion session cleanup step done stage=${scope.name}")
                AccountDeletionLocalDataCleanupStep(
                    stage = scope,
                    status = SsoOutcome.SUCCESS,
                    errorType = null,
                )
            } else {
                AppLogger.warnCache(null, "account deletion session cleanup failed stage=${scope.name} error_type=DeleteIncomplete")
                AccountDeletionLocalDataCleanupStep(
                    stage = scope,
                    status = SsoOutcome.FAILED,
                    errorType = "DeleteIncomplete",
                )
            }
        } catch (cause: CancellationException) {
            // This catch sits before the general Exception catch. A cancelled coroutine therefore
            // aborts the whole session cleanup instead of being recorded as a failed step.
            throw cause
        } catch (cause: Exception) {
            AppLogger.warnCache(null, "account deletion session cleanup failed stage=${scope.name} error_type=${cause.javaClass.simpleName}")
            AccountDeletionLocalDataCleanupStep(
                stage = scope,
                status = SsoOutcome.FAILED,
                errorType = cause.javaClass.simpleName,
            )
        }

    /**
     * Takes the storage scope that cleanupSession already checked. Null means it was missing or
     * rejected.
     */
    private suspend fun cleanupScopedStage(
        scope: app.auth3.CacheScope,
        storageScope: String?,
        scopeErrorType: String,
        cleanup: suspend (String) -> Boolean,
    ): AccountDeletionLocalDataCleanupStep {
        if (storageScope == null) {
            AppLogger.warnCache(null, "account deletion session cleanup failed stage=${scope.name} error_type=$scopeErrorType")
            return AccountDeletionLocalDataCleanupStep(
                stage = scope,
                status = SsoOutcome.FAILED,
                errorType = scopeErrorType,
            )
        }
        // With a valid scope, the store's deleteAll Boolean decides between SUCCESS and
        // DeleteIncomplete, and exceptions are handled as in cleanupStage.
        return cleanupStage(scope) { cleanup(storageScope) }
    }

    /** The temporary files kept for opening artifacts outside the app (QueryRunner deletes an account's scope of it). */
    internal val artifactTempStore: ArtifactTempStore get() = artifactExternalOpenTempStore
}
