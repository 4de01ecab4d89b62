package app.parcel2

import app.model.TurnsQuery

/**
 * A session handed to a history's state refresh (StateRefreshJob) to start from: the page of turns it opens at
 * (guess: no file shows its fields; StartupCoroutine loads this query in place of the latest turns).
 */
class ParcelSession(val query: TurnsQuery)
