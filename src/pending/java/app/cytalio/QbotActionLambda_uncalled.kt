// Kind 5 of QbotActionLambda (app/cytalio/QbotActionLambda.kt), which no file constructs (it is built with kinds
// 0-2, 7, 15-19, 28 and 29 only), over the semantics helper H1.w_2.a (testTagsAsResourceId = true, names.tsv); moved
// here line for line, out of the build.
package app.cytalio

            5 -> {
                val receiver = o as SemanticsPropertyReceiver
                H1.w_2.a(receiver)
                return Unit
            }
