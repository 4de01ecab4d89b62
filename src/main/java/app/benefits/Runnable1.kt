package app.benefits

/** A suspend step run against [S] (its coroutine scope), giving [R]. */
interface Runnable1<S, R> {
    suspend fun run(scope: S): R
}
