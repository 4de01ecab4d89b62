package input

import app.model.AutomationReceipt
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the receipt out of an automation tool's result: the JSON object in [content] (alone or
 * inside text) with the automation's id ("automation_id", "automationId" or "id") and its title
 * ("title" or "name"). A result that reports the automation removed ("deleted" or "removed" true,
 * or that status or action) is a mutation receipt. Errors and results without an id give null.
 */
fun parseAutomationResponse(content: String, isError: Boolean): AutomationReceipt? {
    if (isError) return null
    val start = content.indexOf('{')
    val end = content.lastIndexOf('}')
    if (start < 0 || end <= start) return null
    val json = try {
        JSONObject(content.substring(start, end + 1))
    } catch (e: JSONException) {
        return null
    }
    val body = json.optJSONObject("automation") ?: json
    val id = firstString(body, "automation_id", "automationId", "id") ?: firstString(json, "automation_id", "automationId")
        ?: return null
    val title = firstString(body, "title", "name") ?: ""
    val state = (firstString(json, "status", "action") ?: "").lowercase()
    val removed = json.optBoolean("deleted") || json.optBoolean("removed") || state == "deleted" || state == "removed"
    return AutomationReceipt(id, title, removed)
}

private fun firstString(json: JSONObject, vararg keys: String): String? =
    keys.firstNotNullOfOrNull { key -> json.optString(key, "").takeIf { it.isNotBlank() && !json.isNull(key) } }
