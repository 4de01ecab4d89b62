package app.downloads

import android.content.Context

/**
 * The download receiver helper the graph (FactoryProvider key 226) builds over the context and
 * the download notifier (key 197). No file reads a member of it yet.
 */
class DownloadReceiverHelper(private val context: Context, private val notifier: Any)
