/*
 * Binds the journey steps layout: a LinearLayout root with a required RecyclerView and a required
 * Toolbar. Either inflate method leads to bind, which checks both children in order. As soon as
 * one lookup comes back null, it throws, naming the missing id.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.valktalk.R;

/**
 * View binding for R.layout.fragment_journey_steps.
 */
public final class FragmentJourneyStepsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView listJourneySteps;

  @NonNull
  public final Toolbar toolbar;

  private FragmentJourneyStepsBinding(@NonNull LinearLayout root, @NonNull RecyclerView
      listJourneySteps, @NonNull Toolbar toolbar) {
    this.root = root;
    this.listJourneySteps = listJourneySteps;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentJourneyStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so the returned binding always wraps the inflated
    // root; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_journey_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyStepsBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the view that was missing, which the shared error path below
    // reports.
    missingId: {
      id = R.id.listJourneySteps;
      RecyclerView listJourneySteps = rootView.findViewById(id);
      if (listJourneySteps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws a ClassCastException.
      return new FragmentJourneyStepsBinding((LinearLayout) rootView, listJourneySteps, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
