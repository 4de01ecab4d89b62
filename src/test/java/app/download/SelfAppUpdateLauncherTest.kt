package app.download

import app.model.AppUpdateInfo
import app.update.FailedStatus
import app.update.FailureReason
import app.update.InstallState
import app.update.InstallingStatus
import app.update.RecoveryAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class SelfAppUpdateLauncherTest {
    private val info = AppUpdateInfo(true, false, 42, "4.2", "", "https://x/app.apk", "", 1)

    private fun report(result: InstallResult): InstallState {
        val seen = ArrayList<InstallState>()
        SelfAppUpdateLauncher.reportInstallResult(info, { seen += it }, 7L, result)
        return seen.single()
    }

    @Test
    fun startedInstallerIsPending() {
        assertEquals(InstallingStatus(info), report(PendingInstall))
    }

    @Test
    fun rejectionsMapToReasonAndRecovery() {
        assertEquals(
            FailedStatus(info, FailureReason.PERMISSION_REQUIRED, RecoveryAction.OPEN_PERMISSION_SETTINGS),
            report(InstallFailure(InstallStage.INSTALL_PERMISSION_DENIED)),
        )
        assertEquals(
            FailedStatus(info, FailureReason.PACKAGE_UNAVAILABLE, RecoveryAction.REDOWNLOAD),
            report(InstallFailure(InstallStage.FILE_NOT_FOUND)),
        )
    }

    @Test
    fun progressIsPolledUntilTheDownloadCompletes() = runBlocking {
        val manager = ApkDownloadManager(RuntimeEnvironment.getApplication())
        val id = manager.enqueueDownload("http://127.0.0.1/app.apk", "update")
        val request = shadowOf(shadowOf(manager.getDownloadManager()).getRequest(id))
        request.setStatus(2); request.setTotalSize(1000); request.setBytesSoFar(250)
        val seen = manager.downloadProgress(id).onEach { request.setStatus(8) }.toList()
        assertEquals(listOf(DownloadProgress(0.25f), DownloadCompleted), seen)
    }
}
