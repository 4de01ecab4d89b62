package app.text

/**
 * Steps between indices of a sequence; each method returns -1 when there is no such index
 * (app.util3.EventParams implements it over its nextIndex/prevIndex).
 */
interface IndexNavigator {
    fun nextIndexOf(index: Int): Int

    fun prevIndexOf(index: Int): Int

    fun prevOfPrevIndex(index: Int): Int

    fun nextOfNextIndex(index: Int): Int
}
