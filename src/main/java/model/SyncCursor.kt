package model

import app.model.TurnsQuery

/** A turns page request as the cache keys read it: TurnItemStore keys its cached pages by the TurnsQuery it fetched. */
typealias SyncCursor = TurnsQuery

/** The request's paging cursor (before, after, item before or item after; empty when none is set). */
fun SyncCursor.anchor(): String = cursor
