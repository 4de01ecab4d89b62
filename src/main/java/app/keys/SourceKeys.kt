package app.keys

import app.sellerel.AgentUiUtils

/** The scoped key of [value] under [prefix] (the cache's bot keys: AgentUiUtils.uiPart). */
fun sourceKey(prefix: String, value: String): String = AgentUiUtils.uiPart(prefix, value)
