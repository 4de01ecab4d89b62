// Kind 1 of EvictionLogger (app/cytalio/EvictionLogger.kt): no file constructs it (EvictionLogger is built with kind 0
// only, in PanelLambda), and it reads app.chat.ThumbnailCache, which no file holds, through an R8 builder outline
// (androidx.lifecycle.d0_2.A); moved here line for line with its import, out of the build.
package app.cytalio

import app.chat.ThumbnailCache

            1 -> {
                val evictedCount = o as Int
                val freedBytes = o1 as Long
                val cachedBytes = o2 as Long
                val budgetBytes = ThumbnailCache.budgetBytes
                // Example message: "artifact_thumbnail_evicted evictedCount=3 freedBytes=4096
                // cachedBytes=8192 budgetBytes=" followed by the budget.
                val builder = StringBuilder("artifact_thumbnail_evicted evictedCount=")
                builder.append(evictedCount)
                builder.append(" freedBytes=")
                builder.append(freedBytes)
                androidx.lifecycle.d0_2.A(builder, " cachedBytes=", cachedBytes, " budgetBytes=")
                val message = builder.append(budgetBytes).toString()
                // Prefix checks whose outcome is not used.
                if (!message.startsWith("technical_event ", false) && !message.startsWith("technical_telemetry ", false)) {
                    message.startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                // Logged on every eviction callback, whatever the counts are, including zero.
                AppLogger.shared.log("Nimbus.App", message, null)
            }
