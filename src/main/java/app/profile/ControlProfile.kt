// The settings page's open (app.cytalio.DisposableEffectHandler2) maps a cached profile through
// this function by reference; it is app.profiles' toControlProfile as a plain function.
package app.profile

import app.profiles.toControlProfile as controlProfileOf
import com.alnevio.mobile.features.qbot.QbotControlProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** The run state part of [response] (its id, status and transition); null for a profile with no bot id. */
fun toControlProfile(response: QbotProfileResponse): QbotControlProfile? = response.controlProfileOf()
