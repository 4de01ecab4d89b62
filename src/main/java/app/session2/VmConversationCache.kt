package app.session2

/** The conversation's VM history cache as ItemsLoadJob names it: the repository over the local turn store. */
typealias VmConversationCache = AsrRepositoryImpl
