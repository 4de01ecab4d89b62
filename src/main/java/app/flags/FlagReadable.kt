package app.flags

/**
 * The feature flags a page's open tracking reads (written for `app.navigation.PageEntry`, which takes one from the
 * application's graph and falls back to [EmptyFlagReadable]; no file holds it). Guess: a flag read by its key.
 */
interface FlagReadable {
    fun isEnabled(key: String): Boolean
}

/** No flags: every flag reads off. */
object EmptyFlagReadable : FlagReadable {
    override fun isEnabled(key: String): Boolean = false
}
