package app.tasks

/** Shows the banners of completed tasks; [refresh] reads them again. */
interface TaskCompletionBannerDispatcher {
    fun refresh()
}
