package app.cytalio

/**
 * The actions of a qbot's menu that MenuActionSwitchMap and MenuActionMapping switch over, in the
 * order of their case labels.
 */
enum class MenuAction {
    Pin,
    Unpin,
    MarkRead,
    MarkUnread,
    Settings,
    Pause,
    Resume,
    Delete,
}
