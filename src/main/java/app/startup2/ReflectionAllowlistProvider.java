/*
 * Supplies the Hilt view-model factory of one activity: the view-model classes the graph can
 * build, and a builder for each view-model component. of() fetches the application's AppComponent
 * and pairs it with a new ComponentModule, and every builder shares those two objects.
 */
package app.startup2;

import android.app.Activity;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;

public final class ReflectionAllowlistProvider implements HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
    public final AppComponent componentRegistry;
    public final ComponentModule serviceCache;

    public ReflectionAllowlistProvider(AppComponent componentRegistry, ComponentModule serviceCache) {
        this.componentRegistry = componentRegistry;
        this.serviceCache = serviceCache;
    }

    @Override
    public final Map<Class<?>, Boolean> getViewModelKeys() {
        // The expected size matches the 22 entries below, and buildOrThrow throws
        // IllegalArgumentException if a name is added twice. The two StoreViewModel entries differ
        // by package, so they do not clash.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(22);
        Boolean enabled = Boolean.TRUE;
        builder.put("app.settings.AccountDeletionViewModel", enabled);
        builder.put("app.auth2.LoginViewModel", enabled);
        builder.put("app.auth2.LoginViewModel2", enabled);
        builder.put("app.automation.AutomationViewModel2", enabled);
        builder.put("app.benefits.BenefitsCenterViewModel", enabled);
        builder.put("app.settings.CacheCleanupViewModel", enabled);
        builder.put("app.settings.GlassesPairingViewModel", enabled);
        builder.put("app.feedback2.FeedbackViewModel", enabled);
        builder.put("app.settings.GitHubSettingsViewModel", enabled);
        builder.put("app.chat.StoreViewModel", enabled);
        builder.put("app.settings.NotificationSettingsViewModel", enabled);
        builder.put("app.cytalio.QbotImagePreviewViewModel", enabled);
        builder.put("app.cytalio.QbotConversationViewModel", enabled);
        builder.put("app.cytalio.StoreViewModel", enabled);
        builder.put("app.cytalio.QbotProfileViewModel", enabled);
        builder.put("app.cytalio.LegalStateStore", enabled);
        builder.put("app.benefits.InvitationViewModel", enabled);
        builder.put("app.chat.EnvironmentListViewModel", enabled);
        builder.put("app.chat.ChatViewModel", enabled);
        builder.put("app.settings.SettingsViewModel", enabled);
        builder.put("app.settings.SessionStatusViewModel", enabled);
        builder.put("app.settings.UsageViewModel", enabled);
        ImmutableMap<String, Boolean> targets = builder.buildOrThrow();
        // LazyClassKeyMap keeps the keys as class-name strings and matches Class lookups by name,
        // so building the map loads none of the listed classes.
        return LazyClassKeyMap.of(targets);
    }

    /** The view-model component of one hiltViewModel() call: the graph's view models over its saved state. */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Each call gives a new builder over the same AppComponent and ComponentModule.
        return new ViewModelBuilder(componentRegistry, serviceCache);
    }

    /** The component of one activity, over its application's graph. */
    public static ReflectionAllowlistProvider of(Activity activity) {
        // The cast throws ClassCastException unless the application implements
        // GeneratedComponentManager and its component is an AppComponent. Each call makes a new
        // ComponentModule, so retained state is not shared between calls.
        AppComponent appComponent = (AppComponent) ((GeneratedComponentManager<?>) activity.getApplication()).generatedComponent();
        return new ReflectionAllowlistProvider(appComponent, new ComponentModule(appComponent));
    }
}
