package app.automation

/** Rules an automation's schedule must meet beside ScheduleValidator's own checks. */
object EnvironmentRules {
    /** The list of objects under [key] (JsonFields.getMapList). */
    fun mapList(key: String, map: Map<*, *>): List<Map<*, *>> = JsonFields.getMapList(key, map)

    /** The string under [key] (JsonFields.getString). */
    fun stringField(key: String, map: Map<*, *>): String = JsonFields.getString(key, map)

    /** The object under [key] (JsonFields.getMap). */
    fun mapValue(key: String, map: Map<*, *>): Map<*, *> = JsonFields.getMap(key, map)

    /** The number under [key], or null when it is absent or not a number (JsonFields.getLong). */
    fun optionalValue(key: String, map: Map<*, *>): Long? = JsonFields.getLong(key, map)

    /**
     * An "interval" plan needs a whole, positive number of minutes between runs; plans of any other kind pass.
     * The source is the automation's (local or cloud); both take the same rule.
     */
    fun isIntervalValid(plan: AutomationPlan, source: AutomationSource2): Boolean {
        if (plan.kind != "interval") return true
        val minutes = plan.intervalMinutes.trim().toIntOrNull() ?: return false
        return minutes > 0
    }

    /** The kind of connection [environment] runs over (its type, in lower case), or null when none is known. */
    @JvmStatic
    fun connectionType(environment: app.model.RemoteEnvironment?): String? = environment?.type?.name?.lowercase()

    // SettingAction's length rule (kinds 13 and the default): whether [text] is longer than [limit].
    fun exceedsLength(limit: Int, text: String): Boolean = text.length > limit

    // AccountStateUpdater's name for the list form of a task (normalizeTask).
    fun normalize(task: AutomationTask): AutomationTask = normalizeTask(task)
}
