package app.automation

/**
 * Part chat (chatL, session 48): the name chat's PickerContentLambda gives the draft's environment (CLOUD or LOCAL, what
 * [AutomationDraft.environment] returns): the automation's source.
 */
typealias AutomationEnvironment = AutomationSource2
