package app.work

/** A task that app.parcel2.TaskRunnable kind 15 runs on its own thread (its one call: execute()). */
fun interface ViewHolderTask {
    fun execute()
}
