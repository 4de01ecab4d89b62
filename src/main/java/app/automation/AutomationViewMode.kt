package app.automation

/**
 * What the automation screen shows: the list of automations, one automation's detail, or its
 * editor.
 */
enum class AutomationViewMode {
    LIST,
    DETAIL,
    EDIT,
}
