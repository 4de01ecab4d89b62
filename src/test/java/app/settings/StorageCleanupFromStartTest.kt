package app.settings

import android.text.format.Formatter
import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Settings' Storage page measures the cached artifacts through CacheCleanupViewModel, and Clear cache runs the first
 * commit's CacheCleanup (every scope cleared, then both sizes read again): the page shows 0 B and the file is gone.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class StorageCleanupFromStartTest {
    @Test
    fun clearingTheCacheEmptiesTheArtifactCache() {
        val app = RuntimeEnvironment.getApplication()
        val cached = File(app.cacheDir, "artifact-cache/sessions/s1/report.txt")
        cached.parentFile!!.mkdirs()
        cached.writeBytes(ByteArray(3000) { 'a'.code.toByte() })
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Menu")
        host.answer("tap Settings")
        host.answer("tap Storage")
        host.awaitShown("text \"${Formatter.formatShortFileSize(app, 3000)}\"")
        host.answer("tap Clear cache")
        host.awaitShown("text \"0 B\"")
        assertFalse(cached.exists())
    }
}
