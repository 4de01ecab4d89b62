package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule

/**
 * A filter of the qbot schedule list. All keeps every schedule; Active and Paused keep only the
 * schedules whose status is that one.
 */
enum class FilterMode(val status: String?) {
    All(null),
    Active("active"),
    Paused("paused"),
    ;

    fun matches(schedule: QbotSchedule): Boolean = status == null || schedule.status == status
}
