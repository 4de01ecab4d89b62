// A copy of a library's internals that R8 merged into the bag L4.B_2: kind 0 is coil's SubcomposeAsyncImage content
// lambda (the loading slot for a loading state, the error slot for an error, else SubcomposeAsyncImageContent; the
// scrambled x_2, f_2, g_2, e_2, d_2 and o_2.h are coil's scope, states and content). Coil's own class does this work;
// moved line for line out of B_2.kt, out of the build.
package L4

// kind 0 of B_2.invoke
            0 -> {
                val scope = receiver as x_2
                val composer = composerArg as Composer
                var changed = (changedArg as Number).toInt()
                // Here the scope mask is 0xe and the skip test uses 0x5b, unlike the other kinds.
                if ((changed and 0xe) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Picks the slot to show for the state held by the scope.
                    val state = scope.b.j()
                    // Type order matters: f_2 and e_2 use their own slots; g_2 and d_2 fall
                    // through to the shared o_2.h. Any other state throws.
                    if (state is f_2) {
                        composer.startReplaceableGroup(1739512213)
                        ((first as ComposableLambdaImpl)).invoke(scope, state, composer, changed and 0xe or 0x40)
                        composer.endReplaceGroup()
                    } else {
                        if (state is g_2) {
                            composer.startReplaceableGroup(1739605461)
                            composer.endReplaceGroup()
                        } else {
                            if (state is e_2) {
                                composer.startReplaceableGroup(1739696601)
                                ((second as ComposableLambdaImpl)).invoke(scope, state, composer, changed and 0xe or 0x40)
                                composer.endReplaceGroup()
                                // Returns early so the e_2 slot does not also get o_2.h.
                                return unit
                            }
                            if (state !is d_2) {
                                composer.startReplaceableGroup(-82435959)
                                composer.endReplaceGroup()
                                throw NoWhenBranchMatchedException()
                            }
                            composer.startReplaceableGroup(1739782316)
                            composer.endReplaceGroup()
                        }
                        o_2.h(scope, null, null, null, null, null, 0.0f, false, composer, changed and 0xe, 255)
                    }
                }
                unit
            }