package app.cytalio

/**
 * The task board's periodic refresh callbacks: kind 0 refreshes the board (a load that notifies,
 * shown as refreshing while the bot is paused), kind 1 tells whether a refresh is due (the board
 * is started, shown, enabled and not loading).
 */
class TaskQueryCallback(
    private val controller: TaskQueryController,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> controller.loadBoard(notify = true)
            else -> {
                val state = controller.stateHolder.value
                controller.started && controller.visible && state.enabled && !state.loading
            }
        }
}

/** The last query the task board ran (its filter, counts and legacy-tab switch), under the controller's name. */
typealias TaskEntry = QbotTaskEntry
