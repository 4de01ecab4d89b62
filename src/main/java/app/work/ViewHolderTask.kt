package app.work

/** A task that app.parcel2.TaskRunnable kind 15 runs on its thread; its one member is the work. */
interface ViewHolderTask {
    fun execute()
}
