/*
 * Tests the more tab under Robolectric: the submenu built from bundled remote-config defaults, the
 * settings with the push switch and the hidden debug menu, and the debug menu's actions.
 * `showMainScreen` lets a test start directly at any destination of the main graph, and
 * `preference` finds an entry by its title anywhere in a preference screen. Because the tests
 * change the JVM-wide default locale, it is saved when the test class is made and restored after
 * each test. Clicks idle the main looper so that navigation, dialogs and toasts are done before
 * assertions.
 */
package de.brireren.universal.ui.submenu

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.brireren.common.data.MagazineStatus
import de.brireren.common.storage.DevMenuStorage
import de.brireren.data.repositories.MagazineRepositoryImpl
import de.brireren.download.DownloadHandlerImpl
import de.brireren.download.images.ImageDownloadHandler
import de.brireren.download.pdf.PdfDownloadHandler
import de.brireren.network.api.MagazineEndpoint
import de.brireren.network.api.MagazineService
import de.brireren.network.api.Network
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.universal.MainActivity
import de.brireren.universal.remote.RemoteConfig
import de.bundesliga.magazin.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Opens [destination] of nav_graph_main in the main activity, as its start. */
fun MainActivity.showMainScreen(destination: Int): NavController {
    // The graph is inflated anew because the start destination can only be changed before
    // `setGraph`. Setting it replaces the controller's graph and back stack.
    val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController
    val graph = navController.navInflater.inflate(R.navigation.nav_graph_main)
    graph.setStartDestination(destination)
    navController.setGraph(graph, null)
    // Idling completes the fragment transaction, so the start screen is shown when this returns.
    shadowOf(Looper.getMainLooper()).idle()
    return navController
}

/** The preference titled [title] of the screen of [fragment]. */
fun preference(fragment: Fragment, title: String): Preference =
    all((fragment as PreferenceFragmentCompat).preferenceScreen).let { all -> all.firstOrNull { it.title == title } ?: error("$title not in ${all.map { it.title }} of $fragment") }

/**
 * Depth-first flattening: a group is listed before its children, so category titles can be matched
 * as well as their entries.
 */
private fun all(group: PreferenceGroup): List<Preference> =
    (0 until group.preferenceCount).map { group.getPreference(it) }
        .flatMap { if (it is PreferenceGroup) listOf(it) + all(it) else listOf(it) }

/**
 * The more tab: the remote-config submenu (bundled defaults), the settings with push switch and
 * hidden debug menu, and the debug menu.
 */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new activity is made for each test, since JUnit builds a new instance of the class per
     * test method.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val locale = Locale.getDefault()

    @After
    fun tearDown() = Locale.setDefault(locale)

    /**
     * The screen shown is the nav host's primary navigation fragment; `!!` fails the test when
     * none is set.
     */
    private fun current(nav: NavController) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * The submenu screen is the single child fragment of the more tab; `single()` throws if there
     * are none or several.
     */
    private fun submenu(nav: NavController) = current(nav).childFragmentManager.fragments.single()

    private fun click(preference: Preference) {
        // Idling after the click lets any navigation, dialog or started activity settle before the
        // test inspects it.
        preference.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun submenuShowsTheDefaultsOfTheDeviceLanguageInAppEntriesOpenTheWebViewAndExternalOnesLeaveTheApp() {
        // With a German default locale the first four titles come from the German defaults.
        Locale.setDefault(Locale.GERMAN)
        val german = activity.showMainScreen(R.id.bottom_menu_item_more)
        assertEquals(listOf("Service", "Impressum", "Datenschutz", "Fanshop"),
            all((submenu(german) as PreferenceFragmentCompat).preferenceScreen).map { it.title.toString() }.take(4))

        Locale.setDefault(Locale.ENGLISH)
        // After switching to English, navigating to the tab again rebuilds the submenu, so the
        // entries now have English titles.
        val nav = german.also { it.navigate(R.id.bottom_menu_item_more) }
        shadowOf(Looper.getMainLooper()).idle()
        click(preference(submenu(nav), "Fan shop"))
        // An external entry leaves the app with an ACTION_VIEW intent instead of navigating.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://shop.example.com/", intent.dataString)

        // An in-app entry opens the submenu web screen, whose WebView loads the entry's URL.
        click(preference(submenu(nav), "Imprint"))
        assertEquals(R.id.fragment_submenu_web, nav.currentDestination!!.id)
        assertEquals("https://www.example.org/imprint?app=1",
            shadowOf(current(nav).requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // Back returns to the submenu before the settings entry is tried.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        click(preference(submenu(nav), "Settings"))
        assertEquals(R.id.fragment_settings, nav.currentDestination!!.id)
    }

    @Test
    fun pushSwitchFollowsTheNotificationPermission() {
        val nav = activity.showMainScreen(R.id.fragment_settings)
        val push = preference(current(nav), "Push messages")
        // Without the notification permission, tapping leaves the switch off and shows a dialog.
        // Its positive button then requests POST_NOTIFICATIONS.
        click(push)
        assertFalse((push as SwitchPreference).isChecked)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // After the permission is granted, the settings are opened again so the switch is built
        // with the new state. Each tap then flips Firebase Messaging's auto-init.
        nav.navigate(R.id.fragment_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val allowed = preference(current(nav), "Push messages")
        click(allowed)
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
        click(allowed)
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
    }

    @Test
    fun tenTapsOnTheVersionAndThePasswordOpenTheDebugMenu() {
        val nav = activity.showMainScreen(R.id.fragment_settings)
        fun enter(password: String) {
            // Ten taps on the version entry open the password dialog, whose view is an EditText.
            repeat(10) { click(preference(current(nav), "Version")) }
            val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
            (shadowOf(dialog).view as EditText).setText(password)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A wrong password leaves navigation on the settings screen; the right one opens the debug
        // menu.
        enter("wrong")
        assertEquals(R.id.fragment_settings, nav.currentDestination!!.id)
        enter("DEV_MODE_PASSWORD")
        assertEquals(R.id.fragment_debug_settings, nav.currentDestination!!.id)
    }

    @Test
    fun debugMenuChangesTheBackendAndResets() {
        val nav = activity.showMainScreen(R.id.fragment_debug_settings)
        val backend = preference(current(nav), "Backend") as DropDownPreference
        // Index 2 of the backend URL array is used. `callChangeListener` runs the same check a
        // user's pick would, and the value is stored only if the listener accepts it.
        val local = app.resources.getStringArray(R.array.dev_menu_backend_urls)[2]
        if (backend.callChangeListener(local)) backend.value = local
        // A Network built fresh from the stored dev-menu settings must use the picked backend as
        // its Retrofit base URL.
        assertEquals(local, Network(DevMenuStorage(app)).getRetrofit().baseUrl().toString())
        assertEquals("Local server (stubs/magazine-server)", backend.summary)

        // A reset must disable the dev menu and remove the stored backend key from the default
        // shared preferences.
        click(preference(current(nav), "Reset developer settings"))
        assertFalse(DevMenuStorage(app).isEnabled())
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
            .contains(app.getString(R.string.settings_developer_menu_backend_environment_key)))
    }

    @Test
    fun forceUpdateOffersEveryStoredMagazineItsUpdate() {
        val dao = AppDatabase.getDatabase(app).getMagazineDao()
        // The stored issue is VALID at version 5, the same version the server list serves below.
        runBlocking { dao.insert(MagazineEntity("m1", "Issue m1", 1, "c", "23/24", 5, true, null, "m1.pdf", MagazineStatus.VALID)) }
        val nav = activity.showMainScreen(R.id.fragment_debug_settings)
        click(preference(current(nav), "Force update of every magazine"))
        assertEquals("Forced Update for every Magazine", ShadowToast.getTextOfLatestToast())

        // The next refresh of the list, which still serves version 5, offers the update.
        val server = MockWebServer()
        // The mock server queues one response: a list with the same issue at the same version.
        server.enqueue(MockResponse().setBody(
            """[{"uuid":"m1","title":"Issue m1","date":1,"season":"23/24","last_modified":5,"published":true,"cover_url":"c"}]"""))
        val service = Retrofit.Builder().addConverterFactory(MoshiConverterFactory.create())
            .baseUrl(server.url("/")).build().create(MagazineService::class.java)
        val devMenuStorage = DevMenuStorage(app)
        // Real download handlers are used; only the network side is replaced by the mock server.
        val downloads = DownloadHandlerImpl(app, ImageDownloadHandler(app, CoroutineScope(Dispatchers.IO)),
            PdfDownloadHandler(app, CoroutineScope(Dispatchers.Main), devMenuStorage))
        runBlocking {
            // The scope's Job is cancelled before use, so work the repository launches in it is
            // cancelled before it starts. `fetchAndUpdate` itself runs to the end inside
            // runBlocking.
            MagazineRepositoryImpl(dao, AppDatabase.getDatabase(app).getPdfCoverDao(), downloads,
                MagazineEndpoint(devMenuStorage, service), CoroutineScope(Job().apply { cancel() })).fetchAndUpdate()
        }
        server.shutdown()
        // The status becomes UPDATE even though the served version has not changed, because the
        // forced update was requested beforehand.
        assertEquals(MagazineStatus.UPDATE, runBlocking { dao.getMagazine("m1")!!.magazine.status })
    }

    @Test
    fun anUnknownSubmenuKeyOfTheDebugMenuIsOnlyLogged() {
        // `commit` writes synchronously, so the unknown key is stored before remote config is
        // initialised and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.settings_developer_menu_submenu_key), "unknown").commit()
        RemoteConfig.initialize(app, DevMenuStorage(app), null)

        // Without a server the fetch fails; its listener reads the key's empty value.
        val end = System.currentTimeMillis() + 10_000
        while (FirebaseRemoteConfig.getInstance().info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET) {
            check(System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
        // Twenty rounds of idling let the fetch listener posted to the main looper run. The test
        // passes if that listener throws nothing and the status reads as a failure.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, FirebaseRemoteConfig.getInstance().info.lastFetchStatus)
    }
}
