/*
 * Wraps one inflated option row so callers reach its icon and label through typed fields. Both
 * inflate overloads end in bind. bind looks up each child by id under the given root and builds
 * the binding only when every lookup succeeds. Otherwise it throws an exception that names the
 * first id it could not find.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.valktalk.R;

/**
 * View binding for R.layout.item_message_option.
 */
public final class ItemMessageOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView messageOptionIcon;

  @NonNull
  public final TextView messageOptionText;

  private ItemMessageOptionBinding(@NonNull LinearLayout root, @NonNull ImageView
      messageOptionIcon, @NonNull TextView messageOptionText) {
    this.root = root;
    this.messageOptionIcon = messageOptionIcon;
    this.messageOptionText = messageOptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMessageOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so the parent still supplies layout
    // params while bind receives the row itself rather than the parent.
    View root = inflater.inflate(R.layout.item_message_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id it searched
    // for, so the message below names that view. Lookups run icon first, so if both are missing
    // the icon is reported.
    missingId: {
      id = R.id.messageOptionIcon;
      ImageView messageOptionIcon = rootView.findViewById(id);
      if (messageOptionIcon == null) {
        break missingId;
      }

      id = R.id.messageOptionText;
      TextView messageOptionText = rootView.findViewById(id);
      if (messageOptionText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new ItemMessageOptionBinding((LinearLayout) rootView, messageOptionIcon,
          messageOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
