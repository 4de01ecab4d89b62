package app.session3

/**
 * Why a model switch was started: by the user, to move a thread off a hidden model, or to migrate
 * it off the retired lite model.
 */
enum class ModelSwitchKind {
    MANUAL,
    HIDDEN,
    LITE,
}
