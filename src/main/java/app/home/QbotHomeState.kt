package app.home

import app.auth3.CacheGenerationKey

/** The qbot home's signed-in account, whose id keys the list's per-user hints. */
class QbotHomeState(val user: CacheGenerationKey)
