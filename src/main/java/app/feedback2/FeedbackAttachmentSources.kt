package app.feedback2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import app.diagnostics.AppLogger
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The photo library's picker for the feedback form: its input is how many images may still be attached
 * (DeferredFeedbackAction kind 0 launches it with the sheet's count), its result the images picked, in order.
 */
internal class PickFeedbackImages : ActivityResultContract<Int, List<Uri>>() {
    override fun createIntent(context: Context, input: Int): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input > 1)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val clip = intent.clipData
        return if (clip != null) (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri } else listOfNotNull(intent.data)
    }
}

/**
 * Keeps a photo the camera took (the take-photo option's preview bitmap) as a JPEG in the cache and returns its
 * uri, which the form attaches like a picked image; null when it can't be written.
 */
internal suspend fun saveFeedbackPhoto(context: Context, photo: Bitmap): Uri? = withContext(Dispatchers.IO) {
    runCatching {
        val directory = File(context.cacheDir, "feedback_photos").apply { mkdirs() }
        val file = File(directory, "feedback_photo_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        Uri.fromFile(file)
    }.onFailure { AppLogger.errorFeedback("feedback_photo_save_failed", it) }.getOrNull()
}
