/*
 * Builds a click action whose behaviour depends on which constructor was used, since the argument
 * order sets the kind. Kind 0 applies a loaded schedule as the detail of the shown item. Kind 1
 * starts a refresh for a list edit unless one is already running.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotSchedule

internal class ScheduleAction private constructor(
    private val kind: Int,
    private val state: QbotScheduleViewModel,
    private val schedule: QbotSchedule,
    private val itemId: String,
) : () -> Unit {

    constructor(state: QbotScheduleViewModel, schedule: QbotSchedule, itemId: String) :
        this(1, state, schedule, itemId)

    constructor(itemId: String, state: QbotScheduleViewModel, schedule: QbotSchedule) :
        this(0, state, schedule, itemId)

    override fun invoke() {
        when (kind) {
            0 -> {
                val holder = state.uiState
                // If the shown item has changed or is null, the revision check returns early and
                // the loaded schedule is dropped.
                val currentDetail = holder.value.item
                // Apply only while the schedule still belongs to the shown item.
                if (itemId != currentDetail?.revision) return
                state.setState(
                    null,
                    holder.value.copy(
                        detail = schedule,
                        needsRefresh = false,
                        error = null,
                        detailLoadFailed = false
                    )
                )
                state.onChange(schedule)
                return
            }
            else -> {
                val scheduleId: String = schedule.id
                if (!state.resumed) return

                val currentJob = state.refreshJob

                // An active refresh job means a refresh is already in flight, so this tap does
                // nothing.
                if (currentJob != null && currentJob.isActive) return

                // The state is reset and then replaced by a new QbotScheduleState built from the
                // schedule id before the refresh starts.
                state.reset()
                state.setState(null, QbotScheduleState(id = scheduleId))

                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.State",
                    "qbot_schedule event=list_edit_requested",
                    null,
                )

                state.startRefresh(itemId)
                return
            }
        }
    }
}
