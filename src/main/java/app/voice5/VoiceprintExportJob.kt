/*
 * Hands each exported chunk to uploadEncryptedExport with the shared output stream; the empty
 * collect drives the flow and drops each upload result.
 */
package app.voice5

import kotlinx.coroutines.flow.transform
import java.io.ByteArrayOutputStream

internal class VoiceprintExportJob(
    private val client: VoiceprintSession,
    private val output: ByteArrayOutputStream
) {
    // Runs the export flow to completion and reports success.
    suspend operator fun invoke(): Boolean {
        client.exporter.exportChunks()
            .transform {
                emit(client.uploadEncryptedExport(output, it))
            }
            .collect { }
        // Reached only after collection completes; any exception from export or upload propagates
        // instead of yielding false.
        return true
    }
}
