package app.session2

import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** The conversation stream's retry rule (ConversationSseJob: retryWhen(RetryPolicy(3, 1))). */
class ConversationStreamRetryTest {
    @Test
    fun transportFailuresAreRetriedAndARefusalIsNot() = runBlocking {
        var attempts = 0
        val dropsTwice = flow {
            attempts++
            if (attempts <= 2) throw TransportException(java.io.IOException("reset"))
            emit("event")
        }
        assertEquals(listOf("event"), dropsTwice.retryWhen(RetryPolicy(3, 1)).toList())
        assertEquals(3, attempts)

        attempts = 0
        val refused = flow<String> {
            attempts++
            throw UnexpectedStatusException(404)
        }
        try {
            refused.retryWhen(RetryPolicy(3, 1)).toList()
            fail("a refused stream is not retried")
        } catch (e: UnexpectedStatusException) {
            assertEquals(1, attempts)
        }
    }
}
