package app.update

import app.model.AppUpdateInfo

/** The update this state is about, or null while nothing is offered (idle, checking, no update). */
fun InstallState.asAppUpdateInfo(): AppUpdateInfo? = when (this) {
    IdleStatus, CheckingStatus, NoUpdateStatus -> null
    is InstalledStatus -> info
    is DownloadingStatus -> info
    is ReadyStatus -> info
    is InstallingStatus -> info
    is FailedStatus -> info
}
