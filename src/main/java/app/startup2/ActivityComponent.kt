package app.startup2

import android.app.Activity
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The component of one activity: it reaches the app's graph, from which ActivityInjector sets
 * the activity's injected fields. An activity builds it from its application's component.
 */
class ActivityComponent(@JvmField val appComponent: AppComponent) : GeneratedComponent {
    companion object {
        @JvmStatic
        fun of(activity: Activity): ActivityComponent =
            ActivityComponent((activity.application as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
    }
}
