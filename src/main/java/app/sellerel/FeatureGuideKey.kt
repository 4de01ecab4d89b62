package app.sellerel

import app.session.ConfigKey

/**
 * The remote configuration (QCS) key of the update feature guide: the guide step's check reads it
 * (GuideConfigChecker) and the graph registers it (FactoryProvider key 156). The key's name is the
 * guide's own id; its namespace is the one the other text configurations (sidebar banner, quick
 * start guide) use.
 */
internal val ChatName: ConfigKey = ConfigKey("alnevio-text", "update_feature_guide")
