package app.parcel2



import app.push.PlanFetcher
import app.model.FetchRequest
import app.sync.LockHolder
import app.work.ViewHolderTask


/**
 * Runnable that performs one of several tasks on [target], selected by [kind].
 */
class TaskRunnable(val kind: Int, val target: Any?): Runnable {

    /**
     * The extra request is not kept; this only selects kind 2 with the fetcher as target.
     */
    constructor(planFetcher: PlanFetcher, extra: FetchRequest) : this(2, planFetcher)


    /**
     * Each kind casts target to one fixed type, so a kind paired with the wrong target throws
     * ClassCastException here.
     */
    override fun run() {
        when (kind) {
            2 -> try {
                val planFetcher = target as PlanFetcher
                planFetcher.javaClass
                val lock = LockHolder.DEFAULT.lock
                synchronized(lock) {
                }
            } catch (th: Throwable) {
            }
            15 -> {
                (target as ViewHolderTask).execute()
            }
            // Kind 16, xcrash's FileManager maintenance runnable, is in TaskRunnable_library.kt.
            else -> Unit
        }
    }
}
