/*
 * Wraps view_edit_memo_arrow_note, a ConstraintLayout holding an edit text, save, cancel and unit
 * buttons, and the LinearLayouts that group them. bind searches the root for seven children by id
 * in a fixed order and stores each in a final field; the root itself also serves as
 * editMemoAreaBtn. MemoViewEditBinding.bind calls this bind on its edit_menu child, so a failure
 * here also surfaces through that binding. Every field is set once in the constructor, and the
 * binding holds no other state.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

public final class ViewEditMemoArrowNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind fills it with the root, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout editMemoAreaBtn;

  @NonNull
  public final LinearLayout editMemoAreaUnit;

  @NonNull
  public final Button editMemoBtnCancel;

  @NonNull
  public final Button editMemoBtnSave;

  @NonNull
  public final Button editMemoBtnUnit;

  @NonNull
  public final LinearLayout editMemoEditArea;

  @NonNull
  public final EditText editMemoEditText;

  @NonNull
  public final LinearLayout editMemoMenuButtons;

  private ViewEditMemoArrowNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editMemoAreaBtn, @NonNull LinearLayout editMemoAreaUnit,
      @NonNull Button editMemoBtnCancel, @NonNull Button editMemoBtnSave,
      @NonNull Button editMemoBtnUnit, @NonNull LinearLayout editMemoEditArea,
      @NonNull EditText editMemoEditText, @NonNull LinearLayout editMemoMenuButtons) {
    this.rootView = rootView;
    this.editMemoAreaBtn = editMemoAreaBtn;
    this.editMemoAreaUnit = editMemoAreaUnit;
    this.editMemoBtnCancel = editMemoBtnCancel;
    this.editMemoBtnSave = editMemoBtnSave;
    this.editMemoBtnUnit = editMemoBtnUnit;
    this.editMemoEditArea = editMemoEditArea;
    this.editMemoEditText = editMemoEditText;
    this.editMemoMenuButtons = editMemoMenuButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMemoArrowNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditMemoArrowNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams during inflation. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.view_edit_memo_arrow_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditMemoArrowNoteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view; id then names it.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // before any missing-child check runs.
      ConstraintLayout editMemoAreaBtn = (ConstraintLayout) rootView;

      // Lookups run in declaration order and stop at the first miss. For example, if both the
      // cancel and save buttons are absent, id still holds edit_memo_btn_cancel when the block
      // exits, so only that id appears in the message.
      id = R.id.edit_memo_area_unit;
      LinearLayout editMemoAreaUnit = ViewBindings.findChildViewById(rootView, id);
      if (editMemoAreaUnit == null) {
        break missingId;
      }

      id = R.id.edit_memo_btn_cancel;
      Button editMemoBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (editMemoBtnCancel == null) {
        break missingId;
      }

      id = R.id.edit_memo_btn_save;
      Button editMemoBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (editMemoBtnSave == null) {
        break missingId;
      }

      id = R.id.edit_memo_btn_unit;
      Button editMemoBtnUnit = ViewBindings.findChildViewById(rootView, id);
      if (editMemoBtnUnit == null) {
        break missingId;
      }

      id = R.id.edit_memo_edit_area;
      LinearLayout editMemoEditArea = ViewBindings.findChildViewById(rootView, id);
      if (editMemoEditArea == null) {
        break missingId;
      }

      id = R.id.edit_memo_edit_text;
      EditText editMemoEditText = ViewBindings.findChildViewById(rootView, id);
      if (editMemoEditText == null) {
        break missingId;
      }

      id = R.id.edit_memo_menu_buttons;
      LinearLayout editMemoMenuButtons = ViewBindings.findChildViewById(rootView, id);
      if (editMemoMenuButtons == null) {
        break missingId;
      }

      return new ViewEditMemoArrowNoteBinding((ConstraintLayout) rootView, editMemoAreaBtn,
          editMemoAreaUnit, editMemoBtnCancel, editMemoBtnSave, editMemoBtnUnit,
          editMemoEditArea, editMemoEditText, editMemoMenuButtons);
    }
    // getResourceName gives the id in package:type/entry form, ending in id/edit_memo_btn_cancel
    // in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
