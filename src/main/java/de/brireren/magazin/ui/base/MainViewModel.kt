package de.brireren.magazin.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * [BaseActivity]'s own view model. Each screen that is shown sends a [NavigationEvent] saying how
 * it wants the top bar and the bottom navigation; the screens' chrome controls and the loading
 * flag make up the [UiState]. The activity applies both to its views.
 */
class MainViewModel : ViewModel() {

    /**
     * A screen was navigated to.
     *
     * @property toolbarEnabled The top bar shows the logo
     * @property showsBackButton The top bar shows the up arrow
     * @property showsNavigation The bottom navigation shows
     */
    data class NavigationEvent(
        val toolbarEnabled: Boolean,
        val showsBackButton: Boolean,
        val showsNavigation: Boolean,
    )

    /**
     * @property bottomBarEnabled The current screen shows the bottom navigation
     * @property imageViewerActive The image viewer is open; it hides the bottom navigation
     * @property actionBarVisible The top bar shows
     * @property loading Content is loading; the screen's content is hidden meanwhile
     */
    data class UiState(
        val bottomBarEnabled: Boolean = true,
        val imageViewerActive: Boolean = false,
        val actionBarVisible: Boolean = true,
        val loading: Boolean = false,
    )

    private val navigation = MutableLiveData<NavigationEvent>()
    private val state = MutableLiveData(UiState())

    fun navigationEvents(): LiveData<NavigationEvent> = navigation

    fun uiState(): LiveData<UiState> = state

    fun navigated(event: NavigationEvent) {
        navigation.value = event
    }

    fun setLoading(loading: Boolean) = update { it.copy(loading = loading) }

    fun setBottomBarEnabled(enabled: Boolean) = update { it.copy(bottomBarEnabled = enabled) }

    fun setImageViewerActive(active: Boolean) = update { it.copy(imageViewerActive = active) }

    fun setActionBarVisible(visible: Boolean) = update { it.copy(actionBarVisible = visible) }

    private fun update(change: (UiState) -> UiState) {
        state.value = change(state.value ?: UiState())
    }
}
