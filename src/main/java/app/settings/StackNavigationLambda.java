/*
 * Composable lambdas that draw one of two screens from SettingsNavGraph's navigator, each handed a
 * remembered CheckpointJob that pops the shared back stack. The (graph, stack) constructor sets
 * kind 0, which draws the navigator's slot lambda when one is set. The (stack, graph) constructor
 * sets kind 1, which draws IntegrationsScreen with the navigator's content and actions.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.navigation.NavigationEntry;

public final class StackNavigationLambda implements Function2 {

    public final int kind;
    public final NavigationEntry backStack;
    public final SettingsNavGraph navGraph;

    public StackNavigationLambda(NavigationEntry navBackStack, SettingsNavGraph settingsNavGraph) {
        this.kind = 1;
        this.backStack = navBackStack;
        this.navGraph = settingsNavGraph;
    }

    public StackNavigationLambda(SettingsNavGraph settingsNavGraph, NavigationEntry navBackStack) {
        this.kind = 0;
        this.navGraph = settingsNavGraph;
        this.backStack = navBackStack;
    }

    @Override
    public Object invoke(Object t0, Object t1) {
        Function0 actionCallback;
        switch (this.kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) t0;
                int composed = ((Number) t1).intValue();
                // Skips the body only when the low two flag bits equal 2 and the composer allows
                // skipping. For example, flags 6 give 6 & 3 = 2 and qualify, while flags 1 give 1
                // and do not.
                if ((composed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ComposableLambdaImpl screen = this.navGraph.navigator.slot;
                    // With no slot set, nothing is drawn in this pass.
                    if (screen != null) {
                        composer.startReplaceGroup(1101539905);
                        boolean changed = composer.changed(this.backStack);
                        NavigationEntry backStack = this.backStack;
                        Object value = composer.rememberedValue();
                        // A new CheckpointJob is made only when the back stack object has changed
                        // or nothing is remembered yet, so recompositions reuse one callback per
                        // stack.
                        if (changed || value == Composer.Companion.getEmpty()) {
                            value = new CheckpointJob(backStack, 0);
                            composer.updateRememberedValue(value);
                        }
                        actionCallback = (Function0) value;
                        composer.endReplaceGroup();
                        screen.invoke(actionCallback, composer, 0);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) t0;
                int composed = ((Number) t1).intValue();
                if ((composed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same remember pattern under its own group key; CheckpointJob kind 4 also
                    // just pops the stack.
                    composer.startReplaceGroup(1101405153);
                    boolean changed = composer.changed(this.backStack);
                    NavigationEntry backStack = this.backStack;
                    Object value = composer.rememberedValue();
                    if (changed || value == Composer.Companion.getEmpty()) {
                        value = new CheckpointJob(backStack, 4);
                        composer.updateRememberedValue(value);
                    }
                    actionCallback = (Function0) value;
                    composer.endReplaceGroup();
                    // content and actions are cast to Function2, so each must hold such a lambda
                    // or null; the fourth argument is passed as null.
                    SettingsScreenKt.IntegrationsScreen(actionCallback, (Function2) this.navGraph.navigator.content, (Function2) this.navGraph.navigator.actions, null, composer, 0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
