/*
 * Wraps a suspending block in a database transaction and counts how many holders are using the
 * TransactionElement found in the current context.
 */
package app.data.room

import com.alnevio.mobile.data.local.AlnevioDatabase
import kotlinx.coroutines.CoroutineScope

internal class TransactionRunner(
    private val database: AlnevioDatabase,
    private val block: suspend () -> Any?
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val element = checkNotNull(scope.coroutineContext[TransactionElement.Key]) as TransactionElement
        val db = database
        element.referenceCount.incrementAndGet()
        try {
            db.beginTransaction()
            try {
                val result = block()
                // This is skipped when block throws, so endTransaction then rolls the transaction
                // back.
                db.setTransactionSuccessful()
                return result
            } finally {
                db.endTransaction()
            }
        } finally {
            // A negative count means this element was released more times than it was acquired.
            if (element.referenceCount.decrementAndGet() < 0) {
                throw IllegalStateException("Transaction was never started or was already released.")
            }
        }
    }
}
