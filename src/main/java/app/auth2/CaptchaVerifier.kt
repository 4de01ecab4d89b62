package app.auth2

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The password screen's captcha: [show] opens the captcha page (CaptchaController's WebView) in a dialog over the
 * screen, and each verification it completes comes out of [results] for the login to send. The dialog closes when the
 * captcha is done with (verified, closed by the user or failed); [release] ends it for good.
 */
class CaptchaVerifier(private val context: Context) {
    /** Internal, so the password screen binds the view model's callbacks to it (BindCallbacksCoroutine). */
    internal val controller = CaptchaController(context)
    private val verifications = MutableSharedFlow<String>(extraBufferCapacity = 1)
    private var dialog: Dialog? = null

    /** The verification payload of each completed captcha. */
    val results: Flow<String> = verifications.asSharedFlow()

    init {
        controller.onSuccess = { payload -> verifications.tryEmit(payload) }
        controller.onHide = { dismiss() }
    }

    fun show() {
        if (controller.released) return
        val webView = controller.webView ?: return
        if (dialog?.isShowing != true) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            val frame = FrameLayout(context)
            frame.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(frame)
                setOnCancelListener { controller.close() }
                show()
            }
        }
        controller.requestStart()
    }

    private fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }

    fun release() {
        dismiss()
        controller.release()
    }
}
