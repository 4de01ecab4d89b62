/*
 * An IOException that also carries the DownloadError behind the failure.
 */
package app.cache2

import app.model.DownloadError
import java.io.IOException

class CacheIoException(val failure: DownloadError, message: String) : IOException(message)
