package app.util

import util.CloseUtils

/**
 * The order of two checkpoint owner tokens (app.cache2's CheckpointWriter keeps the
 * checkpoint of the higher owner): decimal tokens by value, others as text (a guess; no file shows the tokens).
 */
object OwnerTokens {
    fun compare(a: String, b: String): Int =
        if (a.isNotEmpty() && b.isNotEmpty() && a.all(Char::isDigit) && b.all(Char::isDigit)) CloseUtils.compareRevisions(a, b) else a.compareTo(b)
}
