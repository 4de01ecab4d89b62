/*
 * Logs an info entry with the product name lowercased under the root locale, so the text does not
 * vary with the device's locale.
 */
package app.chat

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

class ConnectDeviceGuideLogAction(
    private val product: TaskProduct,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AppLogger.infoState(
            "connect_device_guide product=${product.name.lowercase(Locale.ROOT)}",
        )
    }
}
