// Kinds 6 and 27 of RouteInvoker (app/cytalio/RouteInvoker.kt), which no file constructs (RouteInvoker is built
// only with kinds 7-26 and 29, in QbotRoutes and its own argument lists), over the semantics helper H1.w_2.a
// (testTagsAsResourceId = true, names.tsv); moved here line for line, out of the build.
package app.cytalio

            6 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                H1.w_2.a(receiver)
            }
            27 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                H1.w_2.a(receiver)
                return Unit
            }
