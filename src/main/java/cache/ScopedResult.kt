package cache

/** What an operation run through a current cache scope handle returned (written from D2.G_2 kind 4). */
data class ScopedResult(val value: Any?)
