// BotListStore's members that no file calls (app/cytalio/BotListStore.kt): runBotAction (no file calls it; the bot
// list screen, app/support/BotList.kt, waits out of the build with its callers) and the private steps only it reaches
// (performAction, whose Java frame is its own, and reportActionFailure), and the private
// loadCachedPreview, which nothing calls; over QbotRepository.readListPreview/applyAction and isActionAllowed, which
// stand in no file. Moved here line for line, out of the build.
package app.cytalio

    private suspend fun reportActionFailure(botId: String, action: MenuAction, error: Exception, onFailure: (Throwable) -> Unit) {
        repository.runIfCurrent(owner, null) { onFailure(error) }
    }

    private suspend fun loadCachedPreview() {
        QbotLog.i("qbot list_cache phase=preview_read")
        val preview = repository.readListPreview(owner)
        // The cached preview only fills an empty page and never replaces loaded data.
        repository.runIfCurrent(owner, null) { if (getPage() == null) page.value = preview.page }
    }

    private suspend fun performAction(botId: String, action: MenuAction, onDeleted: (String) -> Unit) {
        if (action != MenuAction.Delete) {
            val update: QbotBotListUpdate = repository.applyAction(owner, botId, action)
            repository.runIfCurrent(owner, botId) { update.profile?.let { profile -> updateBot(botId, { profile }, true) } }
            return
        }
        val session = fetchProfile(botId)
        session.deleteBot { removeBot(botId); onDeleted(botId) }
    }

    fun runBotAction(botId: String, action: MenuAction,
        onSettings: (QbotSettingsRepository) -> Unit, onDeleted: (String) -> Unit, onFailure: (Throwable) -> Unit) {
        // Actions apply only to bots in the current page and are ignored while another action
        // runs.
        val target = page.value?.bots?.find { it.botId == botId } ?: return
        if (isActionInProgress() || !isActionAllowed(target, action)) { return }

        if (action == MenuAction.Settings) {
            scope.launch {
                try {
                    val session = fetchProfile(botId)
                    onSettings(session)
                } catch (e: CancellationException) { throw e
                } catch (e: Exception) { reportActionFailure(botId, action, e, onFailure) }
            }
            return
        }

        // Other actions stop any running or scheduled list load first.
        refreshScheduler.reset(); loadJob?.cancel(); loadJob = null; refreshPending = false
        refreshing.value = false; appending.value = false; manualRefreshing.value = false

        actionInProgress.value = true
        scope.launch {
            try {
                performAction(botId, action, onDeleted)
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) { reportActionFailure(botId, action, e, onFailure) }
            finally {
                actionInProgress.value = false
                // Refreshes asked for during the action, or while inactive, were only marked
                // pending; this replays one after the action if the list is active.
                if (refreshPending && active) { refreshPending = false; refreshScheduler.requestReload(urgentEvent = false) }
            }
        }
    }

