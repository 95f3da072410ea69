/*
 * Hilt-injected view model that reads and writes the reader's text size straight through
 * BasicStorage and keeps no state of its own.
 */
package de.brireren.data.viewmodels

import androidx.lifecycle.ViewModel

import de.brireren.common.storage.BasicStorage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReaderViewModel @Inject constructor(
    private val storage: BasicStorage
): ViewModel() {

    fun getTextSize(): Float = storage.getReaderTextSize()
    fun setTextSize(size: Float) = storage.setReaderTextSize(size)
}
