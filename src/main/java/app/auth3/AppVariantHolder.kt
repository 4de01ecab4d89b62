/*
 * Keeps the process-wide channel chosen by a string resource; read variant only after loadVariant,
 * since it stays uninitialized until then.
 */
package app.auth3

import android.content.Context
import com.alnevio.mobile.app.R

object AppVariantHolder {
    var variantName: String = ChannelHolder.DEFAULT.channelName
        private set
    lateinit var variant: ChannelHolder
        private set

    fun loadVariant(context: Context) {
        variantName =  context.getString(R.string.alnevio_channel)
        // Channel names missing from the map fall back to DEFAULT.
        variant = ChannelHolder.map[variantName] ?:ChannelHolder.DEFAULT
    }
}
