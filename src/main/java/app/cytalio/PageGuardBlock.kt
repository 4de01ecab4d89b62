/*
 * Runs a page block and sets the shared flag on success or any failure, except
 * SnapshotStaleException, which is rethrown leaving the flag unchanged.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotPage

class PageGuardBlock(
    private val block: suspend (QbotPage) -> Unit,
    private val flag: kotlin.jvm.internal.Ref.BooleanRef
) {
    suspend fun run(page: QbotPage) {
        try { block(page); flag.element = true } catch (e: SnapshotStaleException) { throw e } catch (e: Exception) { flag.element = true; throw e }
    }
}
