package app.chat

import app.ui3.StateCheckSupplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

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
}
