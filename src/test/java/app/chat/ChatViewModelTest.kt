package app.chat

import app.ui3.StateCheckSupplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import app.model.ConnectionState2
import app.model.ConversationThread
import app.model.ConversationThreadPage
import app.model.RemoteSessionQuery
import app.model.SessionScope
import app.model.SessionSort
import app.model.SessionStatus
import app.voice3.PlanFetcher
import app.voice3.RemoteVoiceConversationRepository
import app.voice3.VoiceHttpResponse
import com.squareup.moshi.Moshi
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    @Test
    fun newTaskDraftIsStoredEditedAndDropped() {
        val vm = ChatViewModel()
        val entry = NewTaskEntryIntent("d1", NewTaskEntrySource.SYSTEM_SHARE, TaskProduct.CLOUD, emptyList(), CandidatePolicy.ALL_MATCHING_PRODUCT, false, null)
        vm.putDraft(ComposerDraft(entry = entry))
        vm.select("d1")
        assertEquals(true, StateCheckSupplier(vm, "d1", 0).invoke())
        assertEquals(true, StateCheckSupplier("d1", vm).invoke())
        // Only a changed text moves the revision; a null update keeps the draft.
        vm.updateText("d1", "hi")
        vm.updateText("d1", "hi")
        vm.updateDraft("d1") { null }
        assertEquals("hi", vm.draftStore.drafts.value["d1"]!!.text)
        assertEquals(1L, vm.entries.value["d1"]!!.textRevision)
        vm.remove("d1")
        assertNull(vm.currentKey())
        assertFalse(vm.entries.value.containsKey("d1"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun draftWithoutEntryIsRefused() {
        ChatViewModel().putDraft(ComposerDraft(text = "x"))
    }

    private fun thread(id: String) = ConversationThread(
        id = id, title = id, conversationCode = "", deviceName = "Android", deviceModel = "", deviceSymbol = "",
        ownerName = "Ada", summary = "", lastActivityAt = Instant.EPOCH, unread = false, relatedFilesCount = 0,
        status = ConnectionState2.ACTIVE, phase = SessionStatus.COMPLETED, tags = emptyList(), messages = emptyList(),
    )

    @Test
    fun pagesReplaceThenAppendAndAStaleScopesPageIsDropped() = runBlocking {
        val vm = ChatViewModel()
        val asked = mutableListOf<RemoteSessionQuery>()
        vm.sessionPageSource = { query ->
            asked += query
            if (query.offset == 20 && asked.size == 2) vm.scopeFlow.value = VoiceHistoryScope.ALL
            ConversationThreadPage(listOf(thread("t${query.offset}")), hasMore = query.offset == 0, nextOffset = query.offset + 20, serverReportedHasMore = null)
        }
        assertTrue(vm.loadPage(reset = true))
        assertEquals(listOf("t0"), vm.listedThreads.value.map { it.id })
        // The next page starts where the first ended; the scope changed while it loaded, so it is dropped.
        assertFalse(vm.loadPage(reset = false))
        assertEquals(20, asked.last().offset)
        assertEquals(listOf("t0"), vm.listedThreads.value.map { it.id })
        vm.scopeFlow.value = SessionScope.None
        assertTrue(vm.loadPage(reset = false))
        assertEquals(listOf("t0", "t20"), vm.listedThreads.value.map { it.id })
        // The server has no more: no further request.
        assertFalse(vm.loadPage(reset = false))
        assertEquals(3, asked.size)
    }

    @Test
    fun mergedVoiceHistoryKeepsTheRowsCachedBeforeTheLoad() = runBlocking {
        val vm = ChatViewModel()
        var ids = listOf("v1", "v2")
        val rows = { ids.joinToString(",") { """{"id":"$it","current_sequence_num":0,"created_at":"2026-01-01T00:00:00Z","updated_at":"2026-01-01T00:00:00Z"}""" } }
        vm.voiceHistoryRepository = RemoteVoiceConversationRepository(
            api = PlanFetcher { _, _, _, _ -> VoiceHttpResponse(200, """{"data":[${rows()}],"has_more":false}""") },
            tokenProvider = { "t" },
            tryRefreshToken = { "t" },
            moshi = Moshi.Builder().build(),
        )
        val query = RemoteSessionQuery(VoiceHistoryScope.ARCHIVED, SessionSort.DATE)
        vm.fetchRemoteVoiceHistory(query, mergeCache = false)
        ids = listOf("v3")
        // The server no longer sends v1 and v2; the merge keeps them after the fresh row.
        assertEquals(listOf("v3", "v1", "v2"), vm.fetchRemoteVoiceHistory(query, mergeCache = true).visible.map { it.id })
    }
}
