// ComposeBlock's kind 2 (app/cytalio/ComposeBlock.kt, its modifier constructor): the history import guidance item of
// a lazy list, over app.chat.ComposableLambdas kind 2, which no file holds, and scrambled calls (`scope.k`). Moved here
// line for line, out of the build (session 39, bots); no file constructs a ComposeBlock.
package app.cytalio

            else -> {
                val modifier = target as Modifier
                val scope = p1 as LazyListScope
                // The same string is passed as both the key and the content type, so the item
                // keeps its identity across recomposition.
                scope.k(
                    "alnevio_history_import_guidance",
                    "alnevio_history_import_guidance",
                    ComposableLambdaImpl(-1715569586, true, ComposableLambdas(2, modifier, first, second)),
                )
                Unit
            }
