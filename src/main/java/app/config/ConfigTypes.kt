package app.config

/** A config row's value and handler (RecomposeLambda variants 11 and 12); no file calls a member. */
class ConfigValue
class ConfigHandler
