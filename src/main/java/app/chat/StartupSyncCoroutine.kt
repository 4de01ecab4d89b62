package app.chat

private suspend fun startupSync(controller: SessionController): Any? {
  val sessionViewModel = controller.actionDispatcher
  sessionViewModel.withExclusiveLock {
    controller.syncOnStartup()
  }

  // Live refresh restarts only while hidden, and only after the exclusive startup sync has
  // finished.
  if (controller.isHidden) {
    // Restart live refresh unless a task is still active
    val currentTask = controller.currentTask()
    // A missing task and an inactive one are treated alike.
    if (currentTask == null || !currentTask.isActive()) {
      sessionViewModel.startLiveRefresh()
    }
  }
  return Unit
}
