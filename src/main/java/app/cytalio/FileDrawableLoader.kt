package app.cytalio

import android.graphics.drawable.Drawable
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Decodes the drawable from the current file on the IO dispatcher and publishes it;
// publishes null when file loading is disabled or no file is set.
internal fun fileDrawableLoader(
    useFile: Boolean,
    fileSource: State<File?>,
): suspend ProduceStateScope<Drawable?>.() -> Unit = {
    var dec: Drawable? = null
    if (useFile)
    {
        // The file is read once per run, so a later change is picked up only when the producer is
        // restarted.
        val file: File? = fileSource.value

        if (file != null)
        {
            dec = withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher because decoding reads the file; an unreadable or
                // undecodable file yields null here, so null is published.
                Drawable.createFromPath(file.path)
            }
        }
    }
    value = dec
}
