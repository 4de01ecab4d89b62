/*
 * Links the open cache database to its account hash and epoch.
 */
package app.cache2

import com.alnevio.mobile.data.local.AlnevioDatabase

data class ActiveDatabase(val accountHash: String, val epoch: Long, val database: AlnevioDatabase)
