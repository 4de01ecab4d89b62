// Moved line for line from SettingsContentLambda.java (app/settings): the kinds that need app.chat.AnalyticsEventHandler
// (a content lambda over the back stack, kinds 2 and 3, held by no file; its body no caller makes clear). Kind 0 is the
// "usage" page (pop code 1; the graph's UsagePlaceholder), the default the "about" page's legal section (pop code 6).
// Kinds 1-3 went back in session 53 (small). The class is built by nothing (ComposableDestination ids 10 and up).
/*
            case 0:
                Composer composer = (Composer) composerArg;
                // Low two bits equal to 2 mean no argument changed; with skipping allowed the body
                // is skipped and prior output kept.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The group key and the matching q(false) must stay paired, or the remembered
                    // slots shift and later reads see the wrong values.
                    composer.startReplaceGroup(1101378081);
                    boolean isFeatureOn = composer.changedInstance(stackState);
                    Object value = composer.rememberedValue();
                    // The remembered callback is rebuilt only when the stack instance changed or
                    // nothing was stored yet, so its identity stays stable across recompositions.
                    if (isFeatureOn || value == Composer.Companion.getEmpty()) {
                        // The second StackPopAction argument selects behaviour; each case passes a
                        // different value and they must not be swapped.
                        value = new StackPopAction(stackState, 1);
                        composer.updateRememberedValue(value);
                    }
                    Function0 actionCallback = (Function0) value;
                    composer.endReplaceGroup();
                    // A second remember group for the analytics handler; its key differs from the
                    // first so both slots stay distinct.
                    composer.startReplaceGroup(1101380024);
                    boolean isFeatureOn2 = composer.changedInstance(stackState);
                    Object value2 = composer.rememberedValue();
                    if (isFeatureOn2 || value2 == Composer.Companion.getEmpty()) {
                        value2 = new AnalyticsEventHandler(stackState, 2, (byte) 0);
                        composer.updateRememberedValue(value2);
                    }
                    Function2 function2 = (Function2) value2;
                    composer.endReplaceGroup();
                    SettingsScreenKt.SettingsDetailScreen(actionCallback, function2, null, composer, 0);
                }
                return Unit.INSTANCE;
            // Any kind other than 0 to 3 lands here, so an unexpected kind renders the legal links
            // section.
            default:
                Composer composer5 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    composer5.startReplaceGroup(1101418657);
                    boolean isFeatureOn6 = composer5.changedInstance(stackState);
                    Object value10 = composer5.rememberedValue();
                    if (isFeatureOn6 || value10 == Composer.Companion.getEmpty()) {
                        value10 = new StackPopAction(stackState, 6);
                        composer5.updateRememberedValue(value10);
                    }
                    Function0 actionCallback5 = (Function0) value10;
                    composer5.endReplaceGroup();
                    composer5.startReplaceGroup(1101419862);
                    boolean isFeatureOn7 = composer5.changedInstance(stackState);
                    Object value11 = composer5.rememberedValue();
                    if (isFeatureOn7 || value11 == Composer.Companion.getEmpty()) {
                        value11 = new AnalyticsEventHandler(stackState, 3, (byte) 0);
                        composer5.updateRememberedValue(value11);
                    }
                    Function2 function22 = (Function2) value11;
                    composer5.endReplaceGroup();
                    SettingsScreenKt.LegalLinksSection(actionCallback5, function22, composer5, 0);
                }
                return Unit.INSTANCE;
*/
