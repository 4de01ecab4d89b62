/*
 * Parses CSV bytes with the given separator on the Default dispatcher and publishes the result to
 * the preview state. It logs start and ready events with the byte, row, column and cell counts.
 */
package app.chat

import app.diagnostics.LogLevel
import app.model.CsvParseResult
import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

private suspend fun TabularPreviewLoader(
    bytes: ByteArray,
    separator: Char,
    previewState: MutableState<CsvParseResult?>,
) {
    AppLogger.log(LogLevel.INFO, "Acme.State", "artifact_tabular_preview event=start bytes=${bytes.size}")
    // CsvParseJob is the block that withContext runs, so parsing happens off the calling
    // dispatcher.
    val parsed = withContext(Dispatchers.Default, CsvParseJob(bytes, separator))
    // Throws if the coroutine was cancelled during parsing, so the state is not written and the
    // ready event is not logged.
    coroutineContext.ensureActive()
    previewState.value = parsed
    AppLogger.log(
        LogLevel.INFO,
        "Acme.State", "artifact_tabular_preview event=ready bytes=${bytes.size} rows=${parsed.index.rowCount} columns=${parsed.maxColumns} cells=${parsed.cellCount}",
    )
}
