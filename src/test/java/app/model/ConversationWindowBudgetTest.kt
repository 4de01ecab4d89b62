package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationWindowBudgetTest {
    @Test
    fun copyKeepsMaskedFieldsAndResetsTheFloor() {
        val copy = ConversationWindowBudget.copy(ConversationWindowBudget.DEFAULT, 1024L, 300, 4)
        assertEquals(ConversationWindowBudget(400, 800, 4194304L, 1, 300, 4194304L), copy)
    }

    @Test
    fun rejectsCapsAndFloorsOutOfRange() {
        assertThrows(IllegalArgumentException::class.java) { ConversationWindowBudget(400, 399, 0L, 1, 1, 0L) }
        assertThrows(IllegalArgumentException::class.java) { ConversationWindowBudget(400, 800, 0L, 801, 1, 0L) }
        assertThrows(IllegalArgumentException::class.java) {
            ConversationWindowBudget.copy(ConversationWindowBudget.DEFAULT, 0L, 0, 0)
        }
    }
}
