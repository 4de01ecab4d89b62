package voice.overlay

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads a bundled font for the overlay's views; the default typeface when it can't be read. */
object FontLoader {
    @JvmStatic
    fun load(context: Context, fontRes: Int): Typeface =
        ResourcesCompat.getFont(context, fontRes) ?: Typeface.DEFAULT
}
