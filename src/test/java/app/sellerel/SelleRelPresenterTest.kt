package app.sellerel

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelleRelPresenterTest {
    private class MemoryStore(val presented: MutableSet<String> = mutableSetOf()) : SelleRelStore {
        override suspend fun isPresented(guideId: String) = guideId in presented
        override suspend fun save(guideId: String) { presented += guideId }
        override fun put(guideId: String, value: String) { presented += guideId }
    }

    private val guide = UpdateSelleRel(
        "guide-1", null,
        GuideText(linkedMapOf("en-US" to "New")), GuideText(linkedMapOf("en-US" to "What's new")),
        arrayListOf(),
    )

    @Test
    fun eligibleGuideIsShownAndRecorded() = runBlocking {
        val store = MemoryStore()
        val presenter = SelleRelPresenter({ guide }, store, { true })
        val resolved = mutableListOf<UpdateSelleRel>()

        presenter.presentGuide { resolved += it }
        presenter.recordHistory("guide-1")

        assertEquals(guide, presenter.state.value)
        assertEquals(listOf(guide), resolved)
        assertEquals(setOf("guide-1"), store.presented)
    }

    @Test
    fun guideAlreadyInTheHistoryIsNotShown() = runBlocking {
        val presenter = SelleRelPresenter({ guide }, MemoryStore(mutableSetOf("guide-1")), { true })
        val resolved = mutableListOf<UpdateSelleRel>()

        presenter.presentGuide { resolved += it }

        assertNull(presenter.state.value)
        assertEquals(emptyList<UpdateSelleRel>(), resolved)
    }
}
