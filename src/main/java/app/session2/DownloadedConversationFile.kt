package app.session2

import java.io.File

/** A conversation file downloaded to the device: the local [file] that a download flight hands to its readers. */
class DownloadedConversationFile(val file: File)
