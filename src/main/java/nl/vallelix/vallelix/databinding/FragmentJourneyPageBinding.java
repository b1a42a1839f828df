/*
 * Binds the journey page layout: a FrameLayout root holding a required FrameLayout and a required
 * ImageView. Both inflate methods end in bind, which looks each child up by id. A layout lacking
 * one of them therefore fails at once, naming the missing id, rather than later with a bare null.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.valktalk.R;

/**
 * View binding for R.layout.fragment_journey_page.
 */
public final class FragmentJourneyPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout fragmentCustomPage;

  @NonNull
  public final ImageView imageAcknowledged;

  private FragmentJourneyPageBinding(@NonNull FrameLayout root, @NonNull FrameLayout
      fragmentCustomPage, @NonNull ImageView imageAcknowledged) {
    this.root = root;
    this.fragmentCustomPage = fragmentCustomPage;
    this.imageAcknowledged = imageAcknowledged;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentJourneyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view by hand keeps the result the inflated root
    // rather than the parent; attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_journey_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still holding the missing view's
    // id, so one error path serves both children.
    missingId: {
      id = R.id.fragmentCustomPage;
      FrameLayout fragmentCustomPage = rootView.findViewById(id);
      if (fragmentCustomPage == null) {
        break missingId;
      }

      id = R.id.imageAcknowledged;
      ImageView imageAcknowledged = rootView.findViewById(id);
      if (imageAcknowledged == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentJourneyPageBinding((FrameLayout) rootView, fragmentCustomPage,
          imageAcknowledged);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
