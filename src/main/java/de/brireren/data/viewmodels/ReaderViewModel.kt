package de.brireren.data.viewmodels

import androidx.lifecycle.ViewModel

import de.brireren.common.storage.BasicStorage

/**
 * Keeps no font size of its own; every get and set goes straight to storage.
 */
class ReaderViewModel(
    private val storage: BasicStorage
): ViewModel() {

    fun getFontSize(): Float = storage.getFontSize()
    fun setFontSize(size: Float) = storage.setFontSize(size)
}
