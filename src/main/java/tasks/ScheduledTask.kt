package tasks

/** A task to run on its executor once its timer has waited delay milliseconds. */
class ScheduledTask(
    @JvmField val executor: Executor2,
    @JvmField val timer: Timer,
    @JvmField val delay: Long,
)
