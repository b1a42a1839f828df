/*
 * Shows the content of one journey step in a padded TextView made in code. The journey and page
 * eids come from the fragment's arguments, and the repository is injected in onCreate.
 * onViewCreated then collects the stored journey for as long as the view lives, rewriting the text
 * on each change.
 */
package com.vallelix.ui.activities.custompage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.journey.JourneyRepository
import com.vallelix.util.argument
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.vallelix.valktalk.R

/** A page of content: for a journey, the stored content of one of its steps. */
class CustomPageFragment : Fragment() {
    private val journeyEid by argument<String>()
    private val pageEid by argument<String>()

    @Inject
    lateinit var journeyRepository: JourneyRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            setPadding(48, 48, 48, 48)
            setTextColor(ContextCompat.getColor(context, R.color.text))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view lifecycle scope ends the collection when the view is destroyed, so a stale view
        // is never written to.
        viewLifecycleOwner.lifecycleScope.launch {
            // When no step's eid equals pageEid, the text is set to null and the view shows
            // nothing.
            journeyRepository.observeJourney(journeyEid).filterSome().collect { journey ->
                (view as TextView).text = journey.steps.firstOrNull { it.eid == pageEid }?.content
            }
        }
    }

    companion object {
        fun getJourneyInstance(journeyEid: String, pageEid: String) = CustomPageFragment().apply {
            // These keys must equal the property names, because argument() reads each value by its
            // property's name.
            arguments = bundleOf("journeyEid" to journeyEid, "pageEid" to pageEid)
        }
    }
}
