package app.chat

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where conversation markdown is parsed: off the main thread, on the shared CPU pool. */
internal val MarkdownDispatcher: CoroutineDispatcher = Dispatchers.Default
