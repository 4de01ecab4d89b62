package app.downloads

import android.content.Context

/**
 * Notifier of downloads, built by the graph (FactoryProvider key 197) from the application
 * context for the update downloader and the download receiver. No file reads a member of it yet.
 */
class DownloadNotifier(private val context: Context)
