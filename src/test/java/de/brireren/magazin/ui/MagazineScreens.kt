package de.brireren.magazin.ui

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import de.brireren.common.data.MagazineStatus
import de.brireren.common.util.FileStorage
import de.brireren.data.repositories.storeRenderedMagazine
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.entities.PdfImageEntity
import de.brireren.persistence.entities.PdfTextEntity
import de.brireren.universal.MainActivity
import de.bundesliga.magazin.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stores the downloaded issue [id] ("Title [id]", two rendered pages) with its [texts] and
 * [images] in the app's database, the one its Hilt module provides.
 */
fun storeIssue(id: String, texts: List<PdfTextEntity> = emptyList(), images: List<PdfImageEntity> = emptyList()) = runBlocking {
    val db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication())
    db.storeRenderedMagazine(RuntimeEnvironment.getApplication(), id)
    db.getMagazineDao().insertTexts(texts)
    db.getPdfImageDao().insertImages(images)
}

/**
 * Starts MainActivity with the magazine graph at [destination] with [args]. The viewer
 * (fragment_magazine, #14) is a plain fragment here, so a test sees where its screen leads.
 */
fun openScreen(destination: Int, args: Bundle): Pair<MainActivity, NavController> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController
    navController.startAt(destination, args) { magazineGraph ->
        magazineGraph.findNode(R.id.fragment_magazine)?.let { it.parent?.remove(it) }
        magazineGraph.addDestination(FragmentNavigator.Destination(navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)).apply {
            id = R.id.fragment_magazine
            setClassName(Fragment::class.java.name)
        })
    }
    shadowOf(Looper.getMainLooper()).idle()
    return activity to navController
}

/** Sets the app's graph, the magazine graph ([change]d first) starting at [destination] with [args]. */
fun NavController.startAt(destination: Int, args: Bundle, change: (NavGraph) -> Unit = {}) {
    val graph = navInflater.inflate(R.navigation.nav_graph_main)
    val magazineGraph = graph.findNode(R.id.nav_graph_magazine) as NavGraph
    change(magazineGraph)
    magazineGraph.setStartDestination(destination)
    graph.setStartDestination(R.id.nav_graph_magazine)
    setGraph(graph, args)
}

/** Lets the app run (main looper and its background work) until [condition] holds. */
fun waitUntil(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not met")
}

/**
 * Stores issue [id] as downloaded in the app's database (the one its Hilt graph holds); its PDF is
 * the first sample issue of the stand-in magazine server (three pages), or none without [withPdf].
 */
fun storeIssue(context: Context, id: String, withPdf: Boolean = true) {
    val pdf = if (withPdf) File("stubs/magazine-server/sample/2024-01/magazine.pdf")
        .copyTo(FileStorage.pdfFile(context, id), overwrite = true).path else null
    runBlocking {
        AppDatabase.getDatabase(context).getMagazineDao()
            .insert(MagazineEntity(id, "Issue $id", 1, "cover", "2023/24", 1, true, null, pdf, MagazineStatus.VALID))
    }
}

/** Navigates the activity's navigation host to [destination] of nav_graph_magazine with [args], as its start. */
fun MainActivity.showMagazineScreen(destination: Int, args: Bundle): NavController =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController
        .also { it.startAt(destination, args) }

/** Runs the main looper, with real time for the app's background work, until [done]. */
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("Timed out")
}
