package app.automation

/**
 * One validated automation template: its [id], the request mode it belongs to ("coding" or
 * "general") and the template's raw JSON object as it was read.
 */
data class AutomationTemplate(val id: String, val requestMode: String, val raw: Map<*, *>)
