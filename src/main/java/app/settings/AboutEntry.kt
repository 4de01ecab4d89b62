/*
 * Pairs a title resource id with a URL and an external-browser flag.
 */
package app.settings

import androidx.compose.runtime.Stable

@Stable
public data class AboutEntry(val titleRes: Int, val url: String, val openInExternalBrowser: Boolean = false)
