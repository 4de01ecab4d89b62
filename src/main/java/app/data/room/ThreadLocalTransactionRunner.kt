/*
 * Runs a transaction block inside a coroutine context built from the caller's interceptor, a fresh
 * TransactionElement and a thread-local marker. It then resumes the given continuation with the
 * block's result.
 */
package app.data.room

import com.alnevio.mobile.data.local.AlnevioDatabase
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

internal class ThreadLocalTransactionRunner(
    private val database: AlnevioDatabase,
    private val continuation: CancellableContinuation<Any?>,
    private val transactionRunner: TransactionRunner
) {
    suspend fun run(scope: CoroutineScope) {
        // Throws if the scope has no interceptor, because the transaction context is built on top
        // of it.
        val interceptor = checkNotNull(scope.coroutineContext[ContinuationInterceptor])
        val transactionElement = TransactionElement(interceptor)
        val dispatcher = database.suspendingTransactionId
        // Tags the running thread with this transaction's identity
        val threadLocalElement =
            dispatcher.asContextElement(System.identityHashCode(transactionElement))
        val context = interceptor + transactionElement + threadLocalElement

        val result = withContext(context) { transactionRunner(this) }
        // If the block throws, this resume is never reached and the exception propagates out of
        // run instead.
        continuation.resume(result)
    }
}
