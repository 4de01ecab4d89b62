package app.cache2

import app.model.ConversationArtifactContent
import com.squareup.moshi.Moshi
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

class ArtifactCacheTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun cache(): ArtifactCache {
        val dir = tmp.newFolder("artifacts")
        return ArtifactCache(dir, Moshi.Builder().build(), null, dir)
    }

    @Test
    fun storingTheSamePathAgainReplacesTheEntry() {
        val cache = cache()
        cache.storeArtifact("s1", ConversationArtifactContent("a.txt", "/w/a.txt", "one".toByteArray(), "text/plain", null), 1L)
        cache.storeArtifact("s1", ConversationArtifactContent("b.txt", "/w/a.txt", "two".toByteArray(), null, null), 2L)
        val entries = cache.loadArtifactManifest("s1").artifacts
        assertEquals(1, entries.size)
        assertEquals("b.txt", entries[0].filename)
        assertEquals(2L, entries[0].capturedMtime)
        val stored = File(File(cache.sessionDir("s1"), "artifacts"), entries[0].fileName)
        assertArrayEquals("two".toByteArray(), stored.readBytes())
        assertEquals("s1", cache.loadSessionManifest().sessions.single().sessionID)
    }

    @Test
    fun aThumbnailOfAnOlderSourceExpires() {
        val cache = cache()
        cache.storeThumbnail("s1", "/w/a.png", 10L, 64, byteArrayOf(1, 2))
        assertArrayEquals(byteArrayOf(1, 2), cache.readThumbnail("s1", "/w/a.png", 10L, 64))
        assertNull(cache.readThumbnail("s1", "/w/a.png", 11L, 64))
        // The stale entry was dropped, so even the old time misses now.
        assertNull(cache.readThumbnail("s1", "/w/a.png", 10L, 64))
        assertEquals(0, cache.loadArtifactManifest("s1").thumbnails.size)
    }

    @Test
    fun aBlankSessionStoresNothing() {
        val cache = cache()
        cache.storeThumbnail(" ", "/w/a.png", 10L, 64, byteArrayOf(1))
        assertNull(cache.readThumbnail(" ", "/w/a.png", 10L, 64))
    }
}
