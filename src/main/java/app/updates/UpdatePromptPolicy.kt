package app.updates

/**
 * Policy for when to prompt for an app update, built by the graph (FactoryProvider key 198)
 * with no argument. No file reads a member of it yet.
 */
class UpdatePromptPolicy
