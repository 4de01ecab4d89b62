package app.startup2

import app.account.AccountApi
import app.artifact.MobileAccessController
import app.audit.AuditLog
import app.automation.AutomationEntryPoint
import app.benefits.ActionDispatcher
import app.cache2.ArtifactCache
import app.cache2.MessageCache
import app.auth2.CaptchaTag
import app.auth3.AuthSessionInitializer
import app.auth3.AuthSessionManager
import app.auth3.SsoSessionStore
import app.chat.ArtifactTextPanel
import app.chat.ChatItemMarker
import app.chat.ChatMarker
import app.chat.DeviceManagementEntry
import app.chat.ListenerContract
import app.chat.NavRoutes
import app.chat.RenderMarker
import app.chat.SessionCallbacks
import app.chat.UiStateMarker
import app.chat.UiStateMarker2
import app.chat.ui.ComposerUploadCache
import app.components.ComponentEntryPoint
import app.core2.Providers
import app.core2.TaggedWrapper
import app.feedback.ApiClient
import app.feedback.NetworkConnectivityMonitor
import app.feedback.SseClient
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.liveactivity.LiveActivityRenderResult
import app.navigation.Navigator
import app.navigation.RouteMarker
import app.plans.PlanFetcher
import app.cytalio.AttachmentCache
import app.cytalio.DraftStore
import app.cytalio.PageRepository
import app.cytalio.PrefetchManager
import app.cytalio.ProfileCache
import app.cytalio.QbotAvatarCache
import app.cytalio.QbotCacheManager
import app.cytalio.QbotProfileRepository2
import app.cytalio.QbotRoutes
import app.cytalio.QbotStateMarker
import app.cytalio.SessionManager
import app.registration.RegistrationEntry
import app.session.SessionClock
import app.session2.ArtifactFileCache
import app.settings.SettingsNavigator
import app.voice4.StateMarker

/**
 * Root dependency graph for the app, built once per context. Each provider field below is created
 * in declaration order, and each init block runs at its place in that order, so a field can only
 * refer to fields above it when it is built.
 */
class AppComponent(val context: Ia.a_2) : OverlayUpdate, SsoSessionStore, RouteMarker, CaptchaTag, LiveActivityRenderResult, QbotStateMarker, SessionCallbacks, UiStateMarker2, RenderMarker, ChatMarker, UiStateMarker, ListenerContract, ChatItemMarker, AutomationEntryPoint, StateMarker, ComponentEntryPoint, SettingsNavigator, Ha.c_2,
    Ha.g_2,
    Ja.a_2 {

    /**
     * Self-reference handed to generated code that expects a component field rather than "this".
     */
    val appComponent: AppComponent = this

    /**
     * Every provider gets this component and an integer key; FactoryProvider uses the key to pick
     * which object to build, so keys must stay unique and must not be renumbered on their own.
     * Field order does not follow key order; keep each field tied to its key, not its position.
     */
    val settingsProvider: Ka.d_2 = Providers.scoped(this, 1)
    val storageProvider: Ka.d_2 = Providers.scoped(this, 0)
    val networkProvider: Ka.d_2 = Providers.scoped(this, 5)
    val clientProvider: Ka.d_2 = Providers.scoped(this, 6)
    val dispatcherProvider: Ka.d_2 = Providers.scoped(this, 4)
    val loggerProvider: Ka.d_2 = Providers.scoped(this, 17)
    val preferencesProvider: Ka.d_2 = Providers.scoped(this, 16)
    val databaseProvider: Ka.d_2 = Providers.scoped(this, 15)
    val cacheProvider: Ka.d_2 = Providers.scoped(this, 18)
    val configProvider: Ka.d_2 = Providers.scoped(this, 14)
    val authProvider: Ka.d_2 = Providers.scoped(this, 19)
    val sessionProvider: Ka.d_2 = Providers.scoped(this, 21)
    val tokenProvider: Ka.d_2 = Providers.scoped(this, 20)
    val userProvider: Ka.d_2 = Providers.scoped(this, 22)
    val repositoryFactory: Ka.d_2 = Providers.scoped(this, 23)
    val clockProvider: Ka.d_2 = Providers.scoped(this, 13)
    val fileProvider: Ka.d_2 = Providers.scoped(this, 12)
    val notifierProvider: Ka.d_2 = Providers.scoped(this, 11)
    val schedulerProvider: Ka.d_2 = Providers.scoped(this, 24)
    val parserProvider: Ka.d_2 = Providers.scoped(this, 10)
    val mapperProvider: Ka.d_2 = Providers.scoped(this, 26)
    val factoryProvider: Ka.d_2 = Providers.scoped(this, 27)
    val viewProvider: Ka.d_2 = Providers.scoped(this, 28)
    val routerProvider: Ka.d_2 = Providers.scoped(this, 29)
    /**
     * Empty holder created before its target exists, so providers declared between here and the
     * init block below can capture it. Calling get() on it before the init block binds it cannot
     * return the target.
     */
    val settingsHandlers: Ka.a_2 = Ka.a_2()
    val binding31: Ka.d_2 = Providers.scoped(this, 31)
    val cacheStore: Ka.d_2 = Providers.scoped(this, 30)
    val binding32: Ka.d_2 = Providers.scoped(this, 32)
    val binding35: Ka.d_2 = Providers.scoped(this, 35)
    val binding34: Ka.d_2 = Providers.scoped(this, 34)
    val binding37: Ka.d_2 = Providers.scoped(this, 37)
    val binding38: Ka.d_2 = Providers.scoped(this, 38)
    val binding39: Ka.d_2 = Providers.scoped(this, 39)
    val binding40: Ka.d_2 = Providers.scoped(this, 40)
    val binding36: Ka.d_2 = Providers.scoped(this, 36)
    val connectivityProvider: Ka.d_2 = Providers.scoped(this, 42)
    val binding45: Ka.d_2 = Providers.scoped(this, 45)
    val binding44: Ka.d_2 = Providers.scoped(this, 44)
    val binding43: Ka.d_2 = Providers.scoped(this, 43)
    val binding41: Ka.d_2 = Providers.scoped(this, 41)
    val binding33: Ka.d_2 = Providers.scoped(this, 33)
    val binding47: Ka.d_2 = Providers.scoped(this, 47)
    val binding48: Ka.d_2 = Providers.scoped(this, 48)
    val binding51: Ka.d_2 = Providers.scoped(this, 51)
    val binding52: Ka.d_2 = Providers.scoped(this, 52)
    val binding53: Ka.d_2 = Providers.scoped(this, 53)
    val binding50: Ka.d_2 = Providers.scoped(this, 50)
    val binding54: Ka.d_2 = Providers.scoped(this, 54)
    val binding55: Ka.d_2 = Providers.scoped(this, 55)
    val binding57: Ka.d_2 = Providers.scoped(this, 57)
    val binding56: Ka.d_2 = Providers.scoped(this, 56)
    val binding58: Ka.d_2 = Providers.scoped(this, 58)
    val binding49: Ka.d_2 = Providers.scoped(this, 49)
    val binding59: Ka.d_2 = Providers.scoped(this, 59)
    val binding46: Ka.d_2 = Providers.scoped(this, 46)
    val binding60: Ka.d_2 = Providers.scoped(this, 60)
    val binding61: Ka.d_2 = Providers.scoped(this, 61)
    val binding25: Ka.d_2 = Providers.scoped(this, 25)

    init {
        // Binds settingsHandlers to the builder for key 9. This must stay after every field that
        // key 9's object may ask for, and before anything calls get() on settingsHandlers.
        Ka.a_2.a(settingsHandlers, Ka.b_2.b(FactoryProvider(this, 9)))
    }

    /**
     * Wrapped with Ka.b_2.b instead of Providers.scoped; moving it to the other style may change
     * whether one instance is shared.
     */
    val binding62: Ka.d_2 = Ka.b_2.b(FactoryProvider(this, 62))
    val binding8: Ka.d_2 = Providers.scoped(this, 8)
    val binding63: Ka.d_2 = Providers.scoped(this, 63)
    val binding64: Ka.d_2 = Providers.scoped(this, 64)
    val binding65: Ka.d_2 = Ka.b_2.b(FactoryProvider(this, 65))
    val binding72: Ka.d_2 = Providers.scoped(this, 72)
    val binding74: Ka.d_2 = Providers.scoped(this, 74)
    val binding75: Ka.d_2 = Providers.scoped(this, 75)
    val binding73: Ka.d_2 = Providers.scoped(this, 73)
    val binding71: Ka.d_2 = Providers.scoped(this, 71)
    val binding70: Ka.d_2 = Providers.scoped(this, 70)
    val binding76: Ka.d_2 = Providers.scoped(this, 76)
    val binding77: Ka.d_2 = Providers.scoped(this, 77)
    val binding79: Ka.d_2 = Providers.scoped(this, 79)
    /**
     * Second deferred holder; same rule as settingsHandlers, bound to key 69 further down.
     */
    val binding69: Ka.a_2 = Ka.a_2()
    val binding78: Ka.d_2 = Providers.scoped(this, 78)
    val binding80: Ka.d_2 = Providers.scoped(this, 80)
    val binding81: Ka.d_2 = Providers.scoped(this, 81)
    val binding83: Ka.d_2 = Providers.scoped(this, 83)
    val binding84: Ka.d_2 = Providers.scoped(this, 84)
    val binding85: Ka.d_2 = Providers.scoped(this, 85)
    val binding82: Ka.d_2 = Providers.scoped(this, 82)
    val binding86: Ka.d_2 = Providers.scoped(this, 86)

    init {
        // Binds binding69 only after the providers declared above it exist.
        Ka.a_2.a(binding69, Ka.b_2.b(FactoryProvider(this, 69)))
    }

    val binding87: Ka.d_2 = Ka.b_2.b(FactoryProvider(this, 87))
    val binding68: Ka.d_2 = Providers.scoped(this, 68)
    val binding67: Ka.d_2 = Providers.scoped(this, 67)
    val binding66: Ka.d_2 = Providers.scoped(this, 66)
    val binding7: Ka.d_2 = Providers.scoped(this, 7)
    val binding89: Ka.d_2 = Providers.scoped(this, 89)
    val taskRunnerProvider: Ka.d_2 = Providers.scoped(this, 88)
    val binding90: Ka.d_2 = Providers.scoped(this, 90)
    val binding92: Ka.d_2 = Providers.scoped(this, 92)
    val binding93: Ka.d_2 = Providers.scoped(this, 93)
    val binding94: Ka.d_2 = Ka.b_2.b(FactoryProvider(this, 94))
    val binding96: Ka.d_2 = Providers.scoped(this, 96)
    val binding95: Ka.d_2 = Providers.scoped(this, 95)
    val binding97: Ka.d_2 = Providers.scoped(this, 97)
    val binding99: Ka.d_2 = Providers.scoped(this, 99)
    val binding101: Ka.d_2 = Providers.scoped(this, 101)
    val binding100: Ka.d_2 = Providers.scoped(this, 100)
    /**
     * Deferred holder for key 102, bound in a later init block, so providers in between may
     * capture it before it has a target.
     */
    val binding102: Ka.a_2 = Ka.a_2()
    val binding105: Ka.d_2 = Providers.scoped(this, 105)
    val binding104: Ka.d_2 = Providers.scoped(this, 104)
    val binding106: Ka.d_2 = Providers.scoped(this, 106)
    val binding108: Ka.d_2 = Providers.scoped(this, 108)
    val binding107: Ka.d_2 = Providers.scoped(this, 107)
    val binding113: Ka.d_2 = Providers.scoped(this, 113)
    val binding112: Ka.d_2 = Providers.scoped(this, 112)
    val binding115: Ka.d_2 = Providers.scoped(this, 115)
    val binding116: Ka.d_2 = Providers.scoped(this, 116)
    val binding114: Ka.d_2 = Providers.scoped(this, 114)
    val binding121: Ka.d_2 = Providers.scoped(this, 121)
    val binding120: Ka.d_2 = Providers.scoped(this, 120)
    val binding119: Ka.d_2 = Providers.scoped(this, 119)
    val binding122: Ka.d_2 = Providers.scoped(this, 122)
    val binding118: Ka.d_2 = Providers.scoped(this, 118)
    val binding117: Ka.d_2 = Providers.scoped(this, 117)
    val binding123: Ka.d_2 = Providers.scoped(this, 123)
    val binding124: Ka.d_2 = Providers.scoped(this, 124)
    val binding125: Ka.d_2 = Providers.scoped(this, 125)
    val binding111: Ka.d_2 = Providers.scoped(this, 111)
    val binding127: Ka.d_2 = Providers.scoped(this, 127)
    val binding126: Ka.d_2 = Providers.scoped(this, 126)
    val repositoryProvider: Ka.d_2 = Providers.scoped(this, 110)
    val binding109: Ka.d_2 = Providers.scoped(this, 109)
    val binding128: Ka.d_2 = Providers.scoped(this, 128)
    val binding130: Ka.d_2 = Providers.scoped(this, 130)
    val registrationProvider: Ka.d_2 = Providers.scoped(this, 129)
    val binding131: Ka.d_2 = Providers.scoped(this, 131)
    val binding132: Ka.d_2 = Providers.scoped(this, 132)
    val binding133: Ka.d_2 = Providers.scoped(this, 133)
    val binding135: Ka.d_2 = Providers.scoped(this, 135)
    val binding136: Ka.d_2 = Providers.scoped(this, 136)
    val registrationProvider2: Ka.d_2 = Providers.scoped(this, 134)
    val binding138: Ka.d_2 = Providers.scoped(this, 138)
    val binding137: Ka.d_2 = Providers.scoped(this, 137)
    val binding140: Ka.d_2 = Providers.scoped(this, 140)
    val binding139: Ka.d_2 = Providers.scoped(this, 139)
    val binding143: Ka.d_2 = Providers.scoped(this, 143)
    val binding142: Ka.d_2 = Providers.scoped(this, 142)
    val binding144: Ka.d_2 = Providers.scoped(this, 144)
    val binding141: Ka.d_2 = Providers.scoped(this, 141)
    val binding146: Ka.d_2 = Providers.scoped(this, 146)
    val binding147: Ka.d_2 = Providers.scoped(this, 147)
    val searchProvider: Ka.d_2 = Providers.scoped(this, 145)
    /**
     * Deferred holder for key 98; it is declared after binding102's holder but bound after it too.
     */
    val binding98: Ka.a_2 = Ka.a_2()
    val binding103: Ka.d_2 = Providers.scoped(this, 103)
    val binding148: Ka.d_2 = Providers.scoped(this, 148)

    init {
        // Binds binding102 before binding149 is built below; keep this block above that field.
        Ka.a_2.a(binding102, Ka.b_2.b(FactoryProvider(this, 102)))
    }

    val binding149: Ka.d_2 = Ka.b_2.b(FactoryProvider(this, 149))

    init {
        // Binds binding98 once all fields it may depend on, up to binding149, exist.
        Ka.a_2.a(binding98, Ka.b_2.b(FactoryProvider(this, 98)))
    }

    /**
     * Named as a cache provider but built from key 91 with the Ka.b_2.b wrapper, like binding62
     * and binding94.
     */
    val cacheProvider2: Ka.d_2 = Ka.b_2.b(FactoryProvider(this, 91))
    val binding3: Ka.d_2 = Providers.scoped(this, 3)
    val binding150: Ka.d_2 = Providers.scoped(this, 150)
    val binding151: Ka.d_2 = Providers.scoped(this, 151)
    val binding155: Ka.d_2 = Providers.scoped(this, 155)
    val binding154: Ka.d_2 = Providers.scoped(this, 154)
    val binding153: Ka.d_2 = Providers.scoped(this, 153)

    // Unscoped: a new instance on every get()
    val binding152: FactoryProvider = FactoryProvider(this, 152)
    val binding156: FactoryProvider = FactoryProvider(this, 156)

    val binding157: Ka.d_2 = Providers.scoped(this, 157)
    val binding159: Ka.d_2 = Providers.scoped(this, 159)
    val binding161: Ka.d_2 = Providers.scoped(this, 161)
    val binding162: Ka.d_2 = Providers.scoped(this, 162)
    val binding160: Ka.d_2 = Providers.scoped(this, 160)
    val binding163: Ka.d_2 = Providers.scoped(this, 163)
    val binding158: Ka.d_2 = Providers.scoped(this, 158)
    val binding164: Ka.d_2 = Providers.scoped(this, 164)
    val binding165: Ka.d_2 = Providers.scoped(this, 165)
    val binding166: Ka.d_2 = Providers.scoped(this, 166)
    val binding167: Ka.d_2 = Providers.scoped(this, 167)
    val binding168: Ka.d_2 = Providers.scoped(this, 168)
    val binding2: Ka.d_2 = Providers.scoped(this, 2)
    val binding170: Ka.d_2 = Providers.scoped(this, 170)
    val binding169: Ka.d_2 = Providers.scoped(this, 169)
    val binding171: Ka.d_2 = Providers.scoped(this, 171)
    val binding172: Ka.d_2 = Providers.scoped(this, 172)
    val binding173: Ka.d_2 = Providers.scoped(this, 173)
    val binding174: Ka.d_2 = Providers.scoped(this, 174)
    val binding175: Ka.d_2 = Providers.scoped(this, 175)
    val binding176: Ka.d_2 = Providers.scoped(this, 176)
    val binding178: Ka.d_2 = Providers.scoped(this, 178)
    val binding177: Ka.d_2 = Providers.scoped(this, 177)
    val binding180: Ka.d_2 = Providers.scoped(this, 180)
    val binding181: Ka.d_2 = Providers.scoped(this, 181)
    val binding185: Ka.d_2 = Providers.scoped(this, 185)
    val binding184: Ka.d_2 = Providers.scoped(this, 184)
    val binding183: Ka.d_2 = Providers.scoped(this, 183)
    val binding186: Ka.d_2 = Providers.scoped(this, 186)
    val binding187: Ka.d_2 = Providers.scoped(this, 187)
    val binding182: Ka.d_2 = Providers.scoped(this, 182)
    val binding188: Ka.d_2 = Providers.scoped(this, 188)
    val binding191: Ka.d_2 = Providers.scoped(this, 191)
    val binding192: Ka.d_2 = Providers.scoped(this, 192)
    val binding190: Ka.d_2 = Providers.scoped(this, 190)
    val binding189: Ka.d_2 = Providers.scoped(this, 189)
    val binding193: Ka.d_2 = Providers.scoped(this, 193)
    val binding195: Ka.d_2 = Providers.scoped(this, 195)
    val binding197: Ka.d_2 = Providers.scoped(this, 197)
    val binding196: Ka.d_2 = Providers.scoped(this, 196)
    val binding194: Ka.d_2 = Providers.scoped(this, 194)
    val binding198: Ka.d_2 = Providers.scoped(this, 198)
    val binding199: Ka.d_2 = Providers.scoped(this, 199)
    val binding201: Ka.d_2 = Providers.scoped(this, 201)
    val binding200: Ka.d_2 = Providers.scoped(this, 200)
    val binding203: Ka.d_2 = Providers.scoped(this, 203)
    val binding202: Ka.d_2 = Providers.scoped(this, 202)
    val binding205: Ka.d_2 = Providers.scoped(this, 205)
    val binding206: Ka.d_2 = Providers.scoped(this, 206)
    val binding204: Ka.d_2 = Providers.scoped(this, 204)
    val binding207: Ka.d_2 = Providers.scoped(this, 207)
    val binding208: Ka.d_2 = Providers.scoped(this, 208)
    val binding209: Ka.d_2 = Providers.scoped(this, 209)
    val binding211: Ka.d_2 = Providers.scoped(this, 211)
    val binding210: Ka.d_2 = Providers.scoped(this, 210)
    val binding212: Ka.d_2 = Providers.scoped(this, 212)
    val binding213: Ka.d_2 = Providers.scoped(this, 213)
    val binding215: Ka.d_2 = Providers.scoped(this, 215)
    val binding216: Ka.d_2 = Providers.scoped(this, 216)
    val binding214: Ka.d_2 = Providers.scoped(this, 214)
    val binding217: Ka.d_2 = Providers.scoped(this, 217)
    val binding219: Ka.d_2 = Providers.scoped(this, 219)
    val binding218: Ka.d_2 = Providers.scoped(this, 218)
    val binding220: Ka.d_2 = Providers.scoped(this, 220)
    val binding222: Ka.d_2 = Providers.scoped(this, 222)
    val binding221: Ka.d_2 = Providers.scoped(this, 221)
    val binding223: Ka.d_2 = Providers.scoped(this, 223)
    val binding224: Ka.d_2 = Providers.scoped(this, 224)
    val binding225: Ka.d_2 = Providers.scoped(this, 225)
    val binding226: Ka.d_2 = Providers.scoped(this, 226)
    val binding227: Ka.d_2 = Providers.scoped(this, 227)
    val binding228: Ka.d_2 = Providers.scoped(this, 228)
    val binding229: Ka.d_2 = Providers.scoped(this, 229)
    val binding230: Ka.d_2 = Providers.scoped(this, 230)
    val binding231: Ka.d_2 = Providers.scoped(this, 231)
    val binding232: Ka.d_2 = Providers.scoped(this, 232)


    /**
     * Each accessor casts the untyped provider result; a key bound to a different type fails here
     * at runtime with ClassCastException, not at compile time.
     */
    fun getRepository(): AccountApi = this.repositoryProvider.get() as AccountApi

    /**
     * Reads through the deferred holder, so it only works once the component's init blocks have
     * all run.
     */
    fun getSettings(): AuthSessionManager = this.settingsHandlers.get() as AuthSessionManager

    /**
     * Builds a new PlanFetcher on every call; only the ApiClient it wraps comes from a provider.
     */
    fun newPlanFetcher(): PlanFetcher = PlanFetcher(this.notifierProvider.get() as ApiClient)


    companion object {
        @JvmStatic
        fun newDataLoader(component: AppComponent): QbotProfileRepository2 {
            return QbotProfileRepository2(
                component.binding92.get() as ApiClient,
                component.settingsHandlers.get() as AuthSessionManager,
                component.binding93.get() as SseClient,
                PageRepository(
                    component.binding94.get() as MessageCache,
                    component.clientProvider.get() as B9.M_2
                ),
                component.binding95.get() as ProfileCache,
                component.taskRunnerProvider.get() as AttachmentCache,
                component.binding97.get() as DraftStore,
                component.binding78.get() as MobileAccessController,
                component.binding98.get() as SessionManager
            )
        }

        @JvmStatic
        fun newNavigator(component: AppComponent): UserAgentInterceptor {
            return UserAgentInterceptor(
                component.repositoryFactory.get() as UserAgentProvider,
                component.settingsProvider.get() as AuthSessionInitializer
            )
        }

        @JvmStatic
        fun newSessionHub(component: AppComponent): r7.J_2 {
            return r7.J_2.x(
                component.binding104.get() as Navigator,
                NavRoutes(3),
                component.binding106.get() as Navigator,
                component.binding107.get() as Navigator,
                component.binding109.get() as Navigator,
                component.binding128.get() as Navigator,
                *arrayOf<Navigator>(
                    component.registrationProvider.get() as DeviceManagementEntry,
                    component.binding131.get() as Navigator,
                    component.binding132.get() as Navigator,
                    component.binding133.get() as Navigator,
                    component.registrationProvider2.get() as RegistrationEntry,
                    component.binding137.get() as Navigator,
                    component.binding139.get() as Navigator,
                    component.binding141.get() as Navigator,
                    NavRoutes(0),


                    QbotRoutes(
                        component.binding102,
                        TaggedWrapper(component.repositoryProvider.get() as AccountApi),

                        SessionClock().apply {

                            // Reads repositoryProvider a second time; it is the same object as the
                            // one wrapped above only if that provider returns one shared instance.
                            repository = component.repositoryProvider.get() as AccountApi
                            // The file cache combines the artifact cache with an ActionDispatcher
                            // built here on each call.
                            fileCache = ArtifactFileCache(
                                component.cacheStore.get() as ArtifactCache,
                                ActionDispatcher(27, component.connectivityProvider.get() as NetworkConnectivityMonitor)
                            )
                        },
                        ArtifactTextPanel(),
                        component.searchProvider.get() as AuditLog,
                        component.binding78.get() as MobileAccessController,
                        component.binding98.get() as SessionManager
                    )
                )
            )
        }

        @JvmStatic
        fun newSyncUseCase(component: AppComponent): QbotCacheManager {
            return QbotCacheManager(
                component.taskRunnerProvider.get() as AttachmentCache,
                component.binding90.get() as ComposerUploadCache,
                component.cacheProvider2.get() as PrefetchManager,
                component.binding97.get() as DraftStore,
                component.binding101.get() as QbotAvatarCache,
                component.binding95.get() as ProfileCache
            )
        }
    }
}
