/*
 * Saves the shared Mermaid size cache to disk as a JSON object of floats after a 1.5 s pause. Any
 * failure is logged at debug level and is not thrown.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.io.File
import kotlinx.coroutines.delay
import org.json.JSONObject

private class MermaidSizeCacheWriter(private val `$f`: File)
{
    suspend fun run()
    {
        delay(1_500L)
        // The copy is taken under the shared lock, so the map does not change while it is being
        // serialized.
        val snapshot = synchronized(MermaidSizeCache.lock) { MermaidSizeCache.sizeCache.toMap() }
        runCatching {
            val json = JSONObject()
            for ((key, value) in snapshot) json.put(key as String, (value as Number).toFloat())
            // The JSON is written to a temp file in the same directory, then renamed over the
            // target.
            val temp = File(`$f`.parentFile, "mermaid_diagram_sizes.json.tmp")
            temp.writeText(json.toString())
            if (`$f`.exists()) `$f`.delete()
            temp.renameTo(`$f`)

        }.onFailure { error ->
            AppLogger.log(LogLevel.DEBUG, "Nimbus.WebView", "mermaid_size_cache_save_failed reason=${error::class.java.simpleName}", null)
        }
    }
}
