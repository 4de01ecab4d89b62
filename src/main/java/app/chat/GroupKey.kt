package app.chat

/**
 * Key of one group of the task list: a logical project group ([LogicalKey]) or a project named
 * by the thread ([ProjectKey]).
 */
sealed interface GroupKey
