/*
 * Renders every page of a magazine's local PDF to a PNG file and returns the page list wrapped in
 * a Resource, skipping pages whose file already exists. startRenderJob runs a render in the
 * background and keeps its Job in activeJobs under the magazine id until it completes.
 * getOrCreateFlow checks that map: with no job it renders directly, otherwise it waits for the job
 * and then calls renderPages, which finds the files written and only builds the list. isRendered
 * compares the count of stored page files with the PDF's page count.
 */
package de.brireren.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazinePage
import de.brireren.common.util.FileStorage
import de.brireren.common.util.Resource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object PageRenderHelper {

    /**
     * Keyed by magazine id and shared by IO threads and completion handlers, so a concurrent map
     * is used; an entry exists only while that magazine's render job runs.
     */
    private val activeJobs = ConcurrentHashMap<String, Job>()

    /**
     * ARGB_8888 takes 4 bytes per pixel, so a 408 x 528 page bitmap holds 861,696 bytes.
     */
    fun createWhiteBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // the canvas draws into the bitmap, so the page gets a white background
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return bitmap
    }

    /**
     * Emits Loading and then one result, with the work moved to the IO dispatcher by flowOn. The
     * map is read once, so a job registered after that read is not waited for.
     */
    suspend fun getOrCreateFlow(context: Context, magazine: Magazine): Flow<Resource<List<MagazinePage>>> = flow {
        emit(Resource.Loading)
        val result = activeJobs[magazine.id].let {
            // return rendered pages if already rendered
            if (it == null) renderPages(
                magazine,
                context
            ) else {
                // else wait until job is finished and return then
                suspendCoroutine<Resource<List<MagazinePage>>> { cont ->
                    it.invokeOnCompletion {
                        // runCatching passes any exception from renderPages into the resumed
                        // coroutine, so it surfaces in the flow instead of inside the completion
                        // handler.
                        cont.resumeWith(runCatching { renderPages(magazine, context) })
                    }
                }
            }
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Returns ResourceEmpty for a null localPath, Failed on the first IOException while writing a
     * PNG, and otherwise ForcedUpdate with one MagazinePage per PDF page in page order.
     */
    fun renderPages(
        magazine: Magazine,
        context: Context
    ): Resource<List<MagazinePage>> {
        Timber.d("startRender for ${magazine.id}")
        val pages = mutableListOf<MagazinePage>()
        val pdfRenderer =
            PdfRenderer(
                ParcelFileDescriptor.open(
                    File(magazine.localPath ?: return Resource.Error.ResourceEmpty),
                    ParcelFileDescriptor.MODE_READ_ONLY
                )
            )
        repeat(pdfRenderer.pageCount) {
            // PdfRenderer indexes pages from 0, while page files and MagazinePage numbers start at
            // 1.
            val pageNumber = it + 1
            val file = FileStorage.getPageFile(
                context,
                magazine.id,
                MagazinePage.pageFileName(magazine.id, pageNumber)
            )

            if (!file.exists()) {
                // load new page bitmap
                val pdfPage = pdfRenderer.openPage(it)
                // Size scales by densityDpi / 720 in integer math, multiplying first to keep
                // precision: a 612-point-wide page at 480 dpi gives 612 * 480 / 720 = 408 px.
                val bitmap = createWhiteBitmap(
                    pdfPage.width * context.resources.displayMetrics.densityDpi / 720,
                    pdfPage.height * context.resources.displayMetrics.densityDpi / 720
                )
                // With no clip or transform, the whole page is scaled to fill the bitmap.
                pdfPage.render(
                    bitmap,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next loop step opens another.
                pdfPage.close()

                try {
                    Timber.i("${magazine.id} page $pageNumber of ${pdfRenderer.pageCount} successfully rendered")
                    file.outputStream().use { outputStream ->
                        bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            100,
                            outputStream
                        )
                    }
                } catch (e: IOException) {
                    Timber.e(e)
                    // Pages written before the failure stay on disk and are skipped on the next
                    // call.
                    bitmap.recycle()
                    pdfRenderer.close()
                    return Resource.Error.Failed(e.message, e)
                }
                // Recycling after each page means only one page bitmap holds pixel memory at a
                // time.
                bitmap.recycle()
            }
            pages += MagazinePage.create(magazine.id, pageNumber, file.path)
        }
        pdfRenderer.close()
        Timber.d("${magazine.id} finished rendering")
        return Resource.ForcedUpdate(pages)
    }

    /**
     * The launched job is a child of the withContext scope, so this call suspends until rendering
     * and onResult have finished; onResult runs on an IO thread.
     */
    suspend fun startRenderJob(context: Context, magazine: Magazine, onResult: (Resource<List<MagazinePage>>) -> Unit) {
        withContext(Dispatchers.IO) {
            // A lazy start lets the job be stored in activeJobs before any rendering begins.
            val job = launch(start = CoroutineStart.LAZY) {
                val result = renderPages(magazine, context)
                onResult.invoke(result)
            }
            activeJobs[magazine.id] = job
            job.start()

            // remove after job is completed
            job.invokeOnCompletion { activeJobs.remove(magazine.id) }
        }
    }

    /**
     * Compares the number of page files with the PDF page count without checking file contents; a
     * null localPath counts as not rendered.
     */
    fun isRendered(
        context: Context,
        magazine: Magazine
    ): Boolean {
        val pdfRenderer = PdfRenderer(
            ParcelFileDescriptor.open(
                File(magazine.localPath ?: return false),
                ParcelFileDescriptor.MODE_READ_ONLY
            )
        )
        val storageDir = FileStorage.getMagazineDir(context, magazine.id)
        return try {
            // listFiles returns null when the directory is missing or cannot be read, and that
            // counts as not rendered.
            val pages = storageDir.listFiles(FileStorage.pageFileFilter(magazine.id))
            pages != null && pages.size == pdfRenderer.pageCount
        } catch (e: Exception) {
            Timber.e(e)
            false
        } finally {
            pdfRenderer.close()
        }
    }
}
