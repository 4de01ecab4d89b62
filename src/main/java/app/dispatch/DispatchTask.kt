/*
 * A Runnable that holds three untyped slots and an integer selector, and casts the slots according
 * to that selector when run. Kind 9 delivers a URL to a popup controller, but only while that
 * controller's pending request is still the one carried here. Kind 19 parses a JSON message from a
 * captcha bridge and updates the captcha controller's stage, timeout and callbacks. Both paths
 * first drop stale input, by request identity or by shell generation. Any other kind does nothing.
 */
package app.dispatch

import android.os.SystemClock
import app.auth2.CaptchaJsBridge as CaptchaBridge
import app.auth2.CaptchaController
import app.auth2.CaptchaLoadError as CaptchaFailure
import app.auth2.CaptchaState as CaptchaStage
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import org.json.JSONObject
import app.timing.UmidStateTracker
import app.chat.ui.AuthCallback as PopupRequest
import app.voice.text.AuthFlow as PopupController

/**
 * The meaning of first, second and third depends on kind: for 9 they are controller, request and
 * URL; for 19 they are bridge, controller and message. A mismatched type throws ClassCastException
 * in run.
 */
class DispatchTask(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {


    override fun run() {
        when (kind) {
            9 -> {
                val controller = first as PopupController
                val request = second as PopupRequest
                val url = third as String?
                if (controller.pending === request) {
                    // All four checks must pass. For example, with a deadline of 5000 and
                    // elapsedRealtime at 5001, the result is only logged as inactive_or_expired.
                    val deliver = !controller.closed &&
                        controller.view.documentGeneration == request.documentGeneration &&
                        controller.isEnabled() &&
                        SystemClock.elapsedRealtime() < (request.timer as UmidStateTracker).deadline
                    // The pending request is cancelled before the callback runs, whether or not
                    // the URL is delivered.
                    controller.cancelPending()
                    if (deliver) {
                        AppLogger.log(LogLevel.INFO, "Corvid.WebView", "popup stage=deliver result=opened", null)
                        val onOpen = controller.onCancel
                        // The callback stored in onCancel receives the URL; a null URL throws
                        // IllegalArgumentException here.
                        onOpen.invoke(requireNotNull(url))
                    } else {
                        AppLogger.log(LogLevel.INFO, "Corvid.WebView", "popup stage=deliver result=inactive_or_expired", null)
                    }
                }
            }
            19 -> {
                val bridge = first as CaptchaBridge
                val controller = second as CaptchaController
                val message = third as String?
                val generation = bridge.generation
                // A message from a shell whose generation no longer matches the controller's is
                // logged and discarded.
                if (generation != controller.shellGeneration) {
                    AppLogger.log(
                        LogLevel.DEBUG,
                        "Corvid.WebView",
                        "Captcha bridge dropped a message from a retired shell gen=$generation",
                        null,
                    )
                } else {
                    val holder = controller.stateHolder
                    // A released controller ignores every message without logging.
                    if (!controller.released) {
                        val json = try {
                            JSONObject(message)
                        } catch (e: Exception) {
                            AppLogger.instance.warn("Corvid.Auth", "Captcha bridge received invalid JSON: $message", null)
                            // Unparseable input ends run after the warning, so no state changes.
                            return
                        }
                        // optString yields an empty string when type is missing, which matches no
                        // branch below.
                        val type = json.optString("type")
                        AppLogger.log(
                            LogLevel.DEBUG,
                            "Corvid.WebView",
                            "Captcha bridge IN: type=$type paramLen=${json.optString("captchaVerifyParam").length}",
                            null,
                        )
                        // Unrecognised types fall through with no effect.
                        when (json.optString("type")) {
                            "success" -> {
                                val verifyParam = json.optString("captchaVerifyParam", "")
                                // A success with an empty payload is reported as UNAVAILABLE, and
                                // the controller is then closed.
                                if (verifyParam.length == 0) {
                                    controller.onError?.invoke(
                                        CaptchaFailure.UNAVAILABLE,
                                        "Captcha completed without a verification payload.",
                                    )
                                    controller.close()
                                } else {
                                    controller.cancelLoadTimeout()
                                    controller.onSuccess?.invoke(verifyParam)
                                    controller.close()
                                }
                            }
                            "diagnostic" -> {
                                val text = "Captcha JS diag [" + json.optString("event") + "]: " + json.optString("detail")
                                AppLogger.log(LogLevel.ERROR, "Corvid.WebView", text, null)
                            }
                            "closed" -> {
                                controller.cancelLoadTimeout()
                                controller.onClosed?.invoke()
                                controller.close()
                            }
                            "contentHeight" -> {
                                // Height reports need no handling.
                            }
                            "error" -> {
                                // Falls back to a default message when the payload has none.
                                val errorText = json.optString("message", "Captcha failed to initialize.")
                                controller.cancelLoadTimeout()
                                // An error marks the controller failed and publishes FAILED but
                                // does not close it, unlike success and closed.
                                controller.failed = true
                                holder.stage = CaptchaStage.FAILED
                                controller.publishState()
                                controller.onError?.invoke(CaptchaFailure.UNAVAILABLE, errorText)
                            }
                            "ready" -> {
                                AppLogger.log(LogLevel.INFO, "Corvid.WebView", "Captcha bridge ready", null)
                                holder.bridgeReady = true
                                // Only LOADING advances to READY, so a later stage such as
                                // PRESENTED or FAILED is not rolled back.
                                if ((holder.stage as CaptchaStage) == CaptchaStage.LOADING) {
                                    holder.stage = CaptchaStage.READY
                                }
                                controller.publishState()
                                // Runs after the state is published, so a show that was waiting on
                                // readiness sees the bridge as ready.
                                controller.showIfPending()
                            }
                            "shown" -> {
                                val stage = holder.stage as CaptchaStage
                                // FAILED and PRESENTED are left unchanged; the load timeout is
                                // cancelled in every case.
                                if (stage == CaptchaStage.LOADING || stage == CaptchaStage.READY) {
                                    holder.stage = CaptchaStage.PRESENTED
                                }
                                controller.publishState()
                                controller.cancelLoadTimeout()
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
