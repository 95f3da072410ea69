/*
 * Hosts the submenu and, for device languages other than German, asks for a permission.
 * onCreateView inflates the layout without calling the base version. onViewCreated puts a new
 * SubmenuFragment into the submenu container through the child fragment manager.
 */
package de.brireren.universal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.magazin.ui.base.BaseFragment
import de.brireren.permission.PermissionHelper
import de.brireren.universal.databinding.MoreBinding
import de.brireren.universal.ui.submenu.SubmenuFragment
import java.util.Locale

@AndroidEntryPoint(BaseFragment::class)
class MoreFragment : Hilt_MoreFragment() {

    private lateinit var viewBinding: MoreBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = MoreBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .replace(viewBinding.submenuContainer.id, SubmenuFragment())
            .commit()
		// Only the language codes are compared, so a German locale in any region skips the
		// request. The request is also skipped when the fragment has no activity, and its result
		// callback does nothing.
		if (Locale.getDefault().language != Locale.GERMAN.language) {
			activity?.let { fragmentActivity ->
				PermissionHelper.requestPermission(fragmentActivity) {}
			}
        }
    }
}
