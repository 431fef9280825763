/*
 * Wraps memo_view_edit, a RelativeLayout root that holds a nested layout under the id edit_menu.
 * bind first finds that child, then hands it to ViewEditMemoArrowNoteBinding.bind, so editMenu
 * exposes the nested buttons, text field and areas as a second binding. A missing edit_menu is
 * reported here; a missing view inside it is reported by the nested bind.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class MemoViewEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewEditMemoArrowNoteBinding editMenu;

  private MemoViewEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewEditMemoArrowNoteBinding editMenu) {
    this.rootView = rootView;
    this.editMenu = editMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoViewEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoViewEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attach flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.memo_view_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoViewEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it.
    int id;
    missingId: {
      id = R.id.edit_menu;
      View editMenu = ViewBindings.findChildViewById(rootView, id);
      if (editMenu == null) {
        break missingId;
      }
      // The nested bind casts editMenu to ConstraintLayout and searches its own seven children. If
      // one is absent, its exception propagates out of this method, so the caller sees that
      // child's id rather than edit_menu.
      ViewEditMemoArrowNoteBinding binding_editMenu = ViewEditMemoArrowNoteBinding.bind(editMenu);

      // The root cast assumes a RelativeLayout top element; any other type throws
      // ClassCastException.
      return new MemoViewEditBinding((RelativeLayout) rootView, binding_editMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
