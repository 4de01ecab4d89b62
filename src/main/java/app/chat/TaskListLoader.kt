/*
 * Loads the environment list for ChatViewModel in a fixed order. It shows the already known
 * desktop source and any cached items, resolves the source (and stops if that fails), then fetches
 * the list under a repository generation. Items from a successful fetch are applied. A failed
 * fetch is dropped if its generation is stale; otherwise it is recorded and shown.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.LoadedState
import app.model.RemoteEnvironment
import app.diagnostics.ReportFailed
import java.util.Locale
import java.util.concurrent.CancellationException

/*
 * Shows cached items, resolves the desktop source, then fetches the
 * environment directory and applies either the items or the failure state.
 */
internal class TaskListLoader(
    private val viewModel: ChatViewModel,
    private val initialItems: List<RemoteEnvironment>?
) {
    suspend fun run() {
        val currentSource = viewModel.desktopSourceResolver.current()
        if (currentSource != null) {
            viewModel.desktopSourceState.value = LoadedState(currentSource)
        }
        // Cached items are shown only when no initial items were given, so the list fills before
        // any network call.
        if (initialItems == null) {
            val cached = viewModel.environmentRepository?.cachedItems()
            if (cached != null) {
                viewModel.applyTaskItems(cached)
            }
        }

        // A resolve failure ends the run before the fetch. The failure replaces the task list only
        // if no list is loaded yet, so items already shown stay visible.
        val source = try {
            viewModel.desktopSourceResolver.resolve()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            val failed = ReportFailed(ErrorMapper.map(exception, viewModel.appContext))
            viewModel.desktopSourceState.value = failed
            if (viewModel.taskListState.value !is LoadedState<*>) {
                viewModel.taskListState.value = failed
            }
            AppLogger.shared.warn(
                "Nimbus.Network",
                "task_list desktop_source_resolve_failed error_type=${exception.javaClass.simpleName}",
                null
            )
            return
        }

        viewModel.desktopSourceState.value = LoadedState(source)
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "task_list desktop_source=${source.name.lowercase(Locale.ROOT)} reason=load",
            null
        )
        // Applied only while no list is loaded, so items from the first cache read are not applied
        // a second time.
        if (initialItems == null) {
            val cached = viewModel.environmentRepository?.cachedItems()
            if (cached != null && viewModel.taskListState.value !is LoadedState<*>) {
                viewModel.applyTaskItems(cached)
            }
        }

        val generation = viewModel.environmentRepository?.startGeneration()
        // The repository's fetch is used when it returns items. The catalog's first page is used
        // only when there is no repository or its fetch returns null.
        val result = runCatching {
            viewModel.environmentRepository?.fetchItems()
                ?: viewModel.environmentCatalog.fetchPage(0).items
        }

        result.onSuccess { items ->
            AppLogger.log(LogLevel.INFO, "Nimbus.Cache", "home env fetched count=${items.size}", null)
            var fromFreshGeneration = true
            val repository = viewModel.environmentRepository
            if (repository != null) {
                val loadedGeneration = repository.lastLoaded.state.value?.generation
                val failedGeneration = viewModel.failedGeneration
                // Example: with failedGeneration 5, a loaded generation of 5 or null keeps
                // fromFreshGeneration false, while 6 makes it true.
                if (failedGeneration != null) {
                    // A failure recorded for the same or a newer generation still stands.
                    if (loadedGeneration == null || loadedGeneration <= failedGeneration.toLong()) {
                        fromFreshGeneration = false
                    }
                }
            }
            viewModel.applyTaskItems(items, fromFreshGeneration = fromFreshGeneration)
        }

        // A successful fetch has no exception, so the run ends here.
        val error = result.exceptionOrNull() ?: return
        if (error is CancellationException) {
            throw error
        }
        if (generation != null) {
            val repository = viewModel.environmentRepository
            if (repository != null) {
                // Checked under the repository lock. A failure from a generation that is no longer
                // current is logged and discarded, and the UI state is left as it was.
                val isCurrent = synchronized(repository.lock) {
                    repository.isCurrent(generation)
                }
                if (!isCurrent) {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Nimbus.State",
                        "task_list environment_directory_failed discarded=true generation=${generation.number}",
                        null
                    )
                    return
                }
            }
        }
        // Stores the failed generation (null without a repository) so that the success path above
        // can compare later loads against it.
        viewModel.failedGeneration = generation?.number
        val uiError = ErrorMapper.map(error, viewModel.appContext)
        // Before any load, the error is shown together with an empty list. After a load, the
        // loaded items stay and only the separate error state changes.
        if (viewModel.taskListState.value !is LoadedState<*>) {
            viewModel.applyTaskItems(emptyList(), uiError)
        } else {
            viewModel.taskListErrorState.value = uiError
        }
        AppLogger.shared.warn(
            "Nimbus.Network",
            "task_list environment_directory_failed error_type=${error.javaClass.simpleName}",
            null
        )
    }
}
