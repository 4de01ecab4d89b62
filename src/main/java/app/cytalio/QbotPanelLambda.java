/*
 * Three nested composable layers chosen by kind. Any kind other than 0 or 1 opens a themed card
 * whose content is kind 1. Kind 1 obtains the conversation view model and provides its telemetry
 * session around kind 0. Kind 0 shows the Qbot screen with the owner's navigation, repository and
 * audit log and with the captured callback. Each layer builds the next with the same owner and
 * callback, so reaching the screen through the card always passes through the view model step.
 */
package app.cytalio;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;
import androidx.hilt.navigation.compose.HiltViewModelKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.telemetry.TelemetryLocals;
import androidx.lifecycle.ViewModelProvider;
import app.ui.viewmodel.ViewModelStoreUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composes the Qbot screen inside a themed card, providing the conversation's telemetry session.
 */
public final class QbotPanelLambda implements Function2 {
    public final int kind;
    /**
     * Supplies the navigation, repository and audit log passed to the screen.
     */
    public final QbotRoutes owner;
    public final Function0 content;

    public QbotPanelLambda(QbotRoutes navHost, Function0 callback, int kind) {
        this.kind = kind;
        this.owner = navHost;
        this.content = callback;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                // Skips the whole layer when the changed flags show nothing new and the composer
                // permits skipping.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    QbotScreenKt.showQbotScreen(owner.navigation, owner.repository, owner.auditLog, content, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // This group and the one opened below are both closed by the two
                    // endReplaceGroup calls after the view model is obtained. Any change here must
                    // keep the starts and ends paired.
                    composer.startReplaceableGroup(1890788296);
                    ViewModelStoreOwner currentViewModelStoreOwner = ViewModelStoreUtils.INSTANCE.currentViewModelStoreOwner(composer, 0);
                    // Without a view model store owner in the composition there is nowhere to keep
                    // the view model, so this fails with IllegalStateException.
                    if (currentViewModelStoreOwner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    } else {
                        // Hilt's factory creates the view model with its injected dependencies.
                        ViewModelProvider.Factory hiltViewModelFactory = HiltViewModelKt.createHiltViewModelFactory(currentViewModelStoreOwner, composer, 8);
                        composer.startReplaceableGroup(1729797275);
                        CreationExtras defaultViewModelCreationExtras;
                        // Owners that supply default creation extras pass them on; other owners
                        // get the empty set.
                        if (currentViewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
                            defaultViewModelCreationExtras = ((HasDefaultViewModelProviderFactory) currentViewModelStoreOwner).getDefaultViewModelCreationExtras();
                        } else {
                            defaultViewModelCreationExtras = CreationExtras.Empty.INSTANCE;
                        }

                        // The view model is scoped to the store owner, so recompositions under the
                        // same owner reuse one instance.
                        ViewModel viewModel = ViewModelKt.viewModel(QbotConversationViewModel.class, currentViewModelStoreOwner, null, hiltViewModelFactory, defaultViewModelCreationExtras, composer, 0, 0);
                        composer.endReplaceGroup();
                        composer.endReplaceGroup();
                        QbotConversationViewModel conversationViewModel = (QbotConversationViewModel) viewModel;
                        // The session becomes a composition local for the screen below it.
                        ProvidedValue provides = TelemetryLocals.provideSession(conversationViewModel.getTelemetrySession());
                        Function0 callback = content;
                        CompositionLocalKt.CompositionLocalProvider(provides, (Function2) ComposableLambdaKt.rememberComposableLambda(946331375,
                                true, new QbotPanelLambda(owner, callback, 0), composer, 54), composer, 56);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The card's content lambda is remembered under a fixed key.
                    CardComponentsKt.ThemedCardContainer((Function2) ComposableLambdaKt.rememberComposableLambda(-886678609, true,
                            new QbotPanelLambda(owner, content, 1), composer, 54), composer, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
