/*
 * Shows HTML text from the fragment arguments and lets the user resize it through a slider dialog
 * opened by any options menu item. The size is kept in the view model. It is read back into the
 * view when the view is created and on every resume, and each slider move writes it to both the
 * view and the view model.
 */
package de.brireren.magazin.ui.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.brireren.data.viewmodels.ReaderViewModel
import de.brireren.magazin.R
import de.brireren.magazin.databinding.DialogSliderBinding
import de.brireren.magazin.databinding.ReaderFragmentBinding
import de.brireren.magazin.ui.base.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class ReaderFragment : Hilt_ReaderFragment() {

    private lateinit var rootBinding: ReaderFragmentBinding

    private val viewModel: ReaderViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        rootBinding = ReaderFragmentBinding.inflate(inflater)
        return rootBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val dialogBinding = requireContext().let { context ->
            DialogSliderBinding.inflate(LayoutInflater.from(context))
        }
        androidx.appcompat.app.AlertDialog.Builder(rootBinding.root.context).run {
            setView(dialogBinding.root)
            // OK only closes the dialog, because the slider listener already applies each change
            // live.
            setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
            setTitle(R.string.reader_text_size_title)
            setMessage(R.string.reader_text_size_message)
            create()
        }.show()

        dialogBinding.slider.apply {
            // The slider starts at the view's current size, which must fall within the slider's
            // range.
            value = rootBinding.htmlTextView.textSize
            addOnChangeListener { slider, value, fromUser ->
                rootBinding.htmlTextView.textSize = value
                // Saving each change lets onResume restore the same size later.
                viewModel.setTextSize(value)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        rootBinding.htmlTextView.textSize = viewModel.getTextSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            bundle.getString("args_html_text")?.let { html ->
                rootBinding.htmlTextView.html = html
                // The size is set here only when an HTML argument is present.
                rootBinding.htmlTextView.textSize = viewModel.getTextSize()
            }
        }
    }
}
