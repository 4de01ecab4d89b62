package app.network

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** A reload request of a downloaded file (ReloadFileEffect reloads whenever [value] changes). */
class DownloadTrigger {
    var value by mutableIntStateOf(0)
}
