package app.feedback3

import android.content.Context
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val folder = File(context.filesDir, "startup_attempts/100_200").apply { mkdirs() }
    private val attempt = StartupAttempt(folder, 100, 200)
    private val delegated = mutableListOf<Throwable>()
    private val previous = Thread.UncaughtExceptionHandler { _, e -> delegated += e }

    @After
    fun reset() {
        StartupRecoveryState.currentAttempt = null
    }

    @Test
    fun currentAttemptIsMarkedAndItsCrashKeptOnceButEveryCrashIsDelegated() {
        StartupRecoveryState.currentAttempt = attempt
        val handler = CrashHandler(attempt, AtomicBoolean(false), true, previous, context)
        handler.uncaughtException(Thread.currentThread(), IllegalStateException("first"))
        handler.uncaughtException(Thread.currentThread(), IllegalArgumentException("second"))

        assertTrue(File(folder, "java").isFile)
        val log = File(folder, "java_crash.log").readText()
        assertTrue(log.startsWith("java.lang.IllegalStateException: first"))
        assertEquals(2, delegated.size)
    }

    @Test
    fun withoutConsentOrForAnotherAttemptNoCrashIsKept() {
        StartupRecoveryState.currentAttempt = attempt
        CrashHandler(attempt, AtomicBoolean(false), false, previous, context)
            .uncaughtException(Thread.currentThread(), RuntimeException())
        assertTrue(File(folder, "java").isFile)
        assertFalse(File(folder, "java_crash.log").exists())

        File(folder, "java").delete()
        StartupRecoveryState.currentAttempt = StartupAttempt(File(folder.parentFile, "1_2"), 1, 2)
        CrashHandler(attempt, AtomicBoolean(false), true, previous, context)
            .uncaughtException(Thread.currentThread(), RuntimeException())
        assertFalse(File(folder, "java").exists())
        assertEquals(2, delegated.size)
    }
}
