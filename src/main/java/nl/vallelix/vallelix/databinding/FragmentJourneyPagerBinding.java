/*
 * Binds the journey pager layout: a LinearLayout root with a required Button and a required
 * ViewPager2. bind looks each child up by id and stops at the first one missing, throwing with
 * that id's resource name. A broken layout thus fails when bound rather than on first use.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import nl.vallelix.valktalk.R;

/**
 * View binding for R.layout.fragment_journey_pager.
 */
public final class FragmentJourneyPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button buttonMarkAsRead;

  @NonNull
  public final ViewPager2 pagerJourney;

  private FragmentJourneyPagerBinding(@NonNull LinearLayout root, @NonNull Button
      buttonMarkAsRead, @NonNull ViewPager2 pagerJourney) {
    this.root = root;
    this.buttonMarkAsRead = buttonMarkAsRead;
    this.pagerJourney = pagerJourney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentJourneyPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added afterwards, so the method always returns
    // the inflated root, not the parent; attaching with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_journey_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonMarkAsRead;
      Button buttonMarkAsRead = rootView.findViewById(id);
      if (buttonMarkAsRead == null) {
        break missingId;
      }

      id = R.id.pagerJourney;
      ViewPager2 pagerJourney = rootView.findViewById(id);
      if (pagerJourney == null) {
        break missingId;
      }

      return new FragmentJourneyPagerBinding((LinearLayout) rootView, buttonMarkAsRead,
          pagerJourney);
    }
    // id still holds the last looked-up id, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
