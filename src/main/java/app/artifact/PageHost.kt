package app.artifact

import android.graphics.Bitmap

/**
 * The screen that shows a retained page: asked for a picture of what it shows now (null when it has none), kept as
 * the page's preview while the page is away from the screen (BenefitsCenterViewModel.register).
 */
fun interface PageHost {
    suspend operator fun invoke(): Bitmap?
}
