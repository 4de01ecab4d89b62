package app.notification

/** The in-app banner coordinator under the name the home screen uses: the banner queue ([PendingEventQueue]). */
typealias TaskBannerCoordinator = PendingEventQueue
