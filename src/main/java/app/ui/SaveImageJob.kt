/*
 * Builds the coroutine body that saves an image and reports the outcome to the user. On API 29 and
 * above, the image is written directly and onSaved runs. Below that, an image with an HTTP URI is
 * opened with a VIEW intent, and any other image is loaded, stored in pendingDocument and offered
 * through a create-document intent. On failure, the pending document is cleared and failedMessage
 * is shown.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.feedback.UserMessages
import app.imageload.ImageSource
import app.imageload.loadImageSource
import app.imageload.resolveHttpUri
import app.imageload.saveImage
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// Saves an image: straight to the gallery on API 29+, otherwise through the browser
// for remote images or a create-document request for local ones.
fun saveImageJob(
    image: Any?,
    context: Context,
    onSaved: (() -> Unit)?,
    savedMessage: String,
    createDocumentLauncher: ActivityResultLauncher<Intent>,
    pendingDocument: MutableState<ImageSource?>,
    failedMessage: String,
    saving: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    try {
        // A null image fails at this first !!, which lands in the Exception handler and shows the
        // failure message.
        AppLogger.logApp("image-save event=start remote=" + (resolveHttpUri(image!!) != null))
        if (Build.VERSION.SDK_INT >= 29) {
            val applicationContext = context.applicationContext
            saveImage(applicationContext, image!!)
            onSaved?.invoke()
            // Telemetry prefix checks from the logging path; their results are not used.
            if (!"image-save event=saved destination=gallery".startsWith("technical_event ", false) &&
                !"image-save event=saved destination=gallery".startsWith("technical_telemetry ", false)
            ) {
                "image-save event=saved destination=gallery".startsWith(
                    "telemetry stage=debug_upload_blocked ",
                    false
                )
            }
            AppLogger.logger.logWarn("Nimbus.App", "image-save event=saved destination=gallery", null)
            UserMessages.show(context, savedMessage)
        } else if (resolveHttpUri(image!!) != null) {
            context.startActivity(Intent("android.intent.action.VIEW", resolveHttpUri(image!!)))
            AppLogger.logApp("image-save event=browser_opened")
        } else {
            val applicationContext = context.applicationContext
            val document = loadImageSource(applicationContext, image!!)
            // Storing the document before the launch leaves pendingDocument non-null, so the
            // finally block keeps saving true after this branch.
            pendingDocument.value = document
            createDocumentLauncher.launch(
                Intent("android.intent.action.CREATE_DOCUMENT")
                    .addCategory("android.intent.category.OPENABLE")
                    .setType(document.mimeType)
                    .putExtra("android.intent.extra.TITLE", document.filename)
            )
        }
    } catch (e: CancellationException) {
        // Coroutine cancellation is rethrown rather than reported as a save failure, and the
        // finally block still runs.
        throw e
    } catch (e: Exception) {
        pendingDocument.value = null
        AppLogger.warnApp("image-save event=failed error_class=" + e.javaClass.simpleName)
        UserMessages.show(context, failedMessage)
    } finally {
        // The gallery and browser branches never touch pendingDocument, so after them saving
        // becomes false only if pendingDocument was already null.
        if (pendingDocument.value == null) {
            saving.value = false
        }
    }
}
