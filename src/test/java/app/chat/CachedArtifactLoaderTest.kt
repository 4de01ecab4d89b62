package app.chat

import android.content.Context
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CachedArtifactLoaderTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachArtifactGetsAScopedDirectoryUnderAppArtifactsAndAPathNameGetsNone() = runBlocking {
        val dir = CachedArtifactLoader(context, "report.pdf").invoke()!!
        assertEquals(File(File(File(context.cacheDir, "app-artifacts"), "scoped"), "report.pdf"), dir.parentFile)
        assertNull(CachedArtifactLoader(context, "../report.pdf").invoke())
    }
}
