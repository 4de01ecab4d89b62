package app.data.room

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Marks a coroutine context as running a database transaction (TransactionRunner, ThreadLocalTransactionRunner): the
 * interceptor the transaction runs on, and how many runners hold it.
 */
internal class TransactionElement(val transactionDispatcher: ContinuationInterceptor) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<TransactionElement>

    override val key: CoroutineContext.Key<TransactionElement> get() = Key

    val referenceCount = AtomicInteger(0)
}
