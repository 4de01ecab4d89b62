/*
 * Startup task that gets the repository from one provider and the registration set from the other.
 * It then launches one coroutine in the repository's scope that loads each registration in order.
 * Because launch does not suspend, execute returns before any load runs.
 */
package app.session

import app.session.SessionManager as SettingsRepository
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.startup2.FactoryProvider
import com.alnevio.mobile.AlnevioApplication
import javax.inject.Provider
import kotlinx.coroutines.launch

public class QcsConfigInitializer(
    private val source: Provider<*>,
    private val registrations: FactoryProvider
) : StartupTask {
    override val executionMode: ExecutionMode = ExecutionMode.ASYNC
    override val dependencies: Set<String> = setOf("authBootstrap", "appVisibilityConsent")
    override val isCritical: Boolean = true

    override fun execute(application: AlnevioApplication) {
        val repository = source.get() as SettingsRepository
        val registered = registrations.get() as Set<ConfigRegistration>
        // The loads run one after another, so a load that throws skips the rest.
        repository.scope.launch { registered.forEach { repository.load(it) } }
    }

    override val traceName: String?
        get() = null

    override val isDeferred: Boolean
        get() = false

    override val id: String
        get() = "qcsConfig"
}
