package app.tasks

/**
 * The task list's navigation shortcuts, as ScreenContentLambda mode 8 hands them to [TaskShortcuts]; no file reads a
 * member of it.
 */
class TaskNavigationShortcuts
