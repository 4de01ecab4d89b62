package app.feedback3

import android.content.Intent
import app.chat.awaitShown
import app.chat.signInAsAda
import app.chat.until
import app.notification.SignedInHost
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.recovery.StartupLauncherActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppHost.Host::class)
@AppHost.Served
class CrashRecoveryFromStartTest {
    @Test
    fun afterACrashAtStartTheNextLaunchOffersTheReportAndStartsAgain() {
        val host = AppHost()
        // Ada has used the app (signing in records her privacy consent, which a crash report needs).
        host.signInAsAda()
        val recovery = host.answer("crash").lines().drop(2)
        assertEquals(recovery.joinToString("\n"), "[StartupLauncherActivity]", recovery[0])
        host.answer("tap Send report")
        // The stand-in receives the report of the crashed start; sent, it is not offered again.
        val log = SignedInHost.standInLog {
            host.answer("tap Send")
            // Sending disables the buttons; Retry comes back once the upload ends.
            host.until(10000) { "button \"Try again\"" in it }
        }
        assertTrue(log, Regex("PUT \\S+/issue/file/diagnose/upload\\?request_id=\\S+ -> 200").containsMatchIn(log))
        assertTrue(host.screen().contains("button \"Send report\" (disabled)"))
        // Starting again opens the main screen, where Ada is still signed in.
        host.answer("tap Try again")
        assertEquals("[MainActivity]", host.awaitShown("#taskList.newTaskButton")[0])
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
