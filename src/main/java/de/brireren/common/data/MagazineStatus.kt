package de.brireren.common.data

/**
 * Possible statuses for a magazine issue
 */
enum class MagazineStatus {
    VALID,
    UPDATE,
    ERROR;

    /**
     * This empty companion exists so extension functions can be declared on
     * MagazineStatus.Companion.
     */
    companion object
}
