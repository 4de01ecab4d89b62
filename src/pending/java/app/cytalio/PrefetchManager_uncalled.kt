// PrefetchManager.startPrefetch (app/cytalio/PrefetchManager.kt), which no file calls (the only other startPrefetch
// call, in app/chat/DetailPrefetchAction.kt, is a detail cache's, with four arguments), over PrefetchTask and
// ProfileSyncAction, which stand in no file (a Java frame of ProfileSyncAction is its own). Moved here line for
// line, out of the build.
package app.cytalio

    fun startPrefetch(botId: String, request: ExecuteRequestContinuation) {
        val parent = appScope.scope.coroutineContext[Job]
        // The child job hangs off the app scope's job, so cancelling the app scope also cancels
        // the prefetch, while cancelling this job leaves the app scope running.
        val job = Job(parent)
        val scope = CoroutineScope(appScope.scope.coroutineContext + job)
        val deferred = scope.async(
            block = PrefetchTask(request, this, botId, scope, job)
        )
        val pending = PrefetchJob(job, deferred)
        // At most one prefetch is active; a newer start cancels the previous job before replacing
        // it.
        synchronized(lock) {
            activeJob?.job?.cancel(null)
            activeJob = pending
        }
        appScope.scope.launch(
            block = ProfileSyncAction(this, job, pending)
        )
        AppLogger.log(LogLevel.DEBUG, "Acme.Cache", "qbot_prefetch event=started", null)
    }

