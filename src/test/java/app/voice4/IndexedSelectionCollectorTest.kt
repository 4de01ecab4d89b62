package app.voice4

import app.realtime.VoiceConfig
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class IndexedSelectionCollectorTest {
    private val voices = listOf(VoiceConfig.ANNA, VoiceConfig.JOHN, VoiceConfig.LILY)

    @Test
    fun reportsOnlyANewVoiceWithinTheListWhileEnabled() = runBlocking {
        val selected = mutableListOf<Any?>()
        // index 0 is the current voice, 7 is outside the list: both are ignored.
        flowOf(0, 7, 2).collect(IndexedSelectionCollector(voices, true, VoiceConfig.ANNA) { selected.add(it) })
        assertEquals(listOf(VoiceConfig.LILY), selected)
    }

    @Test
    fun reportsNothingWhileDisabled() = runBlocking {
        val selected = mutableListOf<Any?>()
        flowOf(1, 2).collect(IndexedSelectionCollector(voices, false, VoiceConfig.ANNA) { selected.add(it) })
        assertEquals(emptyList<Any?>(), selected)
    }
}
