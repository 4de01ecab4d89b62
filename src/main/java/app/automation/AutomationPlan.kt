package app.automation

import java.time.ZoneId

data class AutomationPlan(
    val kind: String = "daily",
    val time: String = "09:00",
    val weekdays: Set<Int> = setOf(1),
    val monthDay: String = "1",
    val intervalMinutes: String = "1440",
    val at: String = "",
    val timeZone: String = ZoneId.systemDefault().id,
    val expiresAt: String = "",
    val original: Map<String, String> = emptyMap(),
    val changed: Boolean = false,
    val ruleChanged: Boolean = false,
    val minute: String = "0",
    val month: String = "1",
    val expression: String = "0 9 * * *",
    val weekAnchor: String = "",
)
