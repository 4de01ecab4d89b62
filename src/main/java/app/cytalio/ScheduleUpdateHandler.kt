package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule

class ScheduleUpdateHandler : QbotSetupCoordinator {
    // The schedule save ScheduleChangeJob runs (through QbotScheduleLoader): the schedule's
    // pause state as it is to be, sent with its version (the status read as the wanted state, a guess).
    override suspend fun saveSchedule(account: Account, schedule: QbotSchedule): QbotSchedule =
        setSchedulePaused(account, schedule, schedule.status == "active")

    suspend fun setSchedulePaused(
        account: Marker,
        schedule: QbotSchedule,
        enabled: Boolean,
    ) = account.setSchedulePaused(
        id = schedule.id,
        expectedNextRunAt = requireNotNull(schedule.updatedAt),
        enabled = enabled,
    )
}
