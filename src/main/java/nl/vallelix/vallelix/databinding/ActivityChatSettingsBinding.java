/*
 * Binds the views of the activity_chat_settings layout to typed fields. inflate creates the layout
 * and hands it to bind. bind looks up each required child by id under the given root and fails on
 * the first one it cannot find. Only after every lookup succeeds does the private constructor run,
 * so a built binding never holds a null view.
 */
package nl.vallelix.vallelix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import nl.vallelix.valktalk.R;

/**
 * Each public field is final and set once in the constructor, so the binding is a fixed snapshot
 * of the views found at bind time.
 */
public final class ActivityChatSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same LinearLayout object as the public rootView field, since
   * bind casts the same view for both.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView addParticipantsLabel;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView changeAvatarImageView;

  @NonNull
  public final View listDivider;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView participantsCountTextView;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final EditText titleEditText;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance, which keeps the non-null checks in force.
   */
  private ActivityChatSettingsBinding(@NonNull LinearLayout root,
      @NonNull TextView addParticipantsLabel, @NonNull ImageView avatarImageView,
      @NonNull ImageView changeAvatarImageView, @NonNull View listDivider,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView participantsCountTextView,
      @NonNull RecyclerView participantsRecyclerView, @NonNull LinearLayout rootView,
      @NonNull Barrier titleBarrier, @NonNull View titleDivider, @NonNull EditText titleEditText,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.root = root;
    this.addParticipantsLabel = addParticipantsLabel;
    this.avatarImageView = avatarImageView;
    this.changeAvatarImageView = changeAvatarImageView;
    this.listDivider = listDivider;
    this.nestedScrollView = nestedScrollView;
    this.participantsCountTextView = participantsCountTextView;
    this.participantsRecyclerView = participantsRecyclerView;
    this.rootView = rootView;
    this.titleBarrier = titleBarrier;
    this.titleDivider = titleDivider;
    this.titleEditText = titleEditText;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and nothing attached, so the caller must add getRoot to a view
   * hierarchy itself.
   */
  @NonNull
  public static ActivityChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given; the parent then only supplies
    // layout parameters, and attaching is done by the explicit addView below. When attachToParent
    // is true, parent has to be non-null.
    View root = inflater.inflate(R.layout.activity_chat_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Success leaves this block only through the return at its end; every break jumps past that
    // return to the error code, with id still holding the lookup that failed.
    missingId: {
      id = R.id.addParticipantsLabel;
      TextView addParticipantsLabel = rootView.findViewById(id);
      if (addParticipantsLabel == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = rootView.findViewById(id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.changeAvatarImageView;
      ImageView changeAvatarImageView = rootView.findViewById(id);
      if (changeAvatarImageView == null) {
        break missingId;
      }

      id = R.id.listDivider;
      View listDivider = rootView.findViewById(id);
      if (listDivider == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.participantsCountTextView;
      TextView participantsCountTextView = rootView.findViewById(id);
      if (participantsCountTextView == null) {
        break missingId;
      }

      id = R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = rootView.findViewById(id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; if the layout root is not a LinearLayout, a
      // ClassCastException is thrown here instead of the missing-view error.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.titleBarrier;
      Barrier titleBarrier = rootView.findViewById(id);
      if (titleBarrier == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = rootView.findViewById(id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.titleEditText;
      EditText titleEditText = rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The first two LinearLayout arguments are the same object, filling both root and rootView.
      return new ActivityChatSettingsBinding((LinearLayout) rootView, addParticipantsLabel,
          avatarImageView, changeAvatarImageView, listDivider, nestedScrollView,
          participantsCountTextView, participantsRecyclerView, rootView2, titleBarrier,
          titleDivider, titleEditText, titleTextView, toolbar);
    }
    // Turns the failed id into its full resource name. For example, if toolbar is absent, the
    // message ends with the package, then ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
