/*
 * Wraps the server's GitHub integration endpoints and turns their JSON replies into app model
 * objects. Most calls follow one path: build the request URL, send it through
 * apiClient.requestWithRetry with a block that adds auth headers, parse the body with a Moshi
 * adapter inside withContext(apiClient.config), then map the DTO to a model. The usual flow is to
 * get an authorization or install URL, pass the callback code and state back to connect, and then
 * call fetchStatus to read the result. fetchStatus calls fetchInstallationStatus only when the
 * account is connected, and a failure there falls back to UNKNOWN instead of failing the status
 * call.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.model.ConnectionStatusMapper
import app.model.GitHubAccountIntegration
import app.model.GitHubAuthorizationUrlResponse
import app.model.GitHubBranch
import app.model.GitHubBranchPage
import app.model.GitHubInstallUrlResponse
import app.model.GitHubRepository
import app.model.GitHubRepositoryOwner
import app.model.InstallationAccessStatus
import app.model.RepositoryListPage
import app.model.RepositoryPermissions
import com.alnevio.mobile.data.repositories.GitHubAuthorizationURLResponseDTO
import com.alnevio.mobile.data.repositories.GitHubBranchesResponseDTO
import com.alnevio.mobile.data.repositories.GitHubConnectedRequestDTO
import com.alnevio.mobile.data.repositories.GitHubInstallURLResponseDTO
import com.alnevio.mobile.data.repositories.GitHubInstallationAccessStatusDTO
import com.alnevio.mobile.data.repositories.GitHubRepositoriesResponseDTO
import com.alnevio.mobile.data.repositories.UserIntegrationsResponseDTO
import kotlinx.coroutines.withContext

class GitHubIntegrationRepository(val apiClient: ApiClient) {

    suspend fun getAuthorizationUrl(): GitHubAuthorizationUrlResponse {
        val endpoint = "/sash/api/v1/mobile/me/integrations/github/authorization-url"
        val requestUrl = apiClient.buildRequestUrl(endpoint, emptyMap())
        // The URL is built once above this call, but the headers are built inside the block from
        // the token it receives, so every send carries the token that was passed to that call.
        val response = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
            apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "GET", null, null)
        }
        val authorizationDto = withContext(apiClient.config) {
            apiClient.moshi.adapter(GitHubAuthorizationURLResponseDTO::class.java).fromJson(response.body)
        }!!
        return GitHubAuthorizationUrlResponse(
            authorizationUrl = authorizationDto.authorizationUrl,
            state = authorizationDto.state,
        )
    }

    suspend fun getInstallUrl(): GitHubInstallUrlResponse {
        val endpoint = "/sash/api/v1/mobile/me/integrations/github/install-url"
        val requestUrl = apiClient.buildRequestUrl(endpoint, emptyMap())
        val resp = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
            apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "GET", null, null)
        }
        val raw = withContext(apiClient.config) {
            apiClient.moshi.adapter(GitHubInstallURLResponseDTO::class.java).fromJson(resp.body)
        }!!
        return GitHubInstallUrlResponse(installUrl = raw.installUrl, state = raw.state)
    }

    suspend fun connect(callbackCode: String, callbackState: String): GitHubAccountIntegration {
        val endpoint = "/sash/api/v1/mobile/me/integrations/github/connected"
        // The body is serialized before the request is sent, so the same JSON string is reused
        // whenever the block runs again.
        val body = apiClient.moshi
            .adapter(GitHubConnectedRequestDTO::class.java)
            .toJson(GitHubConnectedRequestDTO(code = callbackCode, state = callbackState))
        val requestUrl = apiClient.buildRequestUrl(endpoint, emptyMap())
        val response = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
            apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "POST", body, null)
        }
        val dto = withContext(apiClient.config) {
            apiClient.moshi.adapter(UserIntegrationsResponseDTO::class.java).fromJson(response.body)
        }!!
        // The reply is parsed as the same DTO that fetchStatus uses, but connect does not look up
        // installation access status.
        val status = ConnectionStatusMapper.toConnectionStatus(dto.github)
        return GitHubAccountIntegration(status, dto.githubUsername, dto.githubEmail)
    }

    suspend fun disconnect() {
        AppLogger.i("Acme.Auth", "github_repository action=disconnect stage=start")
        try {
            apiClient.executeWithBody("/sash/api/v1/mobile/me/integrations/github/disconnect")
            AppLogger.i("Acme.Auth", "github_repository action=disconnect result=success")
        } catch (error: Exception) {
            // getSimpleName is empty for anonymous classes, so those failures are logged as
            // error_type=Unknown. The exception is then rethrown, and callers still see the
            // failure.
            AppLogger.w("Acme.Auth", "github_repository action=disconnect result=failure error_type=${error.javaClass.simpleName.ifBlank { "Unknown" }}")
            throw error
        }
    }

    /**
     * Never throws an ordinary Exception. Network, HTTP and parse failures are logged and reported
     * as UNKNOWN, which lets fetchStatus ignore them.
     */
    suspend fun fetchInstallationStatus(): InstallationAccessStatus {
        return try {
            val endpoint = "/sash/api/v1/mobile/me/integrations/github/installation-access-status"
            val requestUrl = apiClient.buildRequestUrl(endpoint, emptyMap())
            val response = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
                apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "GET", null, null)
            }
            val dto = withContext(apiClient.config) {
                apiClient.moshi.adapter(GitHubInstallationAccessStatusDTO::class.java).fromJson(response.body)
            }!!
            // The match ignores case and surrounding spaces, so " Active " gives ACTIVE. A null
            // field or any other value, such as "revoked", gives UNKNOWN.
            when (dto.installationAccessStatus?.trim()?.lowercase()) {
                "active" -> InstallationAccessStatus.ACTIVE
                "suspended" -> InstallationAccessStatus.SUSPENDED
                else -> InstallationAccessStatus.UNKNOWN
            }
        } catch (error: Exception) {
            AppLogger.w("Acme.Auth", "github_repository action=fetch_installation_status result=degraded error_type=${error.javaClass.simpleName.ifBlank { "Unknown" }}")
            InstallationAccessStatus.UNKNOWN
        }
    }

    suspend fun fetchStatus(): GitHubAccountIntegration {
        AppLogger.i("Acme.Auth", "github_repository action=fetch_status stage=start")
        return try {
            val endpoint = "/sash/api/v1/me/integrations"
            val requestUrl = apiClient.buildRequestUrl(endpoint, emptyMap())
            val response = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
                apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "GET", null, null)
            }
            val dto = withContext(apiClient.config) {
                apiClient.moshi.adapter(UserIntegrationsResponseDTO::class.java).fromJson(response.body)
            }!!
            val status = ConnectionStatusMapper.toConnectionStatus(dto.github)
            val baseResult = GitHubAccountIntegration(status, dto.githubUsername, dto.githubEmail)
            // The installation lookup runs only for connected accounts. A disconnected result
            // keeps whatever installationAccessStatus the constructor leaves in place.
            val result = if (baseResult.isConnected) {
                baseResult.copy(installationAccessStatus = fetchInstallationStatus())
            } else {
                baseResult
            }
            AppLogger.i(
                "Acme.Auth",
                "github_repository action=fetch_status result=success status=${result.status.name.lowercase()} installation_status=${result.installationAccessStatus.name.lowercase()}",
            )
            result
        } catch (error: Exception) {
            // Unlike fetchInstallationStatus, this method rethrows after logging. An exception
            // from the integrations request or its parsing still reaches the caller.
            AppLogger.w("Acme.Auth", "github_repository action=fetch_status result=failure error_type=${error.javaClass.simpleName.ifBlank { "Unknown" }}")
            throw error
        }
    }

    suspend fun listRepositories(page: Int, pageSize: Int): RepositoryListPage {
        // Out-of-range paging values are clamped instead of rejected: page 0 becomes 1, pageSize 0
        // becomes 1, and pageSize 250 becomes 100.
        val query = mapOf(
            "page" to page.coerceAtLeast(1).toString(),
            "page_size" to pageSize.coerceIn(1, 100).toString(),
        )
        val endpoint = "/sash/api/v1/github/repos"
        val requestUrl = apiClient.buildRequestUrl(endpoint, query)
        val response = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
            apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "GET", null, null)
        }
        val dto = withContext(apiClient.config) {
            apiClient.moshi.adapter(GitHubRepositoriesResponseDTO::class.java).fromJson(response.body)
        }!!
        // Every optional DTO field gets a fixed fallback here. Null strings and topics become
        // empty, null booleans become false, and a null owner id or size becomes 0. Description,
        // language and pushedAt stay nullable.
        return RepositoryListPage(
            repos = dto.repos.map { item ->
                GitHubRepository(
                    name = item.repo.name,
                    owner = GitHubRepositoryOwner(item.repo.owner.login, item.repo.owner.type.orEmpty(), item.repo.owner.id ?: 0L),
                    defaultBranch = item.repo.defaultBranch.orEmpty(),
                    visibility = item.repo.visibility.orEmpty(),
                    archived = item.repo.archived == true,
                    disabled = item.repo.disabled == true,
                    fork = item.repo.fork == true,
                    permissions = item.repo.permissions?.let {
                        // A flag is true only when the server sends true explicitly. A missing
                        // permissions object falls back to all five flags false, so the model
                        // never holds a null permissions value.
                        RepositoryPermissions(
                            admin = it.admin == true,
                            maintain = it.maintain == true,
                            push = it.push == true,
                            triage = it.triage == true,
                            pull = it.pull == true,
                        )
                    } ?: RepositoryPermissions(false, false, false, false, false),
                    size = item.repo.size ?: 0,
                    description = item.repo.description,
                    language = item.repo.language,
                    pushedAt = item.repo.pushedAt,
                    topics = item.repo.topics.orEmpty(),
                )
            },
            hasMore = dto.hasMore,
        )
    }

    suspend fun listBranches(owner: String, repo: String, page: Int, pageSize: Int): GitHubBranchPage {
        // URLEncoder produces form encoding; path segments need spaces as %20
        val safeOwner = java.net.URLEncoder.encode(owner, "UTF-8").replace("+", "%20")
        // A literal plus in a name is encoded as %2B before the replace runs, so only the pluses
        // produced from spaces are changed. "my repo" becomes my%20repo, and "a+b" becomes a%2Bb.
        val safeRepo = java.net.URLEncoder.encode(repo, "UTF-8").replace("+", "%20")
        val endpoint = "/sash/api/v1/github/$safeOwner/$safeRepo/branches"
        val query = mapOf(
            "page" to page.coerceAtLeast(1).toString(),
            "page_size" to pageSize.coerceIn(1, 100).toString(),
        )
        // Only the owner and repo path segments are encoded here. The query map goes to
        // buildRequestUrl unchanged, and the clamping matches listRepositories.
        val requestUrl = apiClient.buildRequestUrl(endpoint, query)
        val response = apiClient.requestWithRetry(endpoint, true, true) { authToken ->
            apiClient.transport.send(requestUrl, apiClient.buildHeaders(authToken, emptyMap()), "GET", null, null)
        }
        val dto = withContext(apiClient.config) {
            apiClient.moshi.adapter(GitHubBranchesResponseDTO::class.java).fromJson(response.body)
        }!!
        // A branch counts as default if the server flags it or its name equals the page's
        // defaultBranch. With defaultBranch "main", a branch named main whose isDefault is null is
        // still marked default. A null commitSha becomes an empty string.
        return GitHubBranchPage(
            defaultBranch = dto.defaultBranch,
            branches = dto.data.map { branch ->
                GitHubBranch(branch.name, branch.commitSha.orEmpty(), branch.isDefault == true || branch.name == dto.defaultBranch)
            },
            hasMore = dto.hasMore,
        )
    }
}
