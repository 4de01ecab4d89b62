package app.artifact

import app.account.AccountApi

/**
 * The repository the artifact screens read (ArtifactRoutes kind 0): the graph hands them key 110,
 * the account API that serves sessions and their artifacts.
 */
typealias ArtifactRepository = AccountApi
