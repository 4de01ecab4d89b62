package app.chat

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive

/** Decodes a file's bytes for the CSV reader (CsvParseJob), as UTF-8. */
object TextDecoder {
    fun decode(data: ByteArray): String = String(data, Charsets.UTF_8)
}

/**
 * Throws the CancellationException of [context] once its job is cancelled (CsvParseJob's
 * checkpoints); [calls] counts the checks made.
 */
class CancellationCheck(private var calls: Int, private val context: CoroutineContext) : () -> Unit {
    override fun invoke() {
        calls++
        context.ensureActive()
    }
}
