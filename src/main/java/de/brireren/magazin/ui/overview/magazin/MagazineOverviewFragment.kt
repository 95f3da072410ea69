/*
 * Shows the magazine list in a state-aware recycler view and handles taps on its rows. Magazine
 * data comes from the view model's LiveData through magazineObserver, which keeps only downloaded
 * issues when the stored offline flag is on. Tapping a magazine asks for a permission, marks its
 * id as pending in both pendingKey and pendingState, and runs the view model update on the
 * injected coroutine scope. navigateToMagazine acts on the result only if that key is still
 * pending. Any new tap, a page change in the parent container or a finished result clears the
 * pending state, under a lock on the fragment.
 */
package de.brireren.magazin.ui.overview.magazin

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.common.data.AnyDataItem
import de.brireren.common.data.CategoryItem
import de.brireren.common.data.Magazine
import de.brireren.common.data.MagazineStatus
import de.brireren.common.error.ErrorDialogHelper
import de.brireren.common.push.OnboardingTrigger
import de.brireren.common.push.PushHandler
import de.brireren.common.util.Resource
import de.brireren.common.util.NavigationHelper
import de.brireren.data.storage.StorageHandler
import de.brireren.data.viewmodels.OverviewViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.MagazineOverviewBinding
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.magazin.ui.custom.recycler.grid.GridClickAction as ClickAction
import de.brireren.magazin.ui.overview.OverviewDirections
import de.brireren.magazin.ui.overview.OverviewTabContainerFragment
import de.brireren.permission.PermissionHelper
import de.brireren.universal.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class MagazineOverviewFragment: Hilt_MagazineOverviewFragment() {

  /**
   * Assigned in onCreateView; being lateinit, any read before that throws.
   */
  private lateinit var rootBinding: MagazineOverviewBinding

  @Inject
  lateinit var storageHandler: StorageHandler

  @Inject
  lateinit var pushHandler: PushHandler

  private var animationTimerFlow: Flow<Long>? = null

  // Key of the magazine whose download result is still awaited
  private var pendingKey = ""
  /**
   * Handed to the adapter so it can mark the row whose id is pending; an empty string means no row
   * is pending. It is written with postValue, so it can be set from any thread.
   */
  private val pendingState = MutableLiveData("")
  private val viewModel: OverviewViewModel by viewModels()

  @Inject
  @Named(AppModule.MAIN)
  lateinit var coroutineScope: CoroutineScope

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    rootBinding = MagazineOverviewBinding.inflate(inflater)
    return rootBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    animationTimerFlow = null
  }

  /**
   * Receives the result of viewModel.updateMagazine for key. For a ForcedUpdate whose magazine has
   * status UPDATE or ERROR, it shows an error dialog whose callback still opens the stored copy;
   * any other status goes straight to the viewer. A ForcedUpdate clears the pending state at once,
   * while an Error clears it only from its dialog callback.
   */
  private fun navigateToMagazine(key: String, result: Resource<*>) {
    // Shares the fragment lock with removePendingState, so clearing the key cannot interleave with
    // this check.
    synchronized(this) {
      // Results for a magazine that is no longer pending are ignored
      if (pendingKey == key) {
        when (result) {
          is Resource.ForcedUpdate -> {
            when ((result.data as Magazine).status) {
              MagazineStatus.UPDATE -> {
                val error = Resource.Error.Update
                ErrorDialogHelper.showError(error, rootBinding.root.context) {
                  openMagazine(result.data as Magazine)
                }
              }
              MagazineStatus.ERROR -> {
                val error = Resource.Error.Corrupted("Download currupted")
                ErrorDialogHelper.showError(error, rootBinding.root.context) {
                  openMagazine(result.data as Magazine)
                }
              }
              else -> {
                val action = OverviewDirections.toMagazine((result.data as Magazine).id)
                // The result arrives from a coroutine on the injected scope, so the fragment may
                // already be detached by then.
                if (isAdded) {
                  NavigationHelper.navigate(findNavController(), action)
                }
              }
            }
            removePendingState()
          }
          is Resource.Error -> {
            ErrorDialogHelper.showError(result, rootBinding.root.context) {
              removePendingState()
            }
          }
          // Loading leaves the pending state alone, so the row stays marked.
          Resource.Loading -> {}
        }
      }
    }
  }

  /**
   * Opens [magazine] in the viewer, as it is stored; a fragment that has left its activity stays.
   */
  private fun openMagazine(magazine: Magazine) {
    if (isAdded) {
      NavigationHelper.navigate(findNavController(), OverviewDirections.toMagazine(magazine.id))
    }
  }

  private fun onClick(action: ClickAction) {
    // Every tap first drops any awaited result. For example, after tapping A and then B, the
    // result for A compares "A" against "B" and is discarded.
    removePendingState()
    when (action) {
      is ClickAction.ItemClick -> {
        when (action.item.type) {
          AnyDataItem.DataType.TITLE -> {
            // Title rows carry a CategoryItem. The predicate matches only item rows whose magazine
            // season equals the category key, and every other row returns false.
            val category = (action.item.item as? CategoryItem) ?: return
            rootBinding.stateRecyclerView.scrollToItem(action.item) {
              if (it.type == AnyDataItem.DataType.ITEM) {
                return@scrollToItem (it.item as? Magazine)?.season == category.key
              }
              return@scrollToItem false
            }
          }
          AnyDataItem.DataType.ITEM -> {
            val magazine = (action.item.item as? Magazine) ?: return
            val activity = activity ?: return
            PermissionHelper.requestPermission(activity) {
              if (it) {
                // Both are set before the launch, so the key check in navigateToMagazine passes
                // unless another tap or page change clears it first.
                pendingState.postValue(magazine.id)
                pendingKey = magazine.id
                coroutineScope.launch {
                  navigateToMagazine(magazine.id, viewModel.updateMagazine(magazine))
                }
              }
            }
          }
          else -> {}
        }
      }
      is ClickAction.Permission -> {
        PermissionHelper.requestPermission(requireActivity()) {
          if (it) {
            // Once permission is granted, a Permission action starts a download through the view
            // model; items that are not magazines are skipped.
            val magazine = (action.item.item as? Magazine) ?: return@requestPermission
            viewModel.download(requireContext(), magazine)
          }
        }
      }
      is ClickAction.Remove -> {
        val magazine = (action.item.item as? Magazine) ?: return
        viewModel.deleteMagazine(magazine)
      }
      is ClickAction.Confirm -> {
        val title = R.string.magazine_confirm_title
        val message = R.string.magazine_confirm_message
        // Asks before opening. The positive button opens the stored copy, and the negative button
        // only cancels the dialog.
        AlertDialog.Builder(context)
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(R.string.magazine_confirm_open) {
                dialogInterface: DialogInterface, _: Int ->
            val magazine = (action.item.item as? Magazine) ?: return@setPositiveButton
            openMagazine(magazine)
          }
          .setNegativeButton(R.string.magazine_confirm_cancel) {
                dialogInterface: DialogInterface, _: Int -> dialogInterface.cancel()
          }
          .show()
      }
    }
  }

  private val magazineObserver: (Resource<*>) -> Unit = { data: Resource<*> ->
    when(data) {
      is Resource.ForcedUpdate -> {
        // A null offline flag counts as false, so the full list shows until a value is stored.
        val offlineOnly = storageHandler.displayForOfflineUse.value ?: false
        val magazines = if (offlineOnly) {
          (data.data as List<Magazine>).filter { it.isDownloaded() }
        } else {
          data.data as List<Magazine>
        }
        // Builds the list state from the flag and the list, which may be filtered, then wraps it
        // back into a ForcedUpdate for the recycler.
        val withOffline = ListStateBuilder().apply {
          setOfflineOnly(offlineOnly)
          setItems(magazines)
        }.build()
        rootBinding.stateRecyclerView.resource = Resource.ForcedUpdate(withOffline)
      }
      is Resource.Error -> {
        rootBinding.stateRecyclerView.resource = data
      }
      is Resource.Loading -> {
        rootBinding.stateRecyclerView.resource = data
      }
    }
  }

  // Re-subscribes to the magazines so the offline filter is applied again
  private val offlineFilterObserver: (Boolean) -> Unit = {
    viewModel.getMagazines().removeObserver(Observer(magazineObserver))
    viewModel.getMagazines().observe(viewLifecycleOwner, Observer(magazineObserver))
  }

  /**
   * Clears the key and the published id together, under the same lock as navigateToMagazine.
   */
  private fun removePendingState() {
    synchronized(this) {
      pendingKey = ""
      pendingState.postValue("")
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHasOptionsMenu(true)
    (parentFragment as? OverviewTabContainerFragment)?.apply {
      // Switching pages in the parent container drops any pending result.
      registerPageListener {
        removePendingState()
      }
    }
    // This local flow shadows the field. It waits 2500 ms, then emits 0, 1, 2 and so on every 2500
    // ms. Being cold, it gives each collector its own counter. It is handed to the adapter as its
    // timer.
    val animationTimerFlow = flow {
      var current: Long = 0
      delay(2500)
      while(true) {
        emit(current)
        current++
        delay(2500)
      }
    }
    rootBinding.stateRecyclerView.stateAdapter = (
      OverviewStateAdapter(
        viewLifecycleOwner,
        viewModel.getDownloads(),
        pendingState,
        animationTimerFlow,
        ::onClick
      )
    )
    // Starts loading before the observer is attached; the retry listener reloads and observes the
    // LiveData that loadMagazines returns.
    viewModel.loadMagazines()
    rootBinding.stateRecyclerView.onRetryClickListener = {
      viewModel.getMagazines().removeObserver(Observer(magazineObserver))
      viewModel.loadMagazines().observe(viewLifecycleOwner, Observer(magazineObserver))
    }
    viewModel.getMagazines().observe(viewLifecycleOwner, Observer(magazineObserver))
    storageHandler.displayForOfflineUse.observe(viewLifecycleOwner, Observer(
      offlineFilterObserver
    ))
    // Triggers the magazine onboarding only after the list, adapter and observers are set up.
    pushHandler.handleOnboarding(OnboardingTrigger.MAGAZINE)
  }
}
