package app.bot

import app.model.AutomationSessionIdentity
import java.net.URLDecoder

/**
 * The automation identity an `automation-v1` key ([AutomationSessionIdentity.buildKey]) names; null when [key] is
 * not such a key or names an invalid identity.
 */
fun parseAutomationLink(key: String): AutomationSessionIdentity? {
    val parts = try {
        key.split("|").map { URLDecoder.decode(it, "UTF-8") }
    } catch (e: IllegalArgumentException) {
        return null
    }
    if (parts.size != 4 || parts[0] != "automation-v1") return null
    return AutomationSessionIdentity(parts[1], parts[2], parts[3].ifEmpty { null }).takeIf { it.isValid() }
}
