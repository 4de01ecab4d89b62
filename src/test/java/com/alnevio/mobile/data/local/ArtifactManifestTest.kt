package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ArtifactManifestTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun manifestsReadBackWhatTheyWrote() {
        val artifacts = moshi.adapter(ArtifactManifest::class.java)
        val manifest = ArtifactManifest(
            listOf(ArtifactEntry("/a.png", "a.png", null, "f1", 5L, 7L)),
            listOf(ThumbnailEntry("/a.png", 64, null, "t1", 6L)),
        )
        assertEquals(manifest, artifacts.fromJson(artifacts.toJson(manifest)))
        val sessions = moshi.adapter(ArtifactCacheManifest::class.java)
        val cache = ArtifactCacheManifest(listOf(SessionEntry("s1", 1L, 2L)))
        assertEquals(cache, sessions.fromJson(sessions.toJson(cache)))
        val scoped = moshi.adapter(ScopedArtifactManifest::class.java)
        val entries = ScopedArtifactManifest(listOf(ScopedArtifactEntry("s1", "/a.png", "a.png", "image/png", "f1", 3L, validatedAtMillis = 4L, lastAccessedAtMillis = 5L)))
        assertEquals(entries, scoped.fromJson(scoped.toJson(entries)))
    }

    @Test
    fun absentListsReadEmptyAndNullListsAreRejected() {
        assertEquals(ArtifactManifest(), moshi.adapter(ArtifactManifest::class.java).fromJson("{\"other\":1}"))
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(ArtifactCacheManifest::class.java).fromJson("{\"sessions\":null}")
        }
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(ScopedArtifactManifest::class.java).fromJson("{\"entries\":[{\"sessionID\":\"s1\"}]}")
        }
    }
}
