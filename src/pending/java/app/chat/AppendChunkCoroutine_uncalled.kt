// The private appendChunk of a text reader (its input holds baseLength and limits) that R8 merged under another
// class's name; no file calls it and no file declares its input, so it stays out of the build (listed in
// repeats.txt). The chat code calls the turn copy job's own appendChunk.
package app.chat

import app.chat.ui.AuthCallback
import app.message.cache.MemoryLimits
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

private suspend fun appendChunk(
    input: AuthCallback,
    output: StringBuilder,
    chunk: String
) {
    // Throws if the coroutine was cancelled, so no further text is appended after cancellation.
    currentCoroutineContext().ensureActive()
    // Counts text already held before this output plus the new chunk; e.g. base 200,000, output
    // 60,000 and chunk 3,000 gives 263,000, which is rejected.
    val nextSize = input.baseLength + output.length + chunk.length
    // Stop once the collected text would exceed 256K characters
    if (nextSize > 262_144L) {
        throw Dd.t_2()
    }
    (input.limits as MemoryLimits).reserveForEntries(nextSize)
    // Appends only after the limit check and reservation have both passed.
    output.append(chunk)
}
