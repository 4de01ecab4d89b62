package app.notification

// Collects the foreground state for as long as the caller stays active; never returns normally.
internal suspend fun awaitStreamShutdown(manager: NotificationStreamManager): Nothing {
    // Every foreground change is forwarded, including repeats the flow emits.
    manager.isInForeground.collect { isForeground ->
        manager.onAppForegroundChanged(isForeground)
    }
}
