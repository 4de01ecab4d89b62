package app.cytalio

import com.alnevio.mobile.features.qbot.QbotTaskPage

/** One loaded page of a bot's worker tasks and the cursor it was loaded from ("" for the first). */
data class TaskQueryCache(
    val cursor: String,
    val page: QbotTaskPage,
)
