package app.navigation

import javax.inject.Provider

/** The graph's provider of the app's router (key 102), which a feature's routes hold to reach it when they open. */
typealias RouterProvider = Provider<Any>
