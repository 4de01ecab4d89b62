package app.feedback

import Ld.E_2
import Ld.t_2
import Qd.f_2
import app.diagnostics.EncryptedPrefsStore

class DeviceIdInterceptor(val encryptedStore: EncryptedPrefsStore) : t_2 {

  override fun a(chain: f_2): E_2 {
    var request = chain.e
    val deviceId = encryptedStore.get("mobile_device_id")
    // The device id header is added only when a non-blank id is stored; otherwise the request
    // passes unchanged.
    if (!deviceId.isNullOrBlank()) {
      request =
        request.c().f0(
          "X-Alnevio-Mobile-Device-Id",
          deviceId,
        ).B()
    }
    return chain.b(request)
  }
}
