package app.feedback

import app.credentials.CredentialStore

/** The API client's credential configuration: its epoch, token and refresh callback. */
typealias ApiClientConfig = CredentialStore.Snapshot
