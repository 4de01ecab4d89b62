package app.cytalio

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

class QbotStepActionsTest {
    @Test
    fun stepCounterReportsTheNeighbourItsKindNames() {
        val reported = mutableListOf<Any?>()
        listOf(0, 1, 2).forEach { kind -> StepCounterAction(3, kind) { value: Any? -> reported += value }.invoke() }
        assertEquals(listOf(2, 4, 3), reported)
    }

    @Test
    fun thresholdIsStrict() {
        val completion = Continuation<Any?>(EmptyCoroutineContext) {}
        assertEquals(false, IntThresholdPredicate(5, null).invoke(5, completion))
        assertEquals(true, IntThresholdPredicate(5, null).invoke(6, completion))
    }
}
