package app.tools

/**
 * What a transcript row hands on to its tool rows (app.chat.ConversationMessageContent),
 * in the slot where the rows' renderMessage takes the automation view model (RenderSectionLambda): that model.
 */
typealias ToolCallbacks = app.automation.AutomationViewModel
