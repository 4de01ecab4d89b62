package app.chat

/**
 * The date sections of the task list: the thread buckets. Grouping by day uses TODAY, LAST_WEEK and
 * EARLIER; grouping by recent uses RECENT alone. A section's collapsed state is kept under "date:"
 * plus its name.
 */
typealias DateGroup = ThreadBucket
