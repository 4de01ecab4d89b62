package app.common

/** A cache scope (a bot's page store for this account) that did not become available; [code] tells which. */
class ScopeUnavailableException(val code: Int) : IllegalStateException("Cache scope unavailable ($code)")
