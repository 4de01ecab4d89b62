package app.cytalio

/** The qbot artifact viewer's owner: its callers name [ChildScope] so. */
typealias ArtifactOwner = ChildScope

/** The bot's artifact store that an [ArtifactOwner] lists, fetches and downloads through. */
typealias ArtifactConnection = QbotArtifactRepository
