package app.belsaria

import androidx.compose.animation.BoundsProvider
import com.google.android.gms.internal.measurement.v1_2

class RelocationRunner(
   private val owner: DeviceStateRepository,
   private val request: BoundsProvider,
) {
   
   /**
    * Suspends until the call on the owner with the bounds returns.
    */
   suspend fun runRelocation() {
      v1_2.A(owner, request)
   }
}
