package app.update

import androidx.datastore.preferences.core.mutablePreferencesOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UpdateStateCollectorTest {
    @Test
    fun editRecordsTheDismissedVersionAndTheClockTime() {
        val manager = UpdateFatigueManager(RuntimeEnvironment.getApplication())
        val preferences = mutablePreferencesOf()
        val before = System.currentTimeMillis()
        UpdateStateCollector(manager, 42, null).invoke(preferences, null)
        assertEquals(42, preferences[UpdateFatigueManager.DISMISSED_VERSION_KEY])
        val stamp = preferences[UpdateFatigueManager.DISMISS_TIMESTAMP_KEY]!!
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis())
    }
}
