package app.chat

import android.net.Uri
import androidx.compose.ui.platform.UriHandler

/**
 * Opens the new app's product page (the Chinese page for a Chinese interface), telling the page
 * which screen the link was followed from.
 */
fun openProductPage(uriHandler: UriHandler, source: String, isChinese: Boolean) {
    val page = if (isChinese) "https://app.example/zh/new-app" else "https://app.example/new-app"
    uriHandler.openUri(Uri.parse(page).buildUpon().appendQueryParameter("source", source).build().toString())
}
