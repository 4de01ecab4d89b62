/*
 * Holds the environment catalog and the sheet's selection state as Compose mutable state, filled
 * by fetchCatalog or refreshEnvironments from the optional catalog source or else the repository.
 * fetchCatalog publishes through applyEnvironments, which clears the request token, while each
 * refreshEnvironments call installs a fresh token object so only the newest unsuperseded refresh
 * may write its result. displayEnvironments filters and sorts the loaded list for the sheet,
 * whereas authoritativeCatalogForSubmission and getCloudEnvironments read the unfiltered catalog.
 * Selecting an environment launches ActiveSessionsLoader on the shared scope, and
 * removeEnvironment edits both the session list and the matching catalog entry.
 */
package app.chat

import androidx.compose.runtime.mutableStateOf
import app.account.ConfigProvider
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.LoadedState
import app.diagnostics.LoadingState
import app.diagnostics.NoneState
import app.diagnostics.ReportFailed
import app.diagnostics.ResultHolder
import app.chat.ErrorMapper.buildErrorDisplay
import app.chat.ErrorMapper.hasValidBridgeHost
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.session2.filterVisibleEnvironments
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

/** Earlier name of [EnvironmentViewModel], read by some callers. */
typealias CatalogViewModel = EnvironmentViewModel

/** Gives the text of a string resource, for [ErrorMapper.buildErrorDisplay]. */
typealias ErrorMapperDependencies = (Int) -> String

class EnvironmentViewModel(
    private val repository: EnvironmentRepository,
    internal val conversationRepository: RemoteSessionRepository,
    internal val errorMapper: ErrorMapperDependencies,
    private val selectionStore: EnvironmentSelectionStore,
    internal val catalogSource: EnvironmentCatalog? = null,
    private val desktopSessionSourceRepository: ConfigProvider,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
) {
    /**
     * Uses a SupervisorJob so a failing child, such as one session loader, does not cancel the
     * scope or its other coroutines; the default dispatcher is Main.
     */
    @JvmField
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Identity of the refreshEnvironments call that may still publish, compared with ===; null
     * when no refresh is in flight or after applyEnvironments has superseded one.
     */
    private var activeToken: Any? = null

    /**
     * NoneState until the first load or failure, LoadingState only during a forced refresh, then
     * LoadedState with the list or ReportFailed.
     */
    internal val catalog = mutableStateOf<ResultHolder>(NoneState)
    /**
     * Becomes true after the first successful load or the first failure; the code here never sets
     * it back to false, so isLoading is true only before that.
     */
    internal val loaded = mutableStateOf(false)
    /**
     * Starts as IDE and is overwritten by the desktop source whenever a load resolves one.
     */
    internal val selectedType = mutableStateOf<EnvironmentType?>(EnvironmentType.IDE)
    internal val selectedEnvironment = mutableStateOf<RemoteEnvironment?>(null)
    internal val environments = mutableStateOf<ResultHolder>(NoneState)
    internal val pendingAction = mutableStateOf<ErrorMessage?>(null)
    internal val selectedIds = mutableStateOf<Set<String>>(emptySet())
    internal val cloudListHidden = mutableStateOf(false)

    // 按类型过滤；null = 不过滤（"全部"）。
    internal val typeFilter = mutableStateOf<EnvironmentType?>(null)

    // 展示用环境列表：只保留可见、未禁用且通过类型过滤的设备，排序后再去掉没有有效主机的条目。
    val displayEnvironments: List<RemoteEnvironment>
        get() {
            // Keeps an entry only if it is a bridge or remote kind, is not a non-genuine cloud
            // entry, is not a work entry, is mobile-visible, and is one of the four types listed
            // below and not disabled; any other type, CLOUD included, is dropped here.
            val envs = (catalog.value.environmentList() ?: emptyList()).filter {
                val type = it.type
                // Types that are neither BRIDGE nor remote kinds fall through to the else branch
                // and are always excluded.
                if (type == EnvironmentType.BRIDGE || type.isRemoteKind) {
                    !(type == EnvironmentType.CLOUD && !it.isGenuineCloudType) &&
                        !it.isAlnevioWork &&
                        it.mobileVisible &&
                        when (type) {
                            EnvironmentType.BRIDGE,
                            EnvironmentType.IDE,
                            EnvironmentType.EDITOR_AGENT,
                            EnvironmentType.ALNEVIO,
                            -> !it.disabled
                            else -> false
                        } &&
                        // 按 type 过滤；null = 不过滤（全量）
                        (typeFilter.value == null || type == typeFilter.value)
                } else {
                    false
                }
            }.sortedWith(COMPARATOR)
            // Filtering after sorting keeps the COMPARATOR order, since filter preserves the
            // relative order of the entries it keeps.
            val online = envs.filter { hasValidBridgeHost(it) }
            return online
        }

    /**
     * When a catalog source exists its cached list wins, and a null cache gives an empty list
     * rather than falling back to the loaded catalog.
     */
    val metadataList: List<RemoteEnvironment>
        get() = if (catalogSource != null) catalogSource.cachedList ?: emptyList()
                else catalog.value.environmentList() ?: emptyList()

    val isLoading: Boolean get() = !loaded.value

    /**
     * Clears activeToken first so a refreshEnvironments still in flight finds its token replaced
     * and discards its result. A non-null desktop source replaces selectedType, and the list is
     * narrowed by filterVisibleEnvironments only when a catalog source exists and a desktop source
     * is set.
     */
    fun applyEnvironments(environments: List<RemoteEnvironment>) {
        activeToken = null
        val desktopSelection = desktopSessionSourceRepository.currentSource()
        if (desktopSelection != null) selectedType.value = desktopSelection
        catalog.value = LoadedState(
            if (catalogSource?.let { desktopSelection != null } == true) {
                // The !! holds because this branch is taken only when desktopSelection is
                // non-null.
                filterVisibleEnvironments(environments, desktopSelection!!)
            } else environments,
        )
        loaded.value = true
    }

    /**
     * Reads the unfiltered catalog, so typeFilter and the display rules do not apply; only CLOUD
     * entries that are genuine and connectable are returned.
     */
    fun getCloudEnvironments(): List<RemoteEnvironment> {
        if (cloudListHidden.value) return emptyList()
        return (catalog.value.environmentList() ?: emptyList())
            .filter { it.type == EnvironmentType.CLOUD && it.isGenuineCloudType && it.isConnectable }
    }

    fun getSelectedIds(): Set<String> = selectedIds.value

    // ActionDispatcher3 id 12's bound read (its reflective signature returns a List): the catalog
    // as loaded, without the display filter, for a submission; empty while it is not loaded or has failed.
    internal fun authoritativeCatalogForSubmission(): List<RemoteEnvironment> =
        catalog.value.environmentList() ?: emptyList()

    fun getCatalog(): ResultHolder = catalog.value

    fun setEnvironments(value: ResultHolder) { environments.value = value }
    fun setCatalog(value: ResultHolder) { catalog.value = value }
    fun setSelectedIds(value: Set<String>) { selectedIds.value = value }
    fun setPendingAction(value: ErrorMessage?) { pendingAction.value = value }

    /**
     * Each call launches a new loader and does not cancel loaders started earlier.
     */
    fun select(environment: RemoteEnvironment) {
        selectedEnvironment.value = environment
        setPendingAction(null)
        scope.launch { ActiveSessionsLoader(this@EnvironmentViewModel, environment)() }
    }

    /** The sessions of the selected environment, as the environment sheet reads them. */
    val environmentsState get() = environments

    /** The environments the sheet lists. */
    fun environments(): List<RemoteEnvironment> = displayEnvironments

    /** Loads the catalog when the environment sheet opens. */
    suspend fun loadEnvironments(): List<RemoteEnvironment>? {
        // The fetched list, or null when the fetch failed (CloudResolutionJob falls back to the cached one).
        return fetchCatalog()
    }

    /** Loads the active sessions of [environment] again (the sheet's retry). */
    fun loadSessions(environment: RemoteEnvironment) {
        // Same loader as select, but leaves the selection and the pending action unchanged.
        scope.launch { ActiveSessionsLoader(this@EnvironmentViewModel, environment)() }
    }

    /** Drops [threadId] from the listed sessions and releases the selected environment's session (UploadAttachmentSuspend). */
    fun removeEnvironment(threadId: String) = removeEnvironment(this, threadId)

    companion object {
        // Drops the session first, even when nothing is selected; for example sessions [t1, t2]
        // with threadId t2 leave [t1]. It then returns unless an environment is selected, and
        // otherwise releases the session both on the selection and on the catalog entry with the
        // same id.
        fun removeEnvironment(viewModel: EnvironmentViewModel, threadId: String) {
            val selectedEnvironmentState = viewModel.selectedEnvironment
            (viewModel.environments.value.getResult() as List<ConversationThread>?)?.let { current ->
                viewModel.setEnvironments(LoadedState(current.filterNot { it.threadId == threadId }))
            }
            // The id is read before releaseSession so the catalog entry is matched against the
            // environment as it was selected.
            val selectedEnvironmentId = selectedEnvironmentState.value?.id ?: return
            selectedEnvironmentState.value = selectedEnvironmentState.value?.releaseSession()
            viewModel.getCatalog().environmentList()?.let { environments ->
                viewModel.setCatalog(
                    LoadedState(
                        environments.map { environment ->
                            if (environment.id == selectedEnvironmentId) environment.releaseSession() else environment
                        },
                    ),
                )
            }
        }
        // The single ordering shared by every displayEnvironments read.
        private val COMPARATOR = OrderingComparator(0)
    }

    /**
     * Resolves the desktop source before fetching and then publishes through applyEnvironments. On
     * failure the catalog becomes ReportFailed only if nothing was ever loaded, so an earlier list
     * stays on screen; the error is logged and null is returned.
     */
    suspend fun fetchCatalog(): List<RemoteEnvironment>? {
        return try {
            val desktopSelectedType = desktopSessionSourceRepository.resolveSource()
            // The elvis also falls back to the repository when a catalog source exists but returns
            // null.
            val environments = catalogSource?.getEnvironments()
                ?: repository.fetchEnvironmentsTraced(0).environments as List<RemoteEnvironment>
            selectedType.value = desktopSelectedType
            applyEnvironments(environments)
            environments
        } catch (error: CancellationException) {
            // Rethrown so cancellation ends the coroutine instead of being reported as a load
            // failure.
            throw error
        } catch (error: Exception) {
            if (catalog.value is NoneState) {
                catalog.value = ReportFailed(buildErrorDisplay(error, errorMapper))
                loaded.value = true
            }
            AppLogger.log(LogLevel.INFO, "Alnevio.Network", "environment_catalog event=connect_refresh_failed reason=repository_failure error_type=${error::class.java.simpleName}", null)
            null
        }
    }

    /**
     * With force the catalog shows LoadingState until this call finishes. A result is published
     * only if this call still holds activeToken and, when forced, the catalog is still
     * LoadingState; for example, if calls A then B run, A's later result is dropped because
     * activeToken is B's. Without force, errors leave the catalog unchanged.
     */
    suspend fun refreshEnvironments(force: Boolean = false) {
        val previous = catalog.value
        val requestToken = Any()
        activeToken = requestToken
        if (force) catalog.value = LoadingState
        try {
            val desktopSelectedType = desktopSessionSourceRepository.resolveSource()
            val fetched = catalogSource?.getEnvironments()
                ?: repository.fetchEnvironmentsTraced(0).environments as List<RemoteEnvironment>
            if (activeToken === requestToken && (!force || catalog.value is LoadingState)) {
                selectedType.value = desktopSelectedType
                catalog.value = LoadedState(
                    if (catalogSource != null) filterVisibleEnvironments(fetched, desktopSelectedType) else fetched,
                )
                // A successful load always marks the catalog loaded, including the first one and
                // recovery from a failed state.
                loaded.value = true
            }
        } catch (cancellation: CancellationException) {
            // The previous state is restored only if this forced call still owns the loading
            // state, so a newer result is not overwritten.
            if (force && activeToken === requestToken && catalog.value is LoadingState) catalog.value = previous
            throw cancellation
        } catch (error: Exception) {
            if (force && activeToken === requestToken && catalog.value is LoadingState) catalog.value = ReportFailed(buildErrorDisplay(error, errorMapper))
        } finally {
            // Clears the token only if it is still this call's, so a newer refresh keeps its own.
            if (activeToken === requestToken) activeToken = null
        }
    }
}

/** The environment list a loaded catalog state holds; null while nothing is loaded. */
@Suppress("UNCHECKED_CAST")
private fun ResultHolder.environmentList(): List<RemoteEnvironment>? = getResult() as List<RemoteEnvironment>?
