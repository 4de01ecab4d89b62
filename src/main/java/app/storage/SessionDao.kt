package app.storage

/** The session DAO that AlnevioDatabase.sessionDao() returns, under the name QbotSuspendLambda's transaction case reads. */
typealias SessionDao = app.cache2.VmDao
