package app.cytalio

import app.feedback.RemoteEndpoint
import app.routes.qbotPath
import app.startup.AppScope
import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The schedule list (ScheduleManager) reads its state, pages and slices under these names; each is the built field
// that holds the same value.

/** The schedules shown. */
val QbotScheduleListState.schedules: List<QbotSchedule>
    get() = items.filterIsInstance<QbotSchedule>()

/** The list must start over from its first page (after a pause or a removal). */
val QbotScheduleListState.isInitial: Boolean
    get() = stale

val QbotScheduleListState.hasContent: Boolean
    get() = items.isNotEmpty()

/** The cursor an append continues from. */
val QbotScheduleListState.page: String?
    get() = nextCursor

/** The cursor a full reload starts from. */
val QbotScheduleListState.title: String?
    get() = windowCursor

fun QbotScheduleListState.copy(
    schedules: List<QbotSchedule> = this.schedules,
    isLoading: Boolean = loading,
    errorRes: Int? = error,
    isLoadingMore: Boolean = loadingMore,
    isInitial: Boolean = stale,
    isSearching: Boolean = manualRefresh,
    hasMore: Boolean = this.hasMore,
    page: String? = nextCursor,
): QbotScheduleListState = copy(
    items = schedules,
    loading = isLoading,
    error = errorRes,
    loadingMore = isLoadingMore,
    stale = isInitial,
    manualRefresh = isSearching,
    hasMore = hasMore,
    nextCursor = page,
)

val QbotSchedulePage.schedules: List<QbotSchedule>
    get() = items

fun QbotSchedulePage.copy(schedules: List<QbotSchedule>): QbotSchedulePage = copy(items = schedules)

internal fun QbotScheduleSlice.withPage(page: QbotSchedulePage): QbotScheduleSlice = copy(page = page)

/** One page of the account's schedules under [filter], from [cursor] (the first page when null). */
suspend fun fetchQbotSchedules(account: Account, filter: FilterMode, cursor: String?): QbotSchedulePage =
    account.listSchedules(filter, cursor)

/**
 * Runs the list's load a moment after it is asked for, once for a burst of requests; the caches are cleared
 * first, so the load reads the server.
 */
class Debouncer(private val scope: AppScope, private val load: () -> Unit, private val clear: () -> Unit) {
    private var job: Job? = null

    fun trigger(delayMillis: Long) {
        job?.cancel()
        job = scope.launch {
            delay(delayMillis)
            clear()
            load()
        }
    }

    /** A pending load is dropped. */
    fun cancel() {
        job?.cancel()
        job = null
    }
}

/** The schedule list's state as its rows (ScheduleListItem) read it. */
typealias ScheduleState = QbotScheduleListState
