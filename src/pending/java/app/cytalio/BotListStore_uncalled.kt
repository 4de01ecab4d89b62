// BotListStore's member that no file calls (app/cytalio/BotListStore.kt): the private loadCachedPreview, over
// QbotRepository.readListPreview, which stands in no file. Moved here line for line, out of the build.
package app.cytalio

    private suspend fun loadCachedPreview() {
        QbotLog.i("qbot list_cache phase=preview_read")
        val preview = repository.readListPreview(owner)
        // The cached preview only fills an empty page and never replaces loaded data.
        repository.runIfCurrent(owner, null) { if (getPage() == null) page.value = preview.page }
    }
