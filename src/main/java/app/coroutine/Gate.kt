package app.coroutine

/** The detail load's manifest awaiter as `DetailFetchJob` imports it: the written [app.session3.Gate]. */
typealias Gate = app.session3.Gate
