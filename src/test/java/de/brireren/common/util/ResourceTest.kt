/*
 * Checks how Resource builds errors from HTTP error bodies and how wrapped errors keep their
 * cause.
 */
package de.brireren.common.util

import com.squareup.moshi.JsonDataException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ResourceTest {

    @Test
    fun httpErrorBodyBecomesAnHttpErrorWithItsText() {
        // A non-empty body becomes an HttpError whose message is the body text.
        val error = Resource.fromErrorResponse("magazine not found".toResponseBody("text/plain".toMediaType()), "Not Found")
        assertTrue(error is Resource.Error.HttpError)
        assertEquals("magazine not found", error.message)
        // An empty body and a missing body both fall back to the given status message.
        assertEquals("Not Found", Resource.fromErrorResponse("".toResponseBody(), "Not Found").message)
        assertEquals("Not Found", Resource.fromErrorResponse(null, "Not Found").message)
    }

    @Test
    fun wrappedJsonErrorKeepsItsCause() {
        val cause = JsonDataException("Required value 'pdfPath' missing")
        // Wrapping a JsonError through fromError keeps the same exception object and its message.
        val wrapped = Resource.Error.Wrapped(Resource.Error.Wrapped.fromError(Resource.Error.JsonError(cause)))
        assertSame(cause, wrapped.exception)
        assertEquals(cause.message, wrapped.message)
        // ResourceEmpty converts to a throwable with a fixed message.
        assertEquals("No data available",
            Resource.Error.toThrowable(Resource.Error.ResourceEmpty).message)
    }
}
