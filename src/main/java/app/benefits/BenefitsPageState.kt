/*
 * Read-only page state: a URL, status flags, a reload counter and an optional preview bitmap.
 */
package app.benefits

import android.graphics.Bitmap

internal data class BenefitsPageState(
    val url: String?,
    val loading: Boolean,
    val failed: Boolean,
    val requiresWebViewUpdate: Boolean,
    val expired: Boolean,
    val reloadId: Int,
    val preview: Bitmap?
)
