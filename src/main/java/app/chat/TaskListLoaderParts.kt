package app.chat

import app.account.ConfigProvider
import app.model.EnvironmentPage
import app.model.EnvironmentType
import app.model.RemoteEnvironment
import app.session2.CatalogRequest
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository

// The members TaskListLoader reads, under the names it reads them by, over the built classes that do the
// work (the desktop source, the environment catalog's generations and the service's environment pages).

/** The desktop source already known, without asking the server. */
internal fun ConfigProvider.current(): EnvironmentType? = currentSource()

/** The desktop source, asked of the server when not yet known. */
internal suspend fun ConfigProvider.resolve(): EnvironmentType = resolveSource()

/** The catalog's cached environments (null while none is held). */
internal fun EnvironmentCatalog.cachedItems(): List<RemoteEnvironment>? = cachedList

/** The generation (and account) a fetch starts under, checked again with [EnvironmentCatalog.isCurrent]. */
internal fun EnvironmentCatalog.startGeneration(): CatalogRequest = snapshot()

/** Every environment of the account, fetched again (a refresh running for the same generation is shared). */
internal suspend fun EnvironmentCatalog.fetchItems(): List<RemoteEnvironment> = refreshFromNetwork()

internal val CatalogRequest.number: Long get() = generation

/** A page of the account's environments from [offset]. */
internal suspend fun EnvironmentRepository.fetchPage(offset: Int): EnvironmentPage = fetchEnvironmentsTraced(offset)

internal val EnvironmentPage.items: List<RemoteEnvironment> get() = environments.filterIsInstance<RemoteEnvironment>()

/** A failure as the screens show it (title and message in the app's strings). */
internal fun ErrorMapper.map(error: Throwable, getString: (Int) -> String): ErrorMessage = buildErrorDisplay(error, getString)
