package de.brireren.common.util

import okhttp3.ResponseBody

/**
 * Result of loading data: still loading, the data, or an error.
 */
sealed class Resource<out T> {

    /** The data is being loaded. */
    object Loading : Resource<Nothing>()

    /** The data was loaded. */
    data class ForcedUpdate<out T>(val data: T) : Resource<T>()

    /**
     * Loading failed.
     *
     * @property message description of the failure, if any
     * @property exception the cause, if any
     */
    sealed class Error(val message: String? = null, val exception: Throwable? = null) : Resource<Nothing>() {
        /** There is nothing to show. */
        object ResourceEmpty : Error("No data available")

        /** There is no network connection. */
        object NoNetwork : Error("No network connection")

        /** A downloaded file is missing. */
        object NotFound : Error("File not found")

        /** The device has too little free memory for a download. */
        object NotEnoughMemory : Error("Not enough memory")

        /** The device has too little storage space for a download. */
        object InsufficientSpace : Error("Insufficient storage space")

        /** The images of a magazine could not be loaded. */
        object ImagesNotAvailable : Error("Images not available")

        /** The file to download is already there. */
        object AlreadyExists : Error("File already exists")

        /** A newer version of the magazine is available. */
        object Update : Error("Update available")

        /** The server answered with an error. */
        class HttpError(message: String) : Error(message)

        /** The server's answer could not be parsed. */
        class JsonError(exception: Throwable) : Error(exception.message, exception)

        /** Any other failure. */
        class Generic(val title: String? = null, message: String? = null, exception: Throwable? = null) :
            Error(message, exception)

        /** A failure with a title and an optional text to show. */
        class Message(val errorTitle: String, val errorMessage: String? = null) : Error(errorMessage ?: errorTitle)

        /** Reading or writing a file failed. */
        class Failed(message: String?, exception: Throwable? = null) : Error(message, exception)

        /** The download service reported a failure. */
        class Download(val reason: String) : Error(reason) {
            companion object {
                /** Text for the log describing [error]. */
                fun describe(error: Error): String = "${error.javaClass.simpleName}: ${error.message}"
            }
        }

        /** A document could not be opened. */
        class Open(message: String) : Error(message)

        /** A downloaded magazine is damaged. */
        class Corrupted(message: String) : Error(message)

        /** A link in a document points nowhere the app knows. */
        class UnknownLink(val url: String) : Error("Unknown link: $url")

        /** An error of an earlier step, carried as its [exception]. */
        class Wrapped(exception: Throwable) : Error(exception.message, exception) {
            companion object {
                fun fromError(error: Error): Throwable = toThrowable(error)
            }
        }

        companion object {
            /** The cause of [error], or an exception with its message. */
            fun toThrowable(error: Error): Throwable =
                error.exception ?: IllegalStateException(error.message ?: error.javaClass.simpleName)
        }
    }

    companion object {
        /**
         * The error for an unsuccessful HTTP response: the text of its [errorBody], or the
         * response's status [message] when the body is empty.
         */
        fun fromErrorResponse(errorBody: ResponseBody?, message: String): Error =
            Error.HttpError(errorBody?.string()?.takeIf { it.isNotBlank() } ?: message)
    }
}
