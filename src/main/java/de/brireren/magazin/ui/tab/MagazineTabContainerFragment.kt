/*
 * Hosts the magazine's tab pages in a ViewPager2 and selects the page given by the navigation
 * arguments. It also links the activity's shared TabLayout to that pager. onViewCreated builds a
 * MagazineTabAdapter from the magazine id and title and opens pageIndex, either at once or after
 * the first layout. It keeps the TabLayoutMediator so that onDestroyView can detach it. Each view
 * therefore attaches one mediator, and that view's teardown detaches it. If the activity is not a
 * BaseActivity or has no tab layout, no mediator is made and the tabs stay untouched.
 */
package de.brireren.magazin.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.magazin.databinding.MagazineTabContainerBinding
import de.brireren.magazin.ui.base.BaseActivity
import de.brireren.magazin.ui.base.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class MagazineTabContainerFragment : Hilt_MagazineTabContainerFragment() {

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MagazineTabContainerBinding

    private val navArgs by navArgs<MagazineTabContainerFragmentArgs>()

    /**
     * Stays null when no shared tab layout was found, so the detach in onDestroyView is skipped.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here (false) because the fragment manager adds it to the
        // container.
        binding =
            MagazineTabContainerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val adapter =
            MagazineTabAdapter(navArgs.magazineId, navArgs.magazineTitle, this)
        binding.viewpagerTabContainerFragment.adapter = adapter

        // The page can only be selected once the pager has been laid out
        if (binding.viewpagerTabContainerFragment.isLaidOut && !binding.viewpagerTabContainerFragment.isLayoutRequested) {
            // ViewPager2 clamps the index to the adapter's range. With pageIndex 2 the third tab
            // opens, and with 9 and three tabs the last one opens.
            binding.viewpagerTabContainerFragment.setCurrentItem(navArgs.pageIndex)
        } else {
            binding.viewpagerTabContainerFragment.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself before selecting the page. Otherwise every later
                    // layout pass would jump back to pageIndex after the user had swiped away.
                    v.removeOnLayoutChangeListener(this)
                    binding.viewpagerTabContainerFragment.setCurrentItem(navArgs.pageIndex)
                }
            })
        }


        // A safe cast, so any other activity type gives null and all tab setup is skipped.
        val baseActivity = activity as? BaseActivity

        baseActivity?.tabLayout?.let {
            // attach() fills the tabs from the adapter's count right away and keeps them in sync
            // with page changes.
            tabLayoutMediator = TabLayoutMediator(
                it,
                binding.viewpagerTabContainerFragment
            ) { tab, position ->
                setTabTitle(it, tab, position)
            }.apply { attach() }

            // Shown here because onDestroyView hides it again for the next screen.
            it.visibility = View.VISIBLE
        }
    }

    /** The shared tab layout belongs to this screen only; the next one starts without it. */
    override fun onDestroyView() {
        super.onDestroyView()
        tabLayoutMediator?.detach()
        (activity as? BaseActivity)?.tabLayout?.visibility = View.GONE
    }

    private fun setTabTitle(tabLayout: TabLayout, tab: TabLayout.Tab, position: Int) {
        // Position 0 uses the title resource of MagazineTabs.fromIndex(0), so tab order follows
        // that mapping.
        tab.text = tabLayout.context.getString(MagazineTabs.fromIndex(position).titleResId)

    }
}
