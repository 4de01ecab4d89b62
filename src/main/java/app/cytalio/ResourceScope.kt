package app.cytalio

/** The account and server a qbot resource is kept under (as QbotAuxiliaryOwner keys them). */
data class ResourceScope(val account: String, val base: String)
