/*
 * Runs a deferred action chosen by classId, casting first and second to the types that action
 * needs: 25 cancels an auth flow's pending callback, and 17 copies one result code's outcome onto
 * another. Any other id does nothing.
 */
package app.camera.tasks

import app.chat.ui.AuthCallback
import app.diagnostics.AppLogger
import app.voice.text.AuthFlow

class TaskRunnable(@JvmField val first: Any?, @JvmField val classId: Int, @JvmField val second: Any?) : Runnable {
    override fun run() {
        when (classId) {
            25 -> {
                val controller = first as AuthFlow
                val callback = second as AuthCallback
                // Compares by identity, so a timeout for a callback that was already replaced or
                // cleared cancels nothing.
                if (controller.pending === callback) {
                    AppLogger.infoWebView("popup stage=timeout result=cancelled")
                    controller.cancelPending()
                }
            }
            17 -> {
                // metrics.export.PeriodicMetricReader's shutdown completes as its exporter's shutdown did.
                val done = second as io.opentelemetry.sdk.common.CompletableResultCode
                if ((first as io.opentelemetry.sdk.common.CompletableResultCode).isSuccess) done.succeed() else done.fail()
            }
            else -> {}
        }
    }
}
