package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSchedule

data class QbotScheduleState(
    val id: String? = null,
    val item: QbotItem? = null,
    val detail: QbotSchedule? = null,
    val loadingDetail: Boolean = false,
    val loadingEdit: Boolean = false,
    val changing: Boolean = false,
    val needsRefresh: Boolean = false,
    val error: Int? = null,
    val detailLoadFailed: Boolean = false,
    val listSummary: QbotSchedule? = null,
) {
    val isLoading: Boolean get() = loadingDetail || loadingEdit

    /**
     * The schedule counts as deleted when any of the three sources reports it, even if the others
     * have not caught up yet.
     */
    val isDeleted: Boolean get() =
        item?.summary?.status == "deleted" ||
            detail?.status == "deleted" ||
            listSummary?.status == "deleted"

    /**
     * A detail alone does not count as content; only the list item or the list summary does.
     */
    fun hasContent(): Boolean = item != null || listSummary != null

    /** The schedule's id, as the schedule sheet reads it. */
    val scheduleId: String? get() = id

    /** The loaded (and possibly edited) schedule. */
    val schedule: QbotSchedule? get() = detail

    /** The schedule as the list last showed it. */
    val originalSchedule: QbotSchedule? get() = listSummary

    /** A status change is being sent. */
    val isSubmitting: Boolean get() = changing

    val isLoadingItem: Boolean get() = loadingDetail

    /** The message shown in the sheet (a string resource). */
    val messageRes: Int? get() = error

    val showFailureMessage: Boolean get() = detailLoadFailed

    /** A deleted schedule's header is not shown. */
    val isScheduleHidden: Boolean get() = isDeleted

    fun isBusy(): Boolean = isLoading || changing

    fun hasItem(): Boolean = item != null

    /** Nothing to show: no item, no summary and no loaded schedule. */
    fun isEmpty(): Boolean = !hasContent() && detail == null
}
