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
}
