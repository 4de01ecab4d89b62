package app.repository

/** What a block run in a database transaction returned ([value] may be null), so callers always get a result. */
data class StoreResult(val value: Any?)
