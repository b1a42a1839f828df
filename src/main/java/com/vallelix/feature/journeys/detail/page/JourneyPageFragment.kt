/*
 * Shows one journey page inside a child custom-page fragment and lets the host mark that page as
 * done. The journey id, page id and done flag come from the arguments that getInstance sets. The
 * view model is shared at activity scope, so markAsDone reports to the same detail view model that
 * the other pages use. Injection in onCreate has to run before the lazy view model is first read.
 */
package com.vallelix.feature.journeys.detail.page

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentJourneyPageBinding

class JourneyPageFragment : Fragment() {

  private val binding by ViewBindingDelegate(FragmentJourneyPageBinding::inflate)
  private val journeyEid by argument<String>()
  private val pageEid by argument<String>()
  private val isDone by argument<Boolean>()

  @Inject
  lateinit var viewModelsFactory: ViewModelProvider.Factory

  /**
   * The view model is scoped to the activity, so the pages share one instance. The factory is read
   * on first access.
   */
  private val viewModel by lazy {
    ViewModelProvider(requireActivity(), viewModelsFactory).get(
      JourneyDetailViewModel::class.java
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AndroidSupportInjection.inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = binding.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    childFragmentManager.beginTransaction()
        .replace(binding.fragmentCustomPage.id, CustomPageFragment.getJourneyInstance(journeyEid, pageEid))
        .commit()

    // A page that is already done shows the mark at once, with no animation.
    binding.imageAcknowledged.visibility = if (isDone) View.VISIBLE else View.GONE
  }

  fun markAsDone() {
    // The mark shrinks from 2.5x to 1x scale over 200 ms.
    val animator = ValueAnimator.ofFloat(2.5f, 1f)
    animator.interpolator = FastOutSlowInInterpolator()
    animator.duration = 200L
    animator.addUpdateListener {
      val animProgress = it.animatedValue as Float
      binding.imageAcknowledged.scaleX = animProgress
      binding.imageAcknowledged.scaleY = animProgress
    }
    animator.addListener(object : Animator.AnimatorListener {
      // The mark only turns visible once the animation starts, so it first appears at 2.5x.
      override fun onAnimationStart(animation: Animator) {
        binding.imageAcknowledged.visibility = View.VISIBLE
      }

      override fun onAnimationEnd(animation: Animator) {
      }

      override fun onAnimationCancel(animation: Animator) {
      }

      override fun onAnimationRepeat(animation: Animator) {
      }
    })
    animator.start()
    // The page may go (the journey completes) before the animation ends: it ends with the view.
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) animator.cancel()
    })

    // The step is recorded right after the animation starts, not when it ends, so a cancelled
    // animation still records it.
    viewModel.markStepDone(journeyEid, pageEid)
  }

  companion object {

    fun getInstance(
      journeyEid: String,
      pageEid: String,
      isDone: Boolean
    ) = JourneyPageFragment().apply {
      // The keys are the same as the names of the journeyEid, pageEid and isDone properties.
      arguments = bundleOf(
        "journeyEid" to journeyEid,
        "pageEid" to pageEid,
        "isDone" to isDone
      )
    }
  }
}
