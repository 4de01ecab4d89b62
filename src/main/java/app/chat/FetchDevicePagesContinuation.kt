package app.chat

import androidx.compose.runtime.ProduceStateScope
import app.diagnostics.LoadedState
import app.diagnostics.NoneState
import app.diagnostics.ReportFailed
import app.diagnostics.ResultHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * The conversation content reader's producer (DeviceScreens.readerScreen): runs [load] once and publishes its text,
 * [NoneState] when there is nothing to show, or the failure as the error display [ErrorMapper] builds.
 */
internal class FetchDevicePagesContinuation(
    private val load: suspend () -> String?,
    private val getString: (Int) -> String,
) : suspend (ProduceStateScope<ResultHolder>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<ResultHolder>) {
        scope.value = try {
            load()?.let { LoadedState(it) } ?: NoneState
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ReportFailed(ErrorMapper.buildErrorDisplay(e, getString))
        }
    }
}
