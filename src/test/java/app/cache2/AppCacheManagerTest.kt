package app.cache2

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppCacheManagerTest {
    private val manager = AppCacheManager(RuntimeEnvironment.getApplication())

    @Test
    fun deletingTheOpenAccountClosesItAndRemovesItsFilesAndRegistryEntry() = runBlocking {
        val hash = ArtifactFiles.shortSha256("user-1")
        val db = manager.probeDatabase(hash)!!
        manager.activeDatabase = ActiveDatabase(hash, 1L, db)
        assertTrue(manager.getPrefs().contains(hash))
        assertTrue(manager.measureCacheSize().emptyPayload)

        val result = manager.deleteUserCaches("user-1")

        assertTrue(result.activeClosed)
        assertNull(manager.activeDatabase)
        assertFalse(manager.getPrefs().contains(hash))
        assertTrue(manager.databaseFiles("alnevio_cache_u_$hash.db").none { it.exists() })
        assertEquals(MaintenanceSkipped, cacheMaintenance(manager))
    }
}
