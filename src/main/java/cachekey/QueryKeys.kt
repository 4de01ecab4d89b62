package cachekey

import app.model.TurnsQuery
import network.protocol.Navigation

// The page keys CommitContinuation writes its records under (guesses from the names): the built store's own keys.

/** The key of a query's turns page, as TurnItemStore.writeTurns keys it. */
fun queryKey(query: TurnsQuery): String = Navigation.buildSyncKey(query)

/** The key of the first page of a resource kind's chain (the empty cursor), as TurnItemStore.refreshItems reads it. */
fun kindKey(kind: String): String = Navigation.buildCursorHash(kind)
