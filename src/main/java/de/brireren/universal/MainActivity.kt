/*
 * onCreate registers the layout's views with the base class, then sets up the toolbar, the
 * view-model observers and the navigation controller, in that order. The controller is assigned
 * during onCreate, which comes before the deeplink handling in onResume that depends on it.
 * onResume and onPause pair starting and stopping the application's network helper. onPause also
 * removes the layout listener that onCreate added. On each resume a copy of the activity intent
 * goes through DeeplinkHandler, and the result selects the tab to open.
 */
package de.brireren.universal

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import dagger.hilt.android.AndroidEntryPoint
import de.bundesliga.magazin.R
import de.brireren.common.push.OnboardingTrigger
import de.brireren.common.push.PushHandler
import de.brireren.common.push.deeplink.DeeplinkHandler
import de.brireren.common.util.NavigationHelper
import de.brireren.magazin.ui.base.PermissionActivity
import de.brireren.magazin.ui.rating.RatingManager
import de.brireren.magazin.ui.rating.RatingPrompt
import de.brireren.universal.databinding.ActivityMainBinding
import de.brireren.universal.rating.AppLifecycleTimer
import de.brireren.universal.ui.HomeArgs
import javax.inject.Inject

/**
 * Hosts the bottom navigation, toolbar and navigation graph, handles deeplinks and shows the
 * rating prompt.
 */
@AndroidEntryPoint(PermissionActivity::class)
class MainActivity : Hilt_MainActivity(), RatingPrompt {
    @Inject lateinit var appLifecycleTimer: AppLifecycleTimer
    @Inject lateinit var ratingManager: RatingManager
    @Inject lateinit var pushHandler: PushHandler
    @Inject lateinit var deeplinkHandler: DeeplinkHandler

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Views go to the base-class setters first, because later steps such as setupNavController
        // read them back through accessors like bottomNavigationView().
        bindViews(binding)

        setupToolbar()
        observeViewModels()

        setupNavController()

        // Used to trigger onboarding
        layoutListener =
            ViewTreeObserver.OnGlobalLayoutListener { pushHandler.handleOnboarding(OnboardingTrigger.APP) }
        // A global layout listener fires on every layout pass, so handleOnboarding can be called
        // many times while it stays registered.
        contentView().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onResume() {
        super.onResume()
        (application as? DflApplication)?.networkMonitor?.start()
        // The handler gets a copy built with Intent(intent), not the activity's own intent object.
        // A null result makes handleDeeplink fall back to getIntent().
        handleDeeplink(deeplinkHandler.handleIntent(Intent(intent)))
    }

    override fun onPause() {
        super.onPause()
        (application as? DflApplication)?.networkMonitor?.stop()
        contentView().viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()

    override fun showRatingPrompt() {
        // The request carries the time the lifecycle timer has measured so far.
        ratingManager.show(this, RatingManager.Trigger.RatingRequest(appLifecycleTimer.getElapsedTime()))
    }

    private fun handleDeeplink(intent: Intent?) {
        val originalIntent = intent ?: getIntent()
        // Nothing happens without a "deeplink" extra. With both "deeplink_app" and "deeplink_web",
        // both branches run and the home navigation comes last.
        if (originalIntent.hasExtra("deeplink")) {
            if (originalIntent.hasExtra("deeplink_app")) {
                // Clears the loading state before switching to the magazine tab.
                mainViewModel().setLoading(false)
                NavigationHelper.navigate(
                    navController,
                    de.brireren.universal.ui.webview.WebViewNavigation.magazine(),
                )
            }
            if (originalIntent.hasExtra("deeplink_web")) {
                navController.navigate(
                    R.id.bottom_menu_item_home,
                    HomeArgs(
                            originalIntent.getStringExtra("deeplink_web")
                        )
                        .toBundle(),
                )
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarActivityMain)
        setupActionBar()
    }

    private fun setupNavController() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                as NavHostFragment
        // Ties bottom-navigation selection to the nav controller, so tapping an item navigates and
        // the highlighted item follows destination changes.
        NavigationUI.setupWithNavController(
            bottomNavigationView(),
            navHostFragment.navController,
        )
        navController = navHostFragment.navController
    }

    private fun observeViewModels() {
        // Each LiveData has two observers bound to this activity's lifecycle, and both get every
        // emitted value.
        mainViewModel().navigationEvents().observe(this, navigationObserver())
        mainViewModel().uiState().observe(this, uiObserver())
        mainViewModel().uiState().observe(this, stateObserver())
        mainViewModel().navigationEvents().observe(this, eventObserver())
    }

    private fun bindViews(binding: ActivityMainBinding) {
        setRootLayout(binding.root)
        setBottomNavigationView(binding.navBottomViewActivityMain)
        setLogoFrameLayout(binding.toolbarFrameLayoutLogo)
        setToolbar(binding.toolbarActivityMain)
        setNavHostContainer(binding.navHostFragmentActivityMain)
        setTabLayout(binding.tabLayoutActivityMain)
        setSearchFilterButton(binding.searchFilterButton)
    }
}
