package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.cytalio.support.AppHelpers
import network.protocol.Navigation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageDownloadJob(val context: Context, val fileName: String, val uri: Uri, val status: MutableState<Any?>) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO, DeleteDocumentCoroutine2(context, uri, null))
        } finally {
            AppHelpers.resetFlag(status)
            Navigation.showToast(context, fileName)
        }
    }
}
