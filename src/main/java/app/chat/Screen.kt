package app.chat

/** The screen a task list's selection menu opens on: the home list or the task editor. */
enum class Screen { HOME, EDITOR }
