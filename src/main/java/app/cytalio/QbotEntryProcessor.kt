package app.cytalio

/**
 * A failed bot list refresh (QbotRefreshCoroutine), run while the list's owner is still current: the failure is
 * logged by its kind and the list keeps the page it shows (written from its call; a guess).
 */
internal class QbotEntryProcessor(private val store: BotListStore, private val error: Exception) : () -> Unit {
    override fun invoke() {
        QbotLog.i("qbot list load=failed category=${error.javaClass.simpleName} has_page=${store.getPage() != null}")
    }
}
