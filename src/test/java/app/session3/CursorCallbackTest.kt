package app.session3

import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CursorCallbackTest {
    // Mode 0 fails the deferred with the error it is given; the other mode turns a missing error
    // into "first events cursor unavailable" and completes the deferred with that failure.
    @Test
    fun errorFailsOrIsWrappedAsResult() {
        val failed = CompletableDeferred<Unit>()
        CursorCallback(failed, 0).invoke(IOException("socket closed"))
        val error = runCatching { runBlocking { failed.await() } }.exceptionOrNull()
        assertEquals("socket closed", error?.message)

        val wrapped = CompletableDeferred<Any?>()
        CursorCallback(wrapped, 1).invoke(null)
        val result = runBlocking { wrapped.await() } as Result<*>
        assertEquals("first events cursor unavailable", result.exceptionOrNull()?.message)
    }
}
