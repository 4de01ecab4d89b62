package media

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks one item from the device's media: [kind] 0 images, 1 videos, else either. The launch input is
 * ignored; the result is the picked item's Uri, or null when the user backs out.
 */
class PickContract(private val kind: Int) : ActivityResultContract<Any?, Uri?>() {
    override fun createIntent(context: Context, input: Any?): Intent =
        Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(
            when (kind) {
                0 -> "image/*"
                1 -> "video/*"
                else -> "*/*"
            }
        )

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == android.app.Activity.RESULT_OK) intent?.data else null
}
