package app.network

import app.auth3.AuthSessionInitializer
import app.auth3.CampaignSecurityFactory
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The main client's last network interceptor (FactoryProvider key 13), built from the app environment and the
 * campaign security factory (key 21). No file shows which requests carry the campaign signature, nor which
 * environment and api name [CampaignSecurityFactory.prepareFactors] is to sign them with, so every request passes
 * on unchanged.
 */
internal class CampaignSecurityInterceptor(
    private val appEnvironment: AuthSessionInitializer,
    private val securityFactory: CampaignSecurityFactory,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
