package app.cytalio

/** The qbot artifact viewer's owner: its callers name [ChildScope] so. */
typealias ArtifactOwner = ChildScope
