package app.account

import app.model.EnvironmentType

/**
 * The desktop session source an account works with, as published on ConfigProvider's source flow:
 * its environment type and whether the server confirmed it (realCloudSignedIn); a persisted or
 * in-flight answer is published unconfirmed.
 */
data class EnvironmentState(
    val environmentType: EnvironmentType,
    val realCloudSignedIn: Boolean,
)
