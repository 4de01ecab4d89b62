package app.ui3;

/** What a tap on the return panel does to the task list: open it, close it, or leave it. */
public enum TaskListAction {
    OPEN_TASK_LIST,
    CLOSE_TASK_LIST,
    NONE
}
