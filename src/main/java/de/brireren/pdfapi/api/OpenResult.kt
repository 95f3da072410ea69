package de.brireren.pdfapi.api

/**
 * The outcome of opening a PDF document; the string form of a failure is its name.
 */
sealed class OpenResult {
    data object Success : OpenResult()

    sealed class Failure : OpenResult() {
        /** The file could not be read. */
        data object AccessDenied : Failure()

        /** The file is no readable PDF. */
        data object InvalidFormat : Failure()

        data object Unknown : Failure()
    }
}
