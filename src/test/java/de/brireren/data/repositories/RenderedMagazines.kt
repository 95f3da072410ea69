package de.brireren.data.repositories

import android.content.Context
import de.brireren.common.data.MagazinePage
import de.brireren.common.data.MagazineStatus
import de.brireren.common.util.FileStorage
import de.brireren.persistence.AppDatabase
import de.brireren.persistence.entities.MagazineEntity
import de.brireren.persistence.mapper.PageMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Stores magazine [id] as downloaded with its two pages rendered, as the page count of
 * PageRenderHelperTest.TwoPageRenderer has it.
 */
suspend fun AppDatabase.storeRenderedMagazine(context: Context, id: String) {
    val pdf = FileStorage.pdfFile(context, id).apply { writeText("%PDF") }
    getMagazineDao().insert(MagazineEntity(id, "Title $id", 1, "cover", "23/24", 1, true, null, pdf.path, MagazineStatus.VALID))
    getSinglePageDao().insertPages((1..2).map { number ->
        val file = FileStorage.getPageFile(context, id, MagazinePage.pageFileName(id, number)).apply { writeText("png") }
        PageMapper.toEntity(MagazinePage.create(id, number, file.path))
    })
}

/** Collects [flow] until the scope ends; the result waits for its next value that matches. */
fun <T> CoroutineScope.watch(flow: Flow<T>): suspend ((T) -> Boolean) -> T {
    val values = Channel<T>(Channel.UNLIMITED)
    launch(Dispatchers.IO) { flow.collect { values.send(it) } }
    return { matches ->
        withTimeout(5_000) {
            var value = values.receive()
            while (!matches(value)) value = values.receive()
            value
        }
    }
}
