/*
 * Passes each JavaScript message from the captcha page to the controller's main handler as a
 * DispatchTask.
 */
package app.auth2

import android.webkit.JavascriptInterface
import app.dispatch.DispatchTask

class CaptchaJsBridge(val shell: CaptchaController, val generation: Int) {
    @JavascriptInterface
    fun onMessage(jsonString: String) {
        shell.mainHandler.post(DispatchTask(this, shell, jsonString, 19))
    }
}
