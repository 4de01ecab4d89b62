package app.session2

import app.model.ArtifactAccessMode
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An artifact access mode set for debugging; while it is not null, the root content uses it in
 * place of the one the account's policy gives. Nothing sets it in a release build.
 */
val debugEnvironmentOverride = MutableStateFlow<ArtifactAccessMode?>(null)
