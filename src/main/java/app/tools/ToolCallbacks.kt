package app.tools

/**
 * Part chat (chatM, session 50): what a transcript row hands on to its tool rows (app.chat.ConversationMessageContent),
 * in the slot where the rows' renderMessage takes the automation view model (RenderSectionLambda): that model.
 */
typealias ToolCallbacks = app.automation.AutomationViewModel
