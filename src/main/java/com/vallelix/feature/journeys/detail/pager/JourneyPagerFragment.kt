/*
 * Shows a ViewPager2 page per step, with a button that tells the visible page to mark its step.
 * Steps come from the activity-scoped JourneyDetailViewModel. The first non-empty state fills the
 * pager and jumps to the requested position. Later states only replace the list, and a change from
 * some unread steps to all read triggers the completion result and the return to the steps screen.
 */
package com.vallelix.feature.journeys.detail.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.feature.journeys.detail.JourneyStepsFragment
import com.vallelix.feature.journeys.detail.page.JourneyPageFragment
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentJourneyPagerBinding

/**
 * One page per step of the journey, opened at [position]. The button marks the current page's
 * step as read; when that completes a journey that was not already completed, the steps screen
 * is told so and shown again.
 */
class JourneyPagerFragment : Fragment() {

    private val binding by ViewBindingDelegate(FragmentJourneyPagerBinding::inflate)
    private val position by argument<Int>()
    private val journeyEid by argument<String>()
    private val isAlreadyCompleted by argument<Boolean>()

    /**
     * Set through AndroidSupportInjection in onCreate, which must run before viewModel is first
     * read.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val viewModel by lazy {
        // Shared with the pages, which mark their steps through it.
        ViewModelProvider(requireActivity(), viewModelsFactory).get(JourneyDetailViewModel::class.java)
    }

    /**
     * Empty until the first non-empty state arrives; that switch separates the first fill from
     * later updates.
     */
    private var steps = emptyList<JourneyStepUiModel.Step>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, where the lazy view model first reads the factory.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset with each new view, so the new adapter is filled and positioned again by the first
        // state.
        steps = emptyList()
        val pagerAdapter = object : FragmentStateAdapter(this) {
            // The count follows steps, but the pager only learns of changes through the
            // notifyDataSetChanged on the first fill.
            override fun getItemCount() = steps.size

            // Each page receives its step's eid and done flag when created. Because later states
            // do not notify the adapter, pages already made keep the flag they were created with.
            override fun createFragment(position: Int) =
                steps[position].let { JourneyPageFragment.getInstance(journeyEid, it.eid, it.isDone) }
        }
        binding.pagerJourney.adapter = pagerAdapter
        // Nothing happens if the current page has not been created yet.
        binding.buttonMarkAsRead.setOnClickListener {
            // FragmentStateAdapter tags each page "f" + its item id, which is its position.
            val page = childFragmentManager.findFragmentByTag("f${binding.pagerJourney.currentItem}")
            (page as? JourneyPageFragment)?.markAsDone()
        }
        viewModel.observeUiState(viewLifecycleOwner) { state ->
            val newSteps = state?.journey?.steps.orEmpty()
            // Read from the previous list before it is replaced, so the check below compares old
            // against new.
            val wasIncomplete = steps.any { !it.isDone }
            // First fill: for example, position 2 with five steps opens the third page without
            // animation.
            if (steps.isEmpty() && newSteps.isNotEmpty()) {
                steps = newSteps
                pagerAdapter.notifyDataSetChanged()
                binding.pagerJourney.setCurrentItem(position, false)
            } else if (steps.isNotEmpty()) {
                steps = newSteps
                if (wasIncomplete && !isAlreadyCompleted && newSteps.all { it.isDone }) {
                    setFragmentResult(
                        JourneyStepsFragment.REQUEST_KEY_COMPLETION,
                        bundleOf(JourneyStepsFragment.BUNDLE_KEY_HAS_JUST_COMPLETED to true)
                    )
                    // Goes back to the steps screen, which receives the result set just above
                    // under REQUEST_KEY_COMPLETION.
                    findNavController().popBackStack()
                }
            }
        }
        // Posted after the observer is registered; this starts the store observation that supplies
        // the steps.
        viewModel.observeJourneySteps(journeyEid)
    }
}
