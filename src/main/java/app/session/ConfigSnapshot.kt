package app.session

/**
 * A synced config as the quick-start sync reads it (written from SubmitTaskContinuation's
 * `submitTask`, its one caller): the [generation] the sync is tied to.
 */
class ConfigSnapshot(val generation: Long)
