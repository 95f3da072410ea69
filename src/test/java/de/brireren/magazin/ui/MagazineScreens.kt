package de.brireren.magazin.ui

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import de.brireren.common.data.MagazineStatus
import de.brireren.common.util.FileStorage
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.universal.MainActivity
import de.bundesliga.magazin.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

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
fun MainActivity.showMagazineScreen(destination: Int, args: Bundle): NavController {
    val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment).navController
    val graph = navController.navInflater.inflate(R.navigation.nav_graph_main)
    (graph.findNode(R.id.nav_graph_magazine) as NavGraph).setStartDestination(destination)
    graph.setStartDestination(R.id.nav_graph_magazine)
    navController.setGraph(graph, args)
    return navController
}

/** Runs the main looper, with real time for the app's background work, until [done]. */
fun waitFor(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("Timed out")
}
