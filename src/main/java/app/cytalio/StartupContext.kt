package app.cytalio

/**
 * The context a bot's startup flag loads in (written: BooleanFlagLoader reads it, no file holds it; R8 merged it with
 * the host's slots): [processRuntime] is the slot that holds, for the bots, the bot's repository.
 */
class StartupContext(val processRuntime: Any)
