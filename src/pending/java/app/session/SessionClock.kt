package app.session

import app.account.AccountApi
import app.session2.ArtifactFileCache

/**
 * The qbot routes' data holder the graph fills when it assembles the navigators
 * (AppComponent.newSessionHub): the account repository and the artifact file cache the qbot
 * screens read through.
 */
class SessionClock {
    lateinit var repository: AccountApi
    lateinit var fileCache: ArtifactFileCache
}
