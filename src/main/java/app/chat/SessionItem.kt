package app.chat

/**
 * A status section of the grouped task list (action required, in progress, idle): the same
 * sections as the home preview's, under the name the task list uses.
 */
typealias SessionItem = HomeSessionFilter
