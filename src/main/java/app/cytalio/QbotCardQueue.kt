package app.cytalio

import kotlinx.coroutines.flow.Flow

/** The question cards' queue of a bot's conversation (QbotConversationViewModel.cardQueue): [poller] fires on each change. */
internal class QbotCardQueue(val poller: Flow<*>)
