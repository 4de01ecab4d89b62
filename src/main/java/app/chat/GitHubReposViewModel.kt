/*
 * Keeps three Compose state slots for the account, the repository list and the selected
 * repository's branch check, plus the chosen target, branch and repository selections. Each slot
 * starts at NoneState, becomes LoadingState during a load, then ends as LoadedState or
 * ReportFailed. An account check fetches the status and, when the account is usable and a load is
 * asked for, pages through the repositories. Choosing a target raises a generation counter before
 * its branches resolve, and a result for an outdated generation or target is dropped. Failures
 * become ErrorMapper displays on the matching slot, but other errors and three token markers reset
 * everything to a disconnected account.
 */
package app.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.diagnostics.AppLogger
import app.diagnostics.LoadedState
import app.diagnostics.LoadingState
import app.diagnostics.NoneState
import app.diagnostics.ReportFailed
import app.diagnostics.ResultHolder
import app.feedback.DecodingException
import app.feedback.InvalidResponseException
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.ConnectionStatus
import app.model.GitHubAccountIntegration
import app.model.GitHubBranch
import app.model.GitHubRepository
import app.model.GitHubRepositorySelection
import app.chat.ErrorMapperDependencies as ActionDispatcher2
import app.session2.GitHubIntegrationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds GitHub access, repository and branch state and loads it from the repository.
 */
internal class GitHubReposViewModel(
    internal val repository: GitHubIntegrationRepository,
    private val tokenStore: ActionDispatcher2,
) {
    /**
     * SupervisorJob keeps one failed load from cancelling the scope's other children, and
     * Main.immediate keeps the state writes on the main thread.
     */
    @JvmField val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    /**
     * When loaded, this holds a GitHubAccountIntegration; reloadRepositories casts its result to
     * that type.
     */
    private var authState by mutableStateOf<ResultHolder>(NoneState)
    /**
     * When loaded, this holds the List<GitHubRepository> that fetchRepositories gathered.
     */
    private var repositoriesState by mutableStateOf<ResultHolder>(NoneState)
    /**
     * When loaded, this holds the selected target's branch list; isRefreshing reports whether it
     * is loading.
     */
    private var accessState by mutableStateOf<ResultHolder>(NoneState)

    internal var selectedTarget by mutableStateOf<GitHubRepository?>(null)
    private var selectedBranch by mutableStateOf<GitHubBranch?>(null)
    var selectedRepositories by
        mutableStateOf<List<GitHubRepositorySelection>>(emptyList())
        private set
    /**
     * Raised by selectTarget and resetSelection; resolveBranch compares its captured value with
     * this to discard stale results.
     */
    internal var generation = 0L

    /** The selection a new task's configuration brings (PromotionSyncCoroutine). */
    @JvmName("applySelectedRepositories")
    internal fun setSelectedRepositories(selection: List<GitHubRepositorySelection>) { selectedRepositories = selection }

    @JvmName("applySelectedBranch")
    internal fun setSelectedBranch(branch: GitHubBranch?) { selectedBranch = branch }

    val target: GitHubRepository?
        get() = selectedTarget

    private val selectedItems: List<GitHubRepositorySelection>
        get() = selectedRepositories

    /** The list's position, as the fill-viewport collector (EventHandlerContinuation) reads it. */
    val windowPositioner = app.session3.WindowPositioner()

    /** Whether more of the list is loading; a reload of the repositories loads the rest of the list. */
    fun isLoadingOlder(): Boolean = repositoriesState is LoadingState

    /**
     * True only while a target's branch check is in flight, not while the account or repository
     * list loads.
     */
    fun isRefreshing(): Boolean = accessState is LoadingState

    /** Loads the rest of the list; a cache-only load reads nothing new. */
    fun loadOlder(cacheOnly: Boolean) {
        // Because a reload fetches the whole list again from page 1, nothing is appended; a
        // cache-only request does nothing.
        if (!cacheOnly) reloadRepositories()
    }

    /** What the fill-viewport check asks for: a load (from the cache only, or not), or nothing. */
    sealed interface ExpansionLoadAction {
        data class RequestLoad(val cacheOnly: Boolean) : ExpansionLoadAction
        data object NoAction : ExpansionLoadAction
    }

    // ---- The load states FocusSyncCoroutine reads, and its start ----

    /** The account's load state. */
    fun currentAuthState(): ResultHolder = authState

    /** The repository list's load state. */
    fun currentRepositoriesState(): ResultHolder = repositoriesState

    /** The selected target's load state (its access and branch check). */
    fun currentTargetState(): ResultHolder = accessState

    /** Runs [mode]'s sync step when the picker regains focus (FocusSyncCoroutine). */
    fun syncOnFocus(mode: GitHubSyncMode) {
        // Each call launches a separate child of scope, so focus events in quick succession can
        // overlap.
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = FocusSyncCoroutine(mode, this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun selectTarget(repo: GitHubRepository) {
        // The generation is captured before launching. If A is selected (generation 1) and then B
        // (generation 2), A's late branch result fails the comparison and is discarded.
        val currentGeneration = ++generation
        scope.launch {
            selectedTarget = repo
            resolveBranch(repo = repo, generation = currentGeneration)
        }
    }
    // ---- What the repository binding flow (repoBindingFlow) sets after a GitHub authorization ----

    @JvmName("applyAuthState")
    internal fun setAuthState(state: ResultHolder) {
        authState = state
    }

    @JvmName("applyRepositoriesState")
    internal fun setRepositoriesState(state: ResultHolder) {
        repositoriesState = state
    }

    @JvmName("applyAccessState")
    internal fun setAccessState(state: ResultHolder) {
        accessState = state
    }

    /** Checks the newly bound account again and loads its repositories when it is usable (verifyAccess). */
    suspend fun refreshUserFacingGitHubSession() = verifyAccess(preferredAction = true)

    /**
     * Always asks verifyAccess to go on to load the repositories once the account proves usable.
     */
    fun refreshAccessState() {
        scope.launch { verifyAccess(preferredAction = true) }
    }
    fun reloadRepositories() {
        // Without a usable account, the code rechecks the account, and that check loads the list
        // itself if the account is usable.
        val account = authState.result as GitHubAccountIntegration?
        AppLogger.i(Tags.ALNEVIO_AUTH, "GitHubRepos: reloadRepositories called, hasRepositoryAccess=${account?.isUsable}")
        if (account != null && account.isUsable) {
            scope.launch { loadRepositories() }
        } else {
            refreshAccessState()
        }
    }
    @JvmName("resetSelection")
    internal fun resetSelection() {
        // Raising the generation here makes any branch resolution still in flight drop its result.
        generation++
        selectedRepositories = emptyList()
        selectedTarget = null
        selectedBranch = null
        accessState = NoneState
    }
    internal fun setDisconnected() {
        // A disconnect is stored as a loaded account with status DISCONNECTED, not as NoneState,
        // so readers see a definite disconnected account.
        authState = LoadedState(
            GitHubAccountIntegration(
                status = ConnectionStatus.DISCONNECTED,
                username = null,
                email = null,
            ),
        )
        repositoriesState = NoneState
        accessState = NoneState
        resetSelection()
    }

    private suspend fun verifyAccess(preferredAction: Boolean) {
        // The account slot shows loading for the whole call, including the repository load that
        // may follow.
        authState = LoadingState
        try {
            val response = repository.fetchStatus()
            authState = LoadedState(response)
            // An unusable account clears the list, the branch check and every selection, which
            // also invalidates pending branch results.
            if (!response.isUsable) {
                repositoriesState = NoneState
                accessState = NoneState
                resetSelection()
                return
            }

            // With preferredAction false, the call only refreshes the account status.
            if (!preferredAction) return

            loadRepositories()
        } catch (e: Exception) {
            // Transport, server (5xx) and parsing failures are reported; anything else disconnects.
            if (e !is TransportException &&
                !(e is UnexpectedStatusException && e.code in 500..599) &&
                e !is InvalidResponseException && e !is DecodingException
            ) {
                // For example, a 401 status disconnects the account and clears everything, while a
                // 503 keeps the lists and only marks the account as failed below.
                setDisconnected()
                return
            }
            // Only the account slot shows the failure; the repository list and selections stay as
            // they were.
            authState = ReportFailed(ErrorMapper.buildErrorDisplay(e, tokenStore))
        }
    }

    suspend fun loadRepositories() {
        // Any list loaded earlier is replaced by the loading state until the fetch finishes or
        // fails.
        repositoriesState = LoadingState

        try {
            val fetchedItems = fetchRepositories()
            AppLogger.i(Tags.ALNEVIO_AUTH, "GitHubRepos: fetched ${fetchedItems.size} repositories")
            repositoriesState = LoadedState(fetchedItems)
        } catch (e: Exception) {
            AppLogger.e(Tags.ALNEVIO_AUTH, "GitHubRepos: fetch failed (${e::class.java.simpleName})")
            // Only status failures carry a body. A body with any of these three markers
            // disconnects the account; every other failure is reported on the list slot alone.
            val body = (e as? UnexpectedStatusException)?.responseBody
            if (body != null && (
                    body.contains("GitHubUserAccessTokenExpired") ||
                    body.contains("GitHubOAuthStateInvalid") ||
                    body.contains("GitHubOAuthCodeInvalid")
                )
            ) {
                setDisconnected()
            } else {
                repositoriesState = ReportFailed(ErrorMapper.buildErrorDisplay(e, tokenStore))
            }
        }
    }

    /**
     * Pages of 100 are requested from page 1 while hasMore holds, capped at 20 pages, so at most
     * 2,000 repositories. After page 20, pageIndex becomes 21 and the loop ends. A failure on any
     * page discards the pages already gathered.
     */
    suspend fun fetchRepositories(): List<GitHubRepository> {
        val results = mutableListOf<GitHubRepository>()
        var pageIndex = 1
        do {
            val page = repository.listRepositories(
                page = pageIndex,
                pageSize = 100,
            )
            results += page.repos
            pageIndex += 1
        } while (page.hasMore && pageIndex <= 20)
        return results
    }

    internal suspend fun resolveBranch(repo: GitHubRepository, generation: Long) {
        // The loading state is set before the fetch, so the branch slot shows loading for both
        // current and superseded selections.
        accessState = LoadingState
        try {
            val branchResult = fetchBranches(repo)
            // A result is kept only if no newer selection or reset happened and the same
            // repository is still the target.
            if (generation != this.generation || target?.fullName != repo.fullName) return

            val branches = branchResult.branches
            accessState = LoadedState(branches)
            // An earlier selection of this repository keeps its branch choice when that branch
            // still exists.
            val existingChange = selectedItems.firstOrNull { it.repository.fullName == repo.fullName }

            // The fetched default wins. Otherwise the repository's own default is used, trimmed,
            // and a blank value counts as none.
            val defaultBranch = branchResult.defaultBranch
                ?: repo.defaultBranch
                .trim()
                .takeIf { it.isNotEmpty() }

            val preferredName = existingChange?.branch?.name
            // The order is: the previously chosen name, then a branch flagged default, then a
            // branch named like the default, then the first branch. If there are no branches but a
            // default name is known, a branch with an empty commit SHA is built from that name.
            val selectedBranch = branches.firstOrNull { it.name == preferredName }
                ?: branches.firstOrNull { it.isDefault }
                ?: defaultBranch?.let { branches.firstOrNull { it.name == defaultBranch } }
                ?: branches.firstOrNull()
                ?: defaultBranch?.let { GitHubBranch(name = it, commitSha = "", isDefault = true) }

            this.selectedBranch = selectedBranch
            if (selectedBranch != null) {
                selectedRepositories =
                    selectedItems.appendUnique(GitHubRepositorySelection(repository = repo, branch = selectedBranch))
                // An empty branch list here means the selection came from the built-in default
                // branch.
                if (branches.isEmpty()) {
                    AppLogger.i(
                        Tags.ALNEVIO_AUTH,
                        "github_repository action=resolve_branch result=success branch_count=0 source=default_branch " +
                            "selected_count=${selectedItems.size}",
                    )
                }
            } else {
                // With no branch to pick, any earlier selection of this repository is removed.
                selectedRepositories = selectedItems.filterNot { it.repository.fullName == repo.fullName }
                AppLogger.i(
                    Tags.ALNEVIO_AUTH,
                    "github_repository action=resolve_branch result=skipped branch_count=0 reason=missing_branch_identity " +
                        "selected_count=${selectedItems.size}",
                )
            }
        } catch (e: Exception) {
            // Failures from a superseded selection are ignored, so they can't overwrite a newer
            // target's state.
            if (generation != this.generation || target?.fullName != repo.fullName) return
            accessState = ReportFailed(ErrorMapper.buildErrorDisplay(e, tokenStore))
        }
    }

    companion object {
        /** The branch resolution as its resumed frame (SuspendContinuation) enters it; no repository resolves nothing. */
        @JvmStatic
        suspend fun resolveBranch(viewModel: GitHubReposViewModel, repo: GitHubRepository?, generation: Long) {
            // A null repository leaves every state untouched.
            if (repo != null) viewModel.resolveBranch(repo, generation)
        }

        /** The access check as its resumed frame (ToggleContinuation) enters it. */
        @JvmStatic
        suspend fun verifyAccess(viewModel: GitHubReposViewModel, preferredAction: Boolean) = viewModel.verifyAccess(preferredAction)
    }

    /**
     * This uses the same paging as fetchRepositories, up to 20 pages of 100.
     */
    suspend fun fetchBranches(repo: GitHubRepository): GitHubBranchFetchResult {
        val loadedBranches = mutableListOf<GitHubBranch>()
        var resolvedDefaultBranch: String? = null
        var currentPage = 1

        do {
            val page = repository.listBranches(
                owner = repo.owner.login,
                repo = repo.name,
                page = currentPage,
                pageSize = 100,
            )
            loadedBranches += page.branches
            // The first page that provides a non-blank default branch fixes it; later pages can't
            // change it.
            if (resolvedDefaultBranch == null) {
                resolvedDefaultBranch = page.defaultBranch
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
            }
            currentPage += 1
        } while (page.hasMore && currentPage <= 20)

        return GitHubBranchFetchResult(
            branches = loadedBranches,
            defaultBranch = resolvedDefaultBranch,
        )
    }
}
