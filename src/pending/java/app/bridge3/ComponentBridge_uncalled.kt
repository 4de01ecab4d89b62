// Kinds of app.bridge3.ComponentBridge that no file calls or builds: kind 16, a VM HTTP transport over an
// HttpClient and ServerConfig that no file holds, and getDefaultId over app.feedback5.Ids (no file holds it).
// Moved line for line out of ComponentBridge.kt, out of the build.
package app.bridge3

import app.feedback5.Ids
import net.HttpClient
import net.ServerConfig
import vmapi.VmHttpResponse
import vmapi.VmHttpTransport
import java.util.Locale
import java.util.UUID

// constructor of ComponentBridge (kind 16)

    constructor(config: ServerConfig, client: HttpClient) {
        this.kind = 16
        this.delegate = config to client
    }

// member of ComponentBridge

    /** Returns the id of the item page, or that no such ref exists. */
    fun getDefaultId(): UUID = Ids.DEFAULT

// member of ComponentBridge (kind 16, VmHttpTransport)

    override suspend fun request(path: String, method: String, body: String?, token: String): VmHttpResponse {
        val (config, client) = delegate as Pair<ServerConfig, HttpClient>
        // Trailing slashes are trimmed from the base so that a path starting with '/' gives a
        // single slash. For example, "base/" + "/v1" becomes "base/v1".
        val url = config.baseUrl().trimEnd('/') + path
        val headers = mapOf(
            "Authorization" to "Bearer $token",
            "Content-Type" to "application/json",
        )
        // Locale.ROOT keeps uppercasing independent of the device locale. Any method not listed is
        // sent as POST, and post takes body before headers.
        val response = when (method.uppercase(Locale.ROOT)) {
            "GET" -> client.get(url, headers)
            "PUT" -> client.put(url, headers, body)
            "PATCH" -> client.patch(url, headers, body)
            "DELETE" -> client.delete(url, headers, body)
            else -> client.post(url, body, headers)
        }
        return VmHttpResponse(response.code, response.body)
    }
