package app.model

/**
 * A tool call as its collapsible details show it (ScreenContentLambda mode 1 hands it to
 * `app.tools.ToolCallItem.CollapsibleDetailsContainer`); no file reads a member of it.
 */
class ToolCallEntry
