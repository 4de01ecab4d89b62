package app.model

/**
 * Which sessions a list shows: one kind of device with its environments, or one of the fixed
 * scopes (no filter, the default scope, cloud, CLI, IDE, editor agent).
 */
interface SessionScope {
    object None : SessionScope

    object Default : SessionScope
}
