package app.cytalio

import app.startup.AppScope

/** Hands the qbot conversation the application's scope, for work that outlives its screen. */
class AppScopeHolder(val scope: AppScope)
