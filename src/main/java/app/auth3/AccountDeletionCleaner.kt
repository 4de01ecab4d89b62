/*
 * Removes an account's local data after deletion in named stages (CacheScope values), and keeps a
 * pending record of the stages that failed so that a later call can retry them. cleanupLocal
 * starts a first run over ALL_SCOPES with a fresh record. cleanupPendingRecords reloads the saved
 * record and runs again. Both go through runLocalCleanup, which runs the diagnostic log, file
 * scope gate, session and qbot steps and merges their steps into one result. It then either saves
 * the failures through retainPendingRecords or clears the stored record; errors caught by a step
 * become FAILED steps, while CancellationException is rethrown.
 */
package app.auth3

import app.chat.AccountDeletionCleanup
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogStore
import app.feedback.ApiClient
import app.cytalio.QbotCacheManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.protocol.Navigation
import app.core.CachedConfigStore as PendingCleanupStore

/**
 * Log tag used by every message this cleaner writes.
 */
private const val Tag = "Demo.Settings"

/**
 * Dependencies are passed in as functions and values; cutoffProvider supplies the current time
 * whenever a record has no positive cutoff, and cleanupDispatcher is the context each run switches
 * to.
 */
internal class AccountDeletionCleaner(
    internal val pendingCleanupStore: PendingCleanupStore,
    private val sessionLocalDataCleaner: AccountDeletionCleanup,
    private val cleanupTargets: () -> Set<*>,
    private val diagnosticLogClearer: (Long, Set<String>) -> Boolean,
    internal val cleanupDispatcher: CoroutineDispatcher,
    private val apiClientRef: () -> ApiClient,
    private val accountDataCleaner: suspend (String) -> Unit,
    internal val cutoffProvider: () -> Long,
) {
    /**
     * Binds the function parameters to the diagnostic log store's methods, the given API client,
     * the qbot cache manager and the system clock, and runs cleanup on Dispatchers.IO.
     */
    constructor(
        pendingCleanupStore: PendingCleanupStore,
        sessionLocalDataCleaner: AccountDeletionCleanup,
        diagnosticLogStore: DiagnosticLogStore,
        apiClient: ApiClient,
        qbotCacheManager: QbotCacheManager,
    ) : this(
        pendingCleanupStore = pendingCleanupStore,
        sessionLocalDataCleaner = sessionLocalDataCleaner,
        cleanupTargets = diagnosticLogStore::accountDeletionCleanupTargets,
        diagnosticLogClearer = diagnosticLogStore::clearBeforeForAccountDeletion,
        cleanupDispatcher = Dispatchers.IO,
        apiClientRef = { apiClient },
        accountDataCleaner = qbotCacheManager::clearAccountData,
        cutoffProvider = { System.currentTimeMillis() },
    )

    /**
     * First-run entry point: the user id is trimmed, a fresh record with no failed stages and
     * cutoff 0 is built, and every stage in ALL_SCOPES is run.
     */
    suspend fun cleanupLocal(
        userId: String
    ): AccountDeletionLocalDataCleanupResult {
        // A blank or whitespace-only id runs nothing and returns a single NO_OP step marked
        // SKIPPED.
        val normalizedUserId = userId.trim().takeIf { it.isNotEmpty() } ?: run {
            AppLogger.warn(Tag, "account deletion local cleanup skipped reason=blank_user")
            return AccountDeletionLocalDataCleanupResult(
                steps = listOf(
                    AccountDeletionLocalDataCleanupStep(
                        stage = CacheScope.NO_OP,
                        status = SsoOutcome.SKIPPED,
                        errorType = null,
                    )
                )
            )
        }
        // Both building the record, which asks the API client for the file scope key, and every
        // stage run on cleanupDispatcher.
        return withContext(cleanupDispatcher) {
            val pending = pending(normalizedUserId)
            runLocalCleanup(
                pending = pending,
                retryRequested = false,
            )
        }
    }

    /**
     * Deletes the stored pending record and reports it as a PENDING_RECORD step; a thrown
     * exception becomes a FAILED step carrying the exception's simple class name.
     */
    suspend fun clearPendingRecord(): AccountDeletionLocalDataCleanupStep {
        return try {
            pendingCleanupStore.clear()
            AccountDeletionLocalDataCleanupStep(
                stage = CacheScope.PENDING_RECORD,
                status = SsoOutcome.SUCCESS,
                errorType = null,
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown rather than recorded, so a cancelled coroutine stops
            // instead of reporting a failed step; each catch below follows the same pattern.
            throw error
        } catch (error: Exception) {
            AppLogger.warn(
                Tag,
                "account deletion local cleanup pending clear failed error_type=${error.javaClass.simpleName}",
            )
            AccountDeletionLocalDataCleanupStep(
                stage = CacheScope.PENDING_RECORD,
                status = SsoOutcome.FAILED,
                errorType = error.javaClass.simpleName,
            )
        }
    }

    /**
     * Retry entry point: runs the record saved for this user (a fresh one when none is saved); the
     * result is dropped, and any stages that still fail are saved again by retainPendingRecords.
     */
    suspend fun cleanupPendingRecords(
        userId: String
    ) {
        // A blank id returns at once without reading the store.
        val normalizedUserId = userId.trim().takeIf { it.isNotEmpty() } ?: run {
            AppLogger.warn(Tag, "account deletion local cleanup pending skipped reason=blank_user")
            return
        }
        // A stored record is used only when its trimmed userId equals this id. Otherwise a fresh
        // record with cutoff 0 is used, and runLocalCleanup then runs ACCOUNT_SCOPES only.
        withContext(cleanupDispatcher) {
            runLocalCleanup(
                pending = pendingCleanupStore.loadPendingCleanup()
                    ?.takeIf { it.userId.trim() == normalizedUserId }
                    ?.let(::normalizePendingRecord) ?: pending(normalizedUserId),
                retryRequested = true,
            )
        }
    }

    /**
     * Saves the stages that still need a retry as the pending record and returns the given result,
     * with a FAILED PENDING_RECORD step added when the save throws.
     */
    suspend fun retainPendingRecords(
        pending: PendingAccountDeletionCleanup,
        result: AccountDeletionLocalDataCleanupResult,
    ): AccountDeletionLocalDataCleanupResult {
        // Example: DIAGNOSTIC_LOGS and COMPOSER_PREFERENCES steps selected by needsRetry, plus a
        // NO_OP step, give failedStages {DIAGNOSTIC_LOGS, COMPOSER_PREFERENCES}; NO_OP is filtered
        // out and so is never stored.
        val failedStages = result.steps
            .filter(AccountDeletionLocalDataCleanupStep::needsRetry)
            .map(AccountDeletionLocalDataCleanupStep::stage)
            .filter { it != CacheScope.NO_OP }
            .toSet()
        // A record saved after a first run has cutoff 0 and gets the current time here; a positive
        // stored cutoff is kept unchanged, so every later retry reuses that same cutoff.
        val cutoffTimeMillis = pending.cutoffTimeMillis.takeIf { it > 0L }
            ?: cutoffProvider()
        // Log paths are kept only while DIAGNOSTIC_LOGS is among the failed stages; otherwise the
        // saved record holds an empty set.
        val record = pending.copy(
            failedStages = failedStages,
            cutoffTimeMillis = cutoffTimeMillis,
            diagnosticLogPaths = pending.diagnosticLogPaths
                .takeIf { CacheScope.DIAGNOSTIC_LOGS in failedStages }
                ?: emptySet(),
        )
        return try {
            pendingCleanupStore.savePendingCleanup(record)
            AppLogger.info(
                Tag,
                buildString {
                    append("account deletion local cleanup pending retained")
                    append(" stage_count=")
                    append(failedStages.size)
                    append(" has_cutoff=")
                    append(cutoffTimeMillis?.let { true } ?: false)
                },
            )
            result
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warn(
                Tag,
                "account deletion local cleanup pending retain failed " +
                    "error_type=${error.javaClass.simpleName}",
            )
            // The original steps are kept, and the save failure is appended after them.
            result.copy(
                steps = result.steps + AccountDeletionLocalDataCleanupStep(
                    stage = CacheScope.PENDING_RECORD,
                    status = SsoOutcome.FAILED,
                    errorType = error.javaClass.simpleName,
                )
            )
        }
    }

    /**
     * Runs the chosen stages, diagnostic logs first, then the file scope gate, session data and
     * qbot data, and then either saves the failures or clears the record; retryRequested decides
     * both which stages run and whether a cutoff is written back.
     */
    suspend fun runLocalCleanup(
        pending: PendingAccountDeletionCleanup,
        retryRequested: Boolean,
    ): AccountDeletionLocalDataCleanupResult {
        // A first run takes ALL_SCOPES, and a retry whose record has no positive cutoff takes
        // ACCOUNT_SCOPES. Any other retry takes the record's failed stages, or ALL_SCOPES when
        // that set is empty. Example: a retry with cutoff 1000 and failedStages {DIAGNOSTIC_LOGS}
        // gives stages {DIAGNOSTIC_LOGS}.
        val stages = when {
            !retryRequested -> CacheScope.ALL_SCOPES
            pending.cutoffTimeMillis <= 0L -> CacheScope.ACCOUNT_SCOPES
            else -> pending.failedStages.takeIf { it.isNotEmpty() }
                ?: CacheScope.ALL_SCOPES
        }
        // Cutoff stored with the retained record; only fixed on retries.
        val retainedCutoffTimeMillis = if (retryRequested) {
            pending.cutoffTimeMillis.takeIf { it > 0L } ?: cutoffProvider()
        } else {
            null
        }
        // This cutoff goes to the diagnostic log clearer: the stored one when positive, otherwise
        // the current time, which is always the case on a first run.
        val cutoffTimeMillis = pending.cutoffTimeMillis.takeIf { it > 0L }
            ?: cutoffProvider()
        // The sanitized hash is what the session cleaner receives; when sanitizing gives null,
        // beginMissingFileScopeIfNeeded fails the artifact stages instead.
        val currentFileScopeHash = Navigation.sanitizeRelativePath(pending.fileScopeHash)
        val diagnosticResult = if (CacheScope.DIAGNOSTIC_LOGS in stages) {
            runDiagnosticLogCleanup(
                cutoffTimeMillis = cutoffTimeMillis,
                logPaths = pending.diagnosticLogPaths,
            )
        } else {
            AccountDeletionLocalDataCleanupResult(steps = emptyList())
        }

        // Artifact stages need a usable file scope hash; the gate returns one FAILED step per such
        // stage when the hash is null, or no steps.
        val artifactStages = stages.filterTo(linkedSetOf()) { stage ->
            stage in CacheScope.ARTIFACT_SCOPES
        }
        val artifactCleanupGate = beginMissingFileScopeIfNeeded(
            pending = pending,
            stages = artifactStages,
            fileScopeHash = currentFileScopeHash,
        )
        // Once the gate has produced steps, the flag is set in any retained record, so the
        // missing-scope warning is not logged again on later retries.
        val fileScopeDiagnosticLogged = pending.fileScopeDiagnosticLogged ||
            artifactCleanupGate.steps.isNotEmpty()

        // Only a first run writes these two info lines; for the record cleanupLocal builds, they
        // report stage_count=0 and has_cutoff=false.
        if (!retryRequested) {
            AppLogger.info(
                Tag,
                buildString {
                    append("account deletion local cleanup pending saved")
                    append(" stage_count=")
                    append(pending.failedStages.size)
                    append(" has_cutoff=")
                    append(pending.cutoffTimeMillis > 0L)
                },
            )
            AppLogger.info(Tag, "account deletion local cleanup requested")
        }

        // Stages already failed by the gate are removed from the session set, so the session
        // cleaner is not asked to clean them.
        val sessionStages = stages.filterTo(linkedSetOf()) { stage ->
            stage in CacheScope.USER_SESSION_SCOPES
        }.apply {
            if (artifactCleanupGate.steps.isNotEmpty()) {
                removeAll(artifactCleanupGate.steps.map(AccountDeletionLocalDataCleanupStep::stage))
            }
        }
        // With no session stages, the session cleaner is not called and adds no steps.
        val sessionResult = if (sessionStages.isEmpty()) {
            AccountDeletionLocalDataCleanupResult(steps = emptyList())
        } else {
            val cleanupScopes = sessionStages
            try {
                sessionLocalDataCleaner.cleanupSession(
                    pending.userId,
                    cleanupScopes,
                    currentFileScopeHash,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.warn(
                    Tag,
                    "account deletion local cleanup session failed error_type=${error.javaClass.simpleName}",
                )
                // A session cleanup exception fails every session stage; the run goes on, so the
                // qbot step still runs and those stages are kept in the pending record.
                AccountDeletionLocalDataCleanupResult(
                    steps = sessionStages.map { stage ->
                        AccountDeletionLocalDataCleanupStep(
                            stage = stage,
                            status = SsoOutcome.FAILED,
                            errorType = error.javaClass.simpleName,
                        )
                    }
                )
            }
        }

        // The qbot step runs only when COMPOSER_PREFERENCES is chosen; success adds no step, and
        // only a thrown exception adds a FAILED COMPOSER_PREFERENCES step.
        val qbotResult = if (
            CacheScope.COMPOSER_PREFERENCES in stages
        ) {
            try {
                // Receives the record's userId, which both entry points have already trimmed.
                accountDataCleaner(pending.userId)
                AccountDeletionLocalDataCleanupResult(steps = emptyList())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.warn(
                    Tag,
                    "account deletion qbot local cleanup failed error_type=${error.javaClass.simpleName}",
                )
                AccountDeletionLocalDataCleanupResult(
                    steps = listOf(
                        AccountDeletionLocalDataCleanupStep(
                            stage = CacheScope.COMPOSER_PREFERENCES,
                            status = SsoOutcome.FAILED,
                            errorType = error.javaClass.simpleName,
                        )
                    )
                )
            }
        } else {
            AccountDeletionLocalDataCleanupResult(steps = emptyList())
        }

        // Steps are merged in the order diagnostic, session, gate, qbot; a pending-record step is
        // added later, either on the clearing path or when retaining fails.
        val cleanupResult = AccountDeletionLocalDataCleanupResult(
            steps = diagnosticResult.steps +
                sessionResult.steps +
                artifactCleanupGate.steps +
                qbotResult.steps,
        )
        // On any failure the record is kept. On a first run retainedCutoffTimeMillis is null, so
        // the cutoff passed on stays 0 and retainPendingRecords fills in the current time. On a
        // retry, the cutoff chosen above is written back.
        if (cleanupResult.failureCount() != 0) {
            AppLogger.warn(
                Tag,
                "account deletion local cleanup incomplete failure_count=${cleanupResult.failureCount()}",
            )
            return retainPendingRecords(
                pending = pending.copy(
                    cutoffTimeMillis = retainedCutoffTimeMillis ?: pending.cutoffTimeMillis,
                    fileScopeDiagnosticLogged = fileScopeDiagnosticLogged,
                ),
                result = cleanupResult,
            )
        }
        // With no failures the stored record is removed, and the outcome of that removal decides
        // the complete= value in the final log line.
        val pendingClearStep = clearPendingRecord()
        val finalResult = AccountDeletionLocalDataCleanupResult(
            steps = cleanupResult.steps + pendingClearStep,
        )
        AppLogger.info(
            Tag,
            "account deletion local cleanup complete=${finalResult.failureCount() == 0} failure_count=${finalResult.failureCount()}",
        )
        return finalResult
    }

    /**
     * Builds a fresh record for the trimmed id: no failed stages, cutoff 0, no log paths, the flag
     * unset, and a hash computed by fileScopeHash from fileScopeKeyProvider's key.
     */
    private fun pending(
        userId: String
    ): PendingAccountDeletionCleanup {
        return normalizePendingRecord(
            PendingAccountDeletionCleanup(
                userId = userId.trim(),
                failedStages = emptySet(),
                cutoffTimeMillis = 0L,
                diagnosticLogPaths = emptySet(),
                fileScopeHash = fileScopeHash(fileScopeKeyProvider(userId.trim())),
                fileScopeDiagnosticLogged = false,
            )
        )
    }

    /**
     * Returns no steps when there are no artifact stages or the sanitized hash is non-null.
     * Otherwise every artifact stage fails with MissingScope or InvalidScope, chosen from the
     * stored hash before sanitizing.
     */
    private fun beginMissingFileScopeIfNeeded(
        pending: PendingAccountDeletionCleanup,
        stages: Set<CacheScope>,
        fileScopeHash: String?,
    ): AccountDeletionLocalDataCleanupResult {
        // A stored but unusable scope is invalid; an absent or blank one is missing.
        val blankHash = pending.fileScopeHash?.trim()?.takeIf(String::isNotEmpty) == null
        val errorType = if (blankHash) "MissingScope" else "InvalidScope"
        if (stages.isEmpty() || fileScopeHash != null) {
            return AccountDeletionLocalDataCleanupResult(steps = emptyList())
        }
        // The steps are produced on every run, but the warning is written only until
        // runLocalCleanup has stored the flag in the record.
        if (!pending.fileScopeDiagnosticLogged) {
            AppLogger.warn(
                Tag,
                "account deletion local cleanup missing file scope " +
                    "stage_count=${stages.size} error_type=$errorType",
            )
        }
        return AccountDeletionLocalDataCleanupResult(
            steps = stages.map { stage ->
                AccountDeletionLocalDataCleanupStep(
                    stage = stage,
                    status = SsoOutcome.FAILED,
                    errorType = errorType,
                )
            }
        )
    }

    /**
     * Always yields exactly one DIAGNOSTIC_LOGS step: SUCCESS when the clearer returns true,
     * FAILED with DeleteIncomplete when it returns false, or FAILED with the exception's class
     * name when it throws.
     */
    private fun runDiagnosticLogCleanup(
        cutoffTimeMillis: Long,
        logPaths: Set<String>,
    ): AccountDeletionLocalDataCleanupResult {
        val cleanupStep = try {
            // The clearer gets the cutoff and the record's log paths; a fresh record has no paths,
            // so a first run passes an empty set.
            if (diagnosticLogClearer(cutoffTimeMillis, logPaths)) {
                AppLogger.info(
                    Tag,
                    "account deletion diagnostic log cleanup step done stage=DIAGNOSTIC_LOGS",
                )
                AccountDeletionLocalDataCleanupStep(
                    stage = CacheScope.DIAGNOSTIC_LOGS,
                    status = SsoOutcome.SUCCESS,
                    errorType = null,
                )
            } else {
                AppLogger.warn(
                    Tag,
                    "account deletion diagnostic log cleanup failed stage=DIAGNOSTIC_LOGS " +
                        "error_type=DeleteIncomplete",
                )
                AccountDeletionLocalDataCleanupStep(
                    stage = CacheScope.DIAGNOSTIC_LOGS,
                    status = SsoOutcome.FAILED,
                    errorType = "DeleteIncomplete",
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warn(
                Tag,
                "account deletion diagnostic log cleanup failed stage=DIAGNOSTIC_LOGS " +
                    "error_type=${error.javaClass.simpleName}",
            )
            AccountDeletionLocalDataCleanupStep(
                stage = CacheScope.DIAGNOSTIC_LOGS,
                status = SsoOutcome.FAILED,
                errorType = error.javaClass.simpleName,
            )
        }
        return AccountDeletionLocalDataCleanupResult(
            steps = listOf(cleanupStep)
        )
    }

    /**
     * Applied to each stored record before it is retried and to each fresh record; besides
     * filtering, it also trims the userId.
     */
    internal fun normalizePendingRecord(
        pending: PendingAccountDeletionCleanup
    ): PendingAccountDeletionCleanup {
        // Stages outside ALL_SCOPES are dropped, and log paths that Navigation.sanitizeLogFileName
        // maps to null are discarded. Insertion order is kept.
        return pending.copy(
            userId = pending.userId.trim(),
            failedStages = pending.failedStages
                .filterTo(linkedSetOf()) { stage ->
                    stage in CacheScope.ALL_SCOPES
                },
            diagnosticLogPaths = pending.diagnosticLogPaths
                .mapNotNullTo(linkedSetOf(), Navigation::sanitizeLogFileName),
        )
    }

    /** The diagnostic log files an account deletion may clear, as safe relative names (any other name is dropped). */
    internal fun knownSafeDiagnosticLogPaths(): Set<String> =
        cleanupTargets().mapNotNullTo(linkedSetOf()) { (it as? String)?.let(Navigation::sanitizeLogFileName) }

    /** The account's file scope key: its cache scope's account key over the API host (MultiLambda kind 0); null without a host. */
    internal fun fileScopeKeyProvider(accountId: String): String? = MultiLambda(0, apiClientRef()).invoke(accountId) as String?

    /**
     * The stages a fresh pending record names (CacheLookupCoroutine): the account
     * scopes, the ones a retry without a cutoff runs (a guess from the name).
     */
    internal fun summary(): Set<CacheScope> = CacheScope.ACCOUNT_SCOPES
}
