/*
 * Puts the stored mobile device id as a header on each outgoing OkHttp request, and passes
 * requests on unchanged when no id is stored.
 */
package app.feedback

import app.diagnostics.EncryptedPrefsStore
import okhttp3.Interceptor
import okhttp3.Response

class DeviceIdInterceptor(val encryptedStore: EncryptedPrefsStore) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()
    val deviceId = encryptedStore.get("mobile_device_id")
    // Whitespace-only ids are skipped too, not sent as an empty header.
    if (!deviceId.isNullOrBlank()) {
      request =
        request.newBuilder().header(
          "X-Alnevio-Mobile-Device-Id",
          deviceId,
        ).build()
    }
    return chain.proceed(request)
  }
}
