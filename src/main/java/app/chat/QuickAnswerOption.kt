package app.chat

/**
 * One quick answer offered under a message (the options a fetch loads and hands on as a list): its [label], the
 * text it answers with.
 */
data class QuickAnswerOption(val label: String)
