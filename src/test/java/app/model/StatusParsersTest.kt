package app.model

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StatusParsersTest {
    @Test
    fun stageAndTaskStatusesFoldCaseAndFallBackToPending() {
        assertEquals(StepStatus.IN_PROGRESS, StageStatusParser.parse("In_Progress"))
        assertEquals(StepStatus.SKIPPED, StageStatusParser.parse("skipped"))
        assertEquals(StepStatus.PENDING, StageStatusParser.parse(null))
        assertEquals(ExecutionStatus.COMPLETED, TaskStatusParser.parse("  Done "))
        assertEquals(ExecutionStatus.FAILED, TaskStatusParser.parse("canceled"))
        assertEquals(ExecutionStatus.PENDING, TaskStatusParser.parse("???"))
    }

    @Test
    fun questionTypeAndConnectionStatusDefaults() {
        assertEquals(QuestionType.YESNO, "YesNo".parseQuestionType())
        assertEquals(QuestionType.CHOICE, "".parseQuestionType())
        assertEquals(ConnectionStatus.CONNECTED, ConnectionStatusMapper.toConnectionStatus("Authorized"))
        assertEquals(ConnectionStatus.DISCONNECTED, ConnectionStatusMapper.toConnectionStatus(null))
    }

    @Test
    fun messageFiltersFindTurnEndsAndControlMessages() {
        fun msg(role: MessageRole, type: String? = null, stop: String? = null) =
            Message2("m", role, "a", emptyList(), Instant.EPOCH, semanticType = type, stopReason = stop)
        assertTrue(msg(MessageRole.ASSISTANT, stop = "END_TURN").isTerminalMessage())
        assertTrue(msg(MessageRole.USER, type = "System.Interrupt").isTerminalMessage())
        assertFalse(msg(MessageRole.USER, stop = "end_turn").isTerminalMessage())
        assertTrue(msg(MessageRole.USER).isNonControlUserMessage())
        assertFalse(msg(MessageRole.USER, type = "Control_Cancel").isNonControlUserMessage())
    }
}
