/*
 * Shows a journey's steps as a list and leads on to the step pager and the completion dialog. On
 * each state from JourneyDetailViewModel it passes on a pending error, takes the toolbar title and
 * background from the journey, marks a new journey as viewed, and diffs the steps plus a footer
 * into the DelegatableAdapter. isAlreadyCompleted starts from the navigation arguments, becomes
 * true when a completion result arrives, and is passed to the pager when a card is clicked.
 */
package com.vallelix.feature.journeys.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.NoStretchDrawableItemDecorator
import com.vallelix.util.NetworkColorUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentJourneyStepsBinding
import nl.vallelix.valktalk.R

class JourneyStepsFragment :
    Fragment(),
    Observer<JourneyDetailState>,
    UiStateRender<JourneyDetailState> {

    private val binding: FragmentJourneyStepsBinding by ViewBindingDelegate(FragmentJourneyStepsBinding::inflate)
    private lateinit var viewModel: JourneyDetailViewModel

    private val args: JourneyStepsFragmentArgs by navArgs()

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val adapter: DelegatableAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }

    /**
     * Read when a card is clicked, so a completion recorded after setup still reaches the pager.
     */
    private var isAlreadyCompleted = false

    companion object {
        /**
         * This fragment listens for a completion result under this key, and the result's bundle
         * carries a boolean under BUNDLE_KEY_HAS_JUST_COMPLETED.
         */
        const val REQUEST_KEY_COMPLETION =
            "journeyCompletion"
        const val BUNDLE_KEY_HAS_JUST_COMPLETED = "journeyHasJustCompleted"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        // Taken from the arguments on each creation; the listener below can only raise it to true.
        isAlreadyCompleted = args.isAlreadyCompleted

        setFragmentResultListener(REQUEST_KEY_COMPLETION) { _, bundle ->
            val hasJustCompleted = bundle.getBoolean(BUNDLE_KEY_HAS_JUST_COMPLETED)
            // A missing key reads as false, so only an explicit true marks the journey completed
            // and opens the completion dialog.
            if (hasJustCompleted) {
                isAlreadyCompleted = true
                findNavController().navigate(
                    JourneyStepsFragmentDirections.actionOpenJourneyCompletionDialog()
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupViewModel()
        // These calls need the view model assigned in setupViewModel, so they must come after it.
        viewModel.observeJourneySteps(args.journeyEid)
        viewModel.fetchJourneySteps(args.journeyEid)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_journey_detail, menu)
    }

    override fun onChanged(it: JourneyDetailState?) {
        it?.run {
            // The error goes to ErrorHandler only when get returns a non-null value for this
            // fragment.
            error.get(this@JourneyStepsFragment)?.let { error -> ErrorHandler.handleError(requireActivity(), error) }
            journey?.also { journeyUiModel ->
                binding.toolbar.title = journeyUiModel.title
                binding.root.setBackgroundColor(Color.parseColor(journeyUiModel.backgroundColor))

                // Every state that still carries isNew asks the view model to mark the journey as
                // viewed.
                if (journeyUiModel.isNew) {
                    viewModel.markJourneyAsViewed(journeyUiModel.eid)
                }
            }
            val oldList = adapter.items
            // The footer is only appended below a non-empty list of steps
            val newList = when {
                // For example, three steps become four items: the steps, then the footer. A null
                // journey or an empty step list gives an empty list.
                journey?.steps.isNullOrEmpty() -> emptyList()
                else -> journey!!.steps + JourneyStepUiModel.Footer
            }

            // The old and new lists both go to the diff callback so the adapter receives the
            // changes between them.
            adapter.setItemsWithDiffs(newList, CommonDiffUtilCallback(oldList, newList))
        }
    }

    private fun setupView() {
        val activity = requireActivity()
        NetworkColorUtils.setStatusBarColor(activity, ContextCompat.getColor(requireContext(), R.color.white))
        val navController = findNavController()
        binding.toolbar.setupWithNavController(navController)
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                // Close finishes the whole activity instead of going back. Any other item goes to
                // the fragment's default handler, and its result is returned.
                R.id.actionClose ->
                    requireActivity().finish()
                else -> return@setOnMenuItemClickListener super.onOptionsItemSelected(item)
            }
            return@setOnMenuItemClickListener true
        }

        // Step cards open the pager at the clicked adapter position, with the journey id and the
        // current completion flag. The footer has its own delegate.
        adapter
            .addDelegate(
                JourneyDetailStepPageAdapterDelegate(
                    onCardClick = { position ->
                        navController.navigate(
                            JourneyStepsFragmentDirections.actionToJourneyPagerScreen(
                                position,
                                args.journeyEid,
                                isAlreadyCompleted
                            )
                        )
                    }
                )
            )
            .addDelegate(JourneyDetailStepFooterAdapterDelegate())

        binding.listJourneySteps.apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = this@JourneyStepsFragment.adapter
            val divider = AppCompatResources.getDrawable(context, R.drawable.divider_vertical_dashed_line)!!
            // The !! above throws if the dashed divider drawable cannot be loaded.
            addItemDecoration(NoStretchDrawableItemDecorator(divider, 1))
        }
    }

    private fun setupViewModel() {
        // The fragment is the owner here, so the view model is scoped to it and built by the
        // injected factory.
        viewModel = ViewModelProvider(this, viewModelsFactory).get(
            JourneyDetailViewModel::class.java
        )
        // Registers this fragment as the state observer, which makes onChanged the render path.
        viewModel.observeUiState(this, this)
    }
}
