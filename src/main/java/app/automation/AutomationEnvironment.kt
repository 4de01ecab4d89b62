package app.automation

/**
 * The name chat's PickerContentLambda gives the draft's environment (CLOUD or LOCAL, what
 * [AutomationDraft.environment] returns): the automation's source.
 */
typealias AutomationEnvironment = AutomationSource2
