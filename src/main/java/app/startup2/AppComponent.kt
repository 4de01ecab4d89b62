package app.startup2

import app.account.AccountApi
import app.artifact.MobileAccessController
import app.audit.AuditLog
import app.audit.AuditEventReporter
import app.audit.ScreenshotAuditMonitor
import app.audit.ScreenshotImageEncoder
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
import app.chat.ChatComponent
import app.chat.ChatMarker
import app.chat.DeviceManagementEntry
import app.chat.ListenerContract
import app.chat.ResourceEntryPoint
import app.account.SecondaryApi
import app.chat.NavRoutes
import app.chat.RenderMarker
import app.chat.SessionCallbacks
import app.chat.UiStateMarker
import app.chat.UiStateMarker2
import app.chat.ui.ComposerUploadCache
import app.components.ComponentEntryPoint
import app.PendingLaunchDeepLinkStore
import app.core2.Providers
import app.diagnostics.SettingsState
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import app.core2.TaggedWrapper
import app.feedback.ApiClient
import app.feedback.NetworkConnectivityMonitor
import app.feedback.SseClient
import app.feedback.UserAgentInterceptor
import app.feedback.UserAgentProvider
import app.liveactivity.LiveActivityController
import app.liveactivity.LiveActivityEntryPoint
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
import app.cytalio.QbotProfileEvents
import app.cytalio.QbotCacheManager
import app.cytalio.QbotProfileRepository2
import app.cytalio.QbotRoutes
import app.cytalio.QbotStateMarker
import app.session.SessionManager
import app.voiceregistration.VoiceSettingsRegistration as RegistrationEntry
import app.session.SessionClock
import app.session2.ArtifactFileCache
import app.session2.EnvironmentCatalog
import app.session2.EnvironmentRepository
import app.settings.SettingsNavigator
import app.voice4.StateMarker
import com.google.common.collect.ImmutableSet
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * Root dependency graph for the app, built once per context. Each provider field below is created
 * in declaration order, and each init block runs at its place in that order, so a field can only
 * refer to fields above it when it is built.
 */
class AppComponent(@JvmField val context: ApplicationContextModule) : StateMarker, LiveActivityEntryPoint,
    GeneratedComponent, ChatComponent, ResourceEntryPoint, app.automation.AutomationDependencies,
    app.chat.PreviewEntryPoint, app.auth3.SsoWebViewEntryPoint {

    /**
     * Self-reference handed to generated code that expects a component field rather than "this".
     */
    val appComponent: AppComponent = this

    /**
     * Every provider gets this component and an integer key; FactoryProvider uses the key to pick
     * which object to build, so keys must stay unique and must not be renumbered on their own.
     * Field order does not follow key order; keep each field tied to its key, not its position.
     */
    val settingsProvider: Provider<Any> = Providers.scoped(this, 1)
    @JvmField
    val storageProvider: Provider<Any> = Providers.scoped(this, 0)
    @JvmField
    val networkProvider: Provider<Any> = Providers.scoped(this, 5)
    @JvmField
    val clientProvider: Provider<Any> = Providers.scoped(this, 6)
    val dispatcherProvider: Provider<Any> = Providers.scoped(this, 4)
    val loggerProvider: Provider<Any> = Providers.scoped(this, 17)
    @JvmField
    val preferencesProvider: Provider<Any> = Providers.scoped(this, 16)
    val databaseProvider: Provider<Any> = Providers.scoped(this, 15)
    val cacheProvider: Provider<Any> = Providers.scoped(this, 18)
    val configProvider: Provider<Any> = Providers.scoped(this, 14)
    val authProvider: Provider<Any> = Providers.scoped(this, 19)
    val sessionProvider: Provider<Any> = Providers.scoped(this, 21)
    val tokenProvider: Provider<Any> = Providers.scoped(this, 20)
    val userProvider: Provider<Any> = Providers.scoped(this, 22)
    @JvmField
    val repositoryFactory: Provider<Any> = Providers.scoped(this, 23)
    val clockProvider: Provider<Any> = Providers.scoped(this, 13)
    val fileProvider: Provider<Any> = Providers.scoped(this, 12)
    @JvmField
    val notifierProvider: Provider<Any> = Providers.scoped(this, 11)
    val schedulerProvider: Provider<Any> = Providers.scoped(this, 24)
    val parserProvider: Provider<Any> = Providers.scoped(this, 10)
    @JvmField
    val mapperProvider: Provider<Any> = Providers.scoped(this, 26)
    @JvmField
    val factoryProvider: Provider<Any> = Providers.scoped(this, 27)
    @JvmField
    val viewProvider: Provider<Any> = Providers.scoped(this, 28)
    val routerProvider: Provider<Any> = Providers.scoped(this, 29)
    /**
     * Empty holder created before its target exists, so providers declared between here and the
     * init block below can capture it. Calling get() on it before the init block binds it cannot
     * return the target.
     */
    @JvmField
    val settingsHandlers: DelegateFactory<Any> = DelegateFactory()
    val binding31: Provider<Any> = Providers.scoped(this, 31)
    val cacheStore: Provider<Any> = Providers.scoped(this, 30)
    @JvmField
    val binding32: Provider<Any> = Providers.scoped(this, 32)
    val binding35: Provider<Any> = Providers.scoped(this, 35)
    @JvmField
    val binding34: Provider<Any> = Providers.scoped(this, 34)
    val binding37: Provider<Any> = Providers.scoped(this, 37)

    /** The names DeviceInfoProvider (Java) reads keys 34, 1 and 37 under. */
    @JvmField
    val mobileDeviceRepository: Provider<Any> = binding34
    @JvmField
    val authSessionInitializer: Provider<Any> = settingsProvider
    @JvmField
    val endpointConfig: Provider<Any> = binding37

    val binding38: Provider<Any> = Providers.scoped(this, 38)
    val binding39: Provider<Any> = Providers.scoped(this, 39)
    val binding40: Provider<Any> = Providers.scoped(this, 40)
    @JvmField
    val binding36: Provider<Any> = Providers.scoped(this, 36)
    @JvmField
    val connectivityProvider: Provider<Any> = Providers.scoped(this, 42)
    @JvmField
    val binding45: Provider<Any> = Providers.scoped(this, 45)
    val binding44: Provider<Any> = Providers.scoped(this, 44)
    val binding43: Provider<Any> = Providers.scoped(this, 43)
    @JvmField
    val binding41: Provider<Any> = Providers.scoped(this, 41)
    val binding33: Provider<Any> = Providers.scoped(this, 33)
    val binding47: Provider<Any> = Providers.scoped(this, 47)
    val binding48: Provider<Any> = Providers.scoped(this, 48)
    val binding51: Provider<Any> = Providers.scoped(this, 51)
    val binding52: Provider<Any> = Providers.scoped(this, 52)
    val binding53: Provider<Any> = Providers.scoped(this, 53)
    val binding50: Provider<Any> = Providers.scoped(this, 50)
    val binding54: Provider<Any> = Providers.scoped(this, 54)
    val binding55: Provider<Any> = Providers.scoped(this, 55)
    val binding57: Provider<Any> = Providers.scoped(this, 57)
    val binding56: Provider<Any> = Providers.scoped(this, 56)
    val binding58: Provider<Any> = Providers.scoped(this, 58)
    val binding49: Provider<Any> = Providers.scoped(this, 49)
    val binding59: Provider<Any> = Providers.scoped(this, 59)
    val binding46: Provider<Any> = Providers.scoped(this, 46)
    val binding60: Provider<Any> = Providers.scoped(this, 60)
    val binding61: Provider<Any> = Providers.scoped(this, 61)
    val binding25: Provider<Any> = Providers.scoped(this, 25)

    init {
        // Binds settingsHandlers to the builder for key 9. This must stay after every field that
        // key 9's object may ask for, and before anything calls get() on settingsHandlers.
        DelegateFactory.setDelegate(settingsHandlers, DoubleCheck.provider<Any>(FactoryProvider(this, 9)))
    }

    /**
     * Wrapped with DoubleCheck.provider instead of Providers.scoped; moving it to the other style may change
     * whether one instance is shared.
     */
    @JvmField
    val binding62: Provider<Any> = DoubleCheck.provider<Any>(FactoryProvider(this, 62))
    val binding8: Provider<Any> = Providers.scoped(this, 8)
    @JvmField
    val binding63: Provider<Any> = Providers.scoped(this, 63)
    val binding64: Provider<Any> = Providers.scoped(this, 64)
    val binding65: Provider<Any> = DoubleCheck.provider<Any>(FactoryProvider(this, 65))
    /** MainActivity's conversation list host: one holder of the list's cached composable, shared by every injection. */
    @JvmField
    val lazyValueHolderProvider: Provider<Any> = DoubleCheck.provider<Any>(Provider<Any> { app.chat.LazyValueHolder() })
    /** MainActivity's conversation detail host: a new cache of the detail view models for each injection (no key builds it). */
    @JvmField
    val sessionStoreProvider: Provider<Any> = Provider<Any> { app.chat.DetailCache() }
    val binding72: Provider<Any> = Providers.scoped(this, 72)
    val binding74: Provider<Any> = Providers.scoped(this, 74)
    val binding75: Provider<Any> = Providers.scoped(this, 75)
    val binding73: Provider<Any> = Providers.scoped(this, 73)
    @JvmField
    val binding71: Provider<Any> = Providers.scoped(this, 71)
    val binding70: Provider<Any> = Providers.scoped(this, 70)
    val binding76: Provider<Any> = Providers.scoped(this, 76)
    @JvmField
    val binding77: Provider<Any> = Providers.scoped(this, 77)
    val binding79: Provider<Any> = Providers.scoped(this, 79)
    /**
     * Second deferred holder; same rule as settingsHandlers, bound to key 69 further down.
     */
    val binding69: DelegateFactory<Any> = DelegateFactory()
    @JvmField
    val binding78: Provider<Any> = Providers.scoped(this, 78)
    @JvmField
    val binding80: Provider<Any> = Providers.scoped(this, 80)
    @JvmField
    val binding81: Provider<Any> = Providers.scoped(this, 81)
    @JvmField
    val binding83: Provider<Any> = Providers.scoped(this, 83)
    val binding84: Provider<Any> = Providers.scoped(this, 84)
    val binding85: Provider<Any> = Providers.scoped(this, 85)
    val binding82: Provider<Any> = Providers.scoped(this, 82)
    val binding86: Provider<Any> = Providers.scoped(this, 86)

    init {
        // Binds binding69 only after the providers declared above it exist.
        DelegateFactory.setDelegate(binding69, DoubleCheck.provider<Any>(FactoryProvider(this, 69)))
    }

    val binding87: Provider<Any> = DoubleCheck.provider<Any>(FactoryProvider(this, 87))
    @JvmField
    val binding68: Provider<Any> = Providers.scoped(this, 68)
    @JvmField
    val binding67: Provider<Any> = Providers.scoped(this, 67)
    @JvmField
    val binding66: Provider<Any> = Providers.scoped(this, 66)
    val binding7: Provider<Any> = Providers.scoped(this, 7)
    @JvmField
    val binding89: Provider<Any> = Providers.scoped(this, 89)
    @JvmField
    val taskRunnerProvider: Provider<Any> = Providers.scoped(this, 88)
    @JvmField
    val binding90: Provider<Any> = Providers.scoped(this, 90)
    @JvmField
    val binding92: Provider<Any> = Providers.scoped(this, 92)
    val binding93: Provider<Any> = Providers.scoped(this, 93)
    val binding94: Provider<Any> = DoubleCheck.provider<Any>(FactoryProvider(this, 94))
    val binding96: Provider<Any> = Providers.scoped(this, 96)
    @JvmField
    val binding95: Provider<Any> = Providers.scoped(this, 95)
    val binding97: Provider<Any> = Providers.scoped(this, 97)
    val binding99: Provider<Any> = Providers.scoped(this, 99)
    val binding101: Provider<Any> = Providers.scoped(this, 101)
    @JvmField
    val binding100: Provider<Any> = Providers.scoped(this, 100)
    /**
     * Deferred holder for key 102, bound in a later init block, so providers in between may
     * capture it before it has a target.
     */
    @JvmField
    val binding102: DelegateFactory<Any> = DelegateFactory()
    val binding105: Provider<Any> = Providers.scoped(this, 105)
    val binding104: Provider<Any> = Providers.scoped(this, 104)
    val binding106: Provider<Any> = Providers.scoped(this, 106)
    val binding108: Provider<Any> = Providers.scoped(this, 108)
    val binding107: Provider<Any> = Providers.scoped(this, 107)
    val binding113: Provider<Any> = Providers.scoped(this, 113)
    val binding112: Provider<Any> = Providers.scoped(this, 112)
    val binding115: Provider<Any> = Providers.scoped(this, 115)
    val binding116: Provider<Any> = Providers.scoped(this, 116)
    val binding114: Provider<Any> = Providers.scoped(this, 114)
    val binding121: Provider<Any> = Providers.scoped(this, 121)
    val binding120: Provider<Any> = Providers.scoped(this, 120)
    @JvmField
    val binding119: Provider<Any> = Providers.scoped(this, 119)
    val binding122: Provider<Any> = Providers.scoped(this, 122)
    @JvmField
    val binding118: Provider<Any> = Providers.scoped(this, 118)
    @JvmField
    val binding117: Provider<Any> = Providers.scoped(this, 117)
    @JvmField val environmentCatalogProvider: Provider<Any> = binding117
    val binding123: Provider<Any> = Providers.scoped(this, 123)
    val binding124: Provider<Any> = Providers.scoped(this, 124)
    val binding125: Provider<Any> = Providers.scoped(this, 125)
    @JvmField
    val binding111: Provider<Any> = Providers.scoped(this, 111)
    val binding127: Provider<Any> = Providers.scoped(this, 127)
    val binding126: Provider<Any> = Providers.scoped(this, 126)
    @JvmField
    val repositoryProvider: Provider<Any> = Providers.scoped(this, 110)
    val binding109: Provider<Any> = Providers.scoped(this, 109)
    val binding128: Provider<Any> = Providers.scoped(this, 128)
    @JvmField
    val binding130: Provider<Any> = Providers.scoped(this, 130)
    val registrationProvider: Provider<Any> = Providers.scoped(this, 129)
    val binding131: Provider<Any> = Providers.scoped(this, 131)
    val binding132: Provider<Any> = Providers.scoped(this, 132)
    val binding133: Provider<Any> = Providers.scoped(this, 133)
    val binding135: Provider<Any> = Providers.scoped(this, 135)
    val binding136: Provider<Any> = Providers.scoped(this, 136)
    val registrationProvider2: Provider<Any> = Providers.scoped(this, 134)
    val binding138: Provider<Any> = Providers.scoped(this, 138)
    val binding137: Provider<Any> = Providers.scoped(this, 137)
    @JvmField
    val binding140: Provider<Any> = Providers.scoped(this, 140)
    val binding139: Provider<Any> = Providers.scoped(this, 139)
    @JvmField
    val binding143: Provider<Any> = Providers.scoped(this, 143)
    @JvmField
    val binding142: Provider<Any> = Providers.scoped(this, 142)
    @JvmField
    val binding144: Provider<Any> = Providers.scoped(this, 144)
    val binding141: Provider<Any> = Providers.scoped(this, 141)
    @JvmField
    val binding146: Provider<Any> = Providers.scoped(this, 146)
    val binding147: Provider<Any> = Providers.scoped(this, 147)
    @JvmField
    val searchProvider: Provider<Any> = Providers.scoped(this, 145)
    /**
     * Deferred holder for key 98; it is declared after binding102's holder but bound after it too.
     */
    val binding98: DelegateFactory<Any> = DelegateFactory()
    @JvmField
    val binding103: Provider<Any> = Providers.scoped(this, 103)
    val binding148: Provider<Any> = Providers.scoped(this, 148)

    init {
        // Binds binding102 before binding149 is built below; keep this block above that field.
        DelegateFactory.setDelegate(binding102, DoubleCheck.provider<Any>(FactoryProvider(this, 102)))
    }

    val binding149: Provider<Any> = DoubleCheck.provider<Any>(FactoryProvider(this, 149))

    init {
        // Binds binding98 once all fields it may depend on, up to binding149, exist.
        DelegateFactory.setDelegate(binding98, DoubleCheck.provider<Any>(FactoryProvider(this, 98)))
    }

    /**
     * Named as a cache provider but built from key 91 with the DoubleCheck.provider wrapper, like binding62
     * and binding94.
     */
    @JvmField
    val cacheProvider2: Provider<Any> = DoubleCheck.provider<Any>(FactoryProvider(this, 91))
    @JvmField
    val binding3: Provider<Any> = Providers.scoped(this, 3)
    @JvmField
    val binding150: Provider<Any> = Providers.scoped(this, 150)
    val binding151: Provider<Any> = Providers.scoped(this, 151)
    val binding155: Provider<Any> = Providers.scoped(this, 155)
    val binding154: Provider<Any> = Providers.scoped(this, 154)
    val binding153: Provider<Any> = Providers.scoped(this, 153)

    // Unscoped: a new instance on every get()
    val binding152: FactoryProvider = FactoryProvider(this, 152)
    val binding156: FactoryProvider = FactoryProvider(this, 156)

    val binding157: Provider<Any> = Providers.scoped(this, 157)
    @JvmField
    val binding159: Provider<Any> = Providers.scoped(this, 159)
    val binding161: Provider<Any> = Providers.scoped(this, 161)
    val binding162: Provider<Any> = Providers.scoped(this, 162)
    @JvmField
    val binding160: Provider<Any> = Providers.scoped(this, 160)
    val binding163: Provider<Any> = Providers.scoped(this, 163)
    val binding158: Provider<Any> = Providers.scoped(this, 158)
    @JvmField
    val binding164: Provider<Any> = Providers.scoped(this, 164)
    @JvmField
    val binding165: Provider<Any> = Providers.scoped(this, 165)
    @JvmField
    val binding166: Provider<Any> = Providers.scoped(this, 166)
    val binding167: Provider<Any> = Providers.scoped(this, 167)
    val binding168: Provider<Any> = Providers.scoped(this, 168)
    val binding2: Provider<Any> = Providers.scoped(this, 2)
    val binding170: Provider<Any> = Providers.scoped(this, 170)
    val binding169: Provider<Any> = Providers.scoped(this, 169)
    val binding171: Provider<Any> = Providers.scoped(this, 171)
    val binding172: Provider<Any> = Providers.scoped(this, 172)
    val binding173: Provider<Any> = Providers.scoped(this, 173)
    @JvmField
    val binding174: Provider<Any> = Providers.scoped(this, 174)
    @JvmField
    val binding175: Provider<Any> = Providers.scoped(this, 175)
    @JvmField
    val binding176: Provider<Any> = Providers.scoped(this, 176)
    @JvmField
    val binding178: Provider<Any> = Providers.scoped(this, 178)
    @JvmField
    val binding177: Provider<Any> = Providers.scoped(this, 177)
    @JvmField
    val binding180: Provider<Any> = Providers.scoped(this, 180)
    val binding181: Provider<Any> = Providers.scoped(this, 181)
    @JvmField
    val binding185: Provider<Any> = Providers.scoped(this, 185)
    val binding184: Provider<Any> = Providers.scoped(this, 184)
    @JvmField
    val binding183: Provider<Any> = Providers.scoped(this, 183)
    val binding186: Provider<Any> = Providers.scoped(this, 186)
    @JvmField
    val binding187: Provider<Any> = Providers.scoped(this, 187)
    @JvmField
    val binding182: Provider<Any> = Providers.scoped(this, 182)
    val binding188: Provider<Any> = Providers.scoped(this, 188)
    val binding191: Provider<Any> = Providers.scoped(this, 191)
    val binding192: Provider<Any> = Providers.scoped(this, 192)
    val binding190: Provider<Any> = Providers.scoped(this, 190)
    @JvmField
    val binding189: Provider<Any> = Providers.scoped(this, 189)
    @JvmField
    val binding193: Provider<Any> = Providers.scoped(this, 193)
    val binding195: Provider<Any> = Providers.scoped(this, 195)
    val binding197: Provider<Any> = Providers.scoped(this, 197)
    val binding196: Provider<Any> = Providers.scoped(this, 196)
    @JvmField
    val binding194: Provider<Any> = Providers.scoped(this, 194)
    val binding198: Provider<Any> = Providers.scoped(this, 198)
    @JvmField
    val binding199: Provider<Any> = Providers.scoped(this, 199)
    @JvmField
    val binding201: Provider<Any> = Providers.scoped(this, 201)
    val binding200: Provider<Any> = Providers.scoped(this, 200)
    val binding203: Provider<Any> = Providers.scoped(this, 203)
    val binding202: Provider<Any> = Providers.scoped(this, 202)
    @JvmField
    val binding205: Provider<Any> = Providers.scoped(this, 205)
    @JvmField
    val binding206: Provider<Any> = Providers.scoped(this, 206)
    val binding204: Provider<Any> = Providers.scoped(this, 204)
    val binding207: Provider<Any> = Providers.scoped(this, 207)
    val binding208: Provider<Any> = Providers.scoped(this, 208)
    @JvmField
    val binding209: Provider<Any> = Providers.scoped(this, 209)

    /*
     * MainActivity's five step tasks (ActivityInjector collects them into its set of StepTasks): the keys of the
     * 200 block that no other binding reads, 204 and 207 being the built HostStep (a StepTask).
     */
    @JvmField val firstStepTaskProvider: Provider<Any> = binding200
    @JvmField val secondStepTaskProvider: Provider<Any> = binding202
    @JvmField val thirdStepTaskProvider: Provider<Any> = binding204
    @JvmField val fourthStepTaskProvider: Provider<Any> = binding207
    @JvmField val fifthStepTaskProvider: Provider<Any> = binding208

    /** The QCS session manager (key 68) and the event tracker (key 71) under the names the session view model's factory reads. */
    @JvmField val sessionManagerProvider: Provider<Any> = binding68
    @JvmField val eventTrackerProvider: Provider<Any> = binding71
    val binding211: Provider<Any> = Providers.scoped(this, 211)
    @JvmField
    val binding210: Provider<Any> = Providers.scoped(this, 210)
    @JvmField
    val binding212: Provider<Any> = Providers.scoped(this, 212)
    @JvmField
    val binding213: Provider<Any> = Providers.scoped(this, 213)
    val binding215: Provider<Any> = Providers.scoped(this, 215)
    val binding216: Provider<Any> = Providers.scoped(this, 216)
    @JvmField
    val binding214: Provider<Any> = Providers.scoped(this, 214)
    @JvmField
    val binding217: Provider<Any> = Providers.scoped(this, 217)
    val binding219: Provider<Any> = Providers.scoped(this, 219)
    @JvmField
    val binding218: Provider<Any> = Providers.scoped(this, 218)
    @JvmField
    val binding220: Provider<Any> = Providers.scoped(this, 220)
    @JvmField
    val binding222: Provider<Any> = Providers.scoped(this, 222)
    @JvmField
    val binding221: Provider<Any> = Providers.scoped(this, 221)
    @JvmField
    val binding223: Provider<Any> = Providers.scoped(this, 223)
    @JvmField
    val binding224: Provider<Any> = Providers.scoped(this, 224)
    @JvmField
    val binding225: Provider<Any> = Providers.scoped(this, 225)
    @JvmField
    val binding226: Provider<Any> = Providers.scoped(this, 226)
    @JvmField
    val binding227: Provider<Any> = Providers.scoped(this, 227)
    @JvmField
    val binding228: Provider<Any> = Providers.scoped(this, 228)
    @JvmField
    val binding229: Provider<Any> = Providers.scoped(this, 229)
    @JvmField
    val binding230: Provider<Any> = Providers.scoped(this, 230)
    val binding231: Provider<Any> = Providers.scoped(this, 231)
    val binding232: Provider<Any> = Providers.scoped(this, 232)

    /** The appearance setting the activities are injected with; one per app. */
    @JvmField
    val settingsStateProvider: Provider<Any> = DoubleCheck.provider<Any>(
        Provider<Any> { SettingsState(ApplicationContextModule_ProvideContextFactory.provideContext(context)) }
    )

    /** The screenshot audit MainActivity starts for a ready signed-in session; one per app. */
    @JvmField
    val screenshotAuditMonitorProvider: Provider<Any> = DoubleCheck.provider<Any>(
        Provider<Any> {
            ScreenshotAuditMonitor(
                ApplicationContextModule_ProvideContextFactory.provideContext(context), ScreenshotImageEncoder(),
                searchProvider.get() as AuditEventReporter
            )
        }
    )

    /** The launch deep link MainActivity stashes until a signed-in session routes it; one per app. */
    @JvmField
    val pendingLaunchDeepLinkStore: PendingLaunchDeepLinkStore = PendingLaunchDeepLinkStore()

    /** The auth session service LoginActivity is injected with (app.auth3's session manager; an injection is never null). */
    @JvmField val authSessionProvider: Provider<Any?> = Provider<Any?> { settingsHandlers.get() as AuthSessionManager }


    /**
     * Each accessor casts the untyped provider result; a key bound to a different type fails here
     * at runtime with ClassCastException, not at compile time.
     */
    fun getRepository(): AccountApi = this.repositoryProvider.get() as AccountApi

    /** The credit grant controller (key 29), as DeviceScreens.rememberUploadRepository reads it. */
    fun UploadRepository(): app.benefits.CreditGrantController = this.routerProvider.get() as app.benefits.CreditGrantController

    /** The connectivity monitor (key 42), as DeviceScreens.rememberHistoryStore reads it. */
    fun HistoryStore(): NetworkConnectivityMonitor = this.connectivityProvider.get() as NetworkConnectivityMonitor

    override fun liveActivityController(): LiveActivityController = this.binding49.get() as LiveActivityController

    /** The diagnostic logger (key 16), as the SSO web view's entry point reads it. */
    override fun analyticsLogger(): app.diagnostics.DiagnosticLogger = this.preferencesProvider.get() as app.diagnostics.DiagnosticLogger

    /** The SSO login manager (key 182, as ActivityInjector hands it to the sign-in and main activities), as the SSO web view's entry point reads it. */
    override fun ssoLoginHelper(): app.auth3.SsoLoginManager = this.binding182.get() as app.auth3.SsoLoginManager

    /** The session history repository (key 126), as the VM resource sheet reads it. */
    override fun sourceRepository(): SecondaryApi = this.binding126.get() as SecondaryApi

    /** The User-Agent provider (key 23), as the sandbox preview's entry point reads it. */
    @Suppress("UNCHECKED_CAST")
    override fun getRepositoryFactory(): Provider<UserAgentProvider> = repositoryFactory as Provider<UserAgentProvider>

    /** The environment list (key 117) and its repository (key 118), as the chat screens' entry point reads them. */
    fun environmentCatalog(): EnvironmentCatalog = this.binding117.get() as EnvironmentCatalog

    fun environmentRepository(): EnvironmentRepository = this.binding118.get() as EnvironmentRepository

    /**
     * What AttentionActionJob reads from the graph: the session manager, the attention action handler (key 173), the
     * live-activity controller (key 49) and the live token manager (key 46).
     */
    fun authSessionManager(): AuthSessionManager = getSettings()
    val performTaskAttentionAction: Provider<Any> get() = binding173
    val vendorTransportClient: Provider<Any> get() = binding49
    val authSessionRepository: Provider<Any> get() = binding46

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
                    component.clientProvider.get() as Moshi
                ),
                component.binding95.get() as ProfileCache,
                component.taskRunnerProvider.get() as AttachmentCache,
                component.binding97.get() as DraftStore,
                component.binding78.get() as MobileAccessController,
                component.binding98.get() as QbotProfileEvents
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
        fun newSessionHub(component: AppComponent): ImmutableSet<Navigator> {
            return ImmutableSet.of<Navigator>(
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
                                ActionDispatcher(27, component.connectivityProvider.get() as NetworkConnectivityMonitor) as () -> Boolean
                            )
                        },
                        ArtifactTextPanel(),
                        component.searchProvider.get() as AuditLog,
                        component.binding78.get() as MobileAccessController,
                        component.binding98.get() as QbotProfileEvents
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
