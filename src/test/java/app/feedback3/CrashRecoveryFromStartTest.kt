package app.feedback3

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.widget.Button
import app.notification.SignedInHost
import app.ui3.SignedInShell
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.recovery.StartupLauncherActivity
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppHost.Host::class)
@AppHost.Served
class CrashRecoveryFromStartTest {
    @Test
    fun afterACrashAtStartTheLauncherOffersTheReportAndStartsAgain() {
        val shell = SignedInShell()
        val app = RuntimeEnvironment.getApplication()
        // The device's part: a start that the launcher recorded and this process claimed crashed before it came up.
        val folder = File(app.filesDir, "startup_attempts/${System.currentTimeMillis()}_${SystemClock.elapsedRealtime()}")
        folder.mkdirs()
        File(folder, "pid").writeText(Process.myPid().toString())
        val attempt = StartupAttempt(folder, System.currentTimeMillis(), SystemClock.elapsedRealtime())
        StartupRecoveryState.currentAttempt = attempt
        CrashHandler(attempt, AtomicBoolean(false), true, null, app).uncaughtException(Thread.currentThread(), IllegalStateException("crashed at start"))
        StartupRecoveryState.currentAttempt = null

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = Robolectric.buildActivity(StartupLauncherActivity::class.java, launch).setup().get()
        assertFalse(launcher.isFinishing)
        val report = launcher.findViewById<Button>(2131427685)!!
        report.performClick()
        val log = SignedInHost.standInLog {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            repeat(50) { if (report.isEnabled || !StartupLauncherActivity.feedbackSender().isSent(attempt)) shell.host.runFor(100) }
        }
        // The stand-in receives the report of the crashed attempt; sent, it is not offered again.
        assertTrue(log, Regex("PUT \\S+/issue/file/diagnose/upload\\?request_id=\\S+ -> 200").containsMatchIn(log))
        assertTrue(StartupLauncherActivity.feedbackSender().isSent(attempt))
        assertFalse(report.isEnabled)
        // Starting again records a new attempt and forwards the launch to the main screen.
        launcher.findViewById<Button>(2131427687)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun withNoCrashSinceTheLastStartTheLauncherOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launcher = Robolectric.buildActivity(StartupLauncherActivity::class.java, launch).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
        assertEquals(1, File(app.filesDir, "startup_attempts").list()!!.size)
    }
}
