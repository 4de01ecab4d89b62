package app.updates

import android.content.Context
import app.downloads.DownloadNotifier

/**
 * Downloader of app updates, built by the graph (FactoryProvider key 196) from the application
 * context, the shared update state and the download notifier. No file reads a member of it yet.
 */
class UpdateDownloader(
    private val context: Context,
    private val state: UpdateState,
    private val notifier: DownloadNotifier
)
