/*
 * Gives typed access to the views of the activity_memo_edit layout: a custom view pager, a custom
 * surface view, two pairs of button layouts, a toolbar and a nested include wrapped in
 * MemoViewEditBinding. inflate() creates the tree and hands it to bind(), which checks the views
 * in a fixed order and either returns a fully filled binding or throws NullPointerException with
 * the resource name of the first missing view. The root doubles as main_content, so two fields
 * refer to the same RelativeLayout.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.MeasARNoteViewPager;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;

/**
 * A view binding class which can be used to
 * reference the views in activity_memo_edit.xml in an type-safe manner.
 * You must not modify or delete this class.
 */
public final class ActivityMemoEditBinding implements ViewBinding {
	/**
	 * Holds the same object as mainContent; bind takes both from the root passed in.
	 */
	@NonNull
	private final RelativeLayout rootView;
	
	/**
	 * The view with ID {@code appbar}.
	 */
	@NonNull
	public final ConstraintLayout appbar;
	
	/**
	 * The view with ID {@code appbar_base}.
	 */
	@NonNull
	public final LinearLayout appbarBase;
	
	/**
	 * The view with ID {@code edit_memo_view}.
	 */
	@NonNull
	public final ScrollView editMemoView;
	
	/**
	 * The view with ID {@code idPagerMemo}.
	 */
	@NonNull
	public final MeasARNoteViewPager idPagerMemo;
	
	/**
	 * The view with ID {@code idProgressBarMemo}.
	 */
	@NonNull
	public final ProgressBar idProgressBarMemo;
	
	/**
	 * The view with ID {@code idSurfaceViewMemo}.
	 */
	@NonNull
	public final MeasARNoteSurfaceView idSurfaceViewMemo;
	
	/**
	 * The view with ID {@code main_content}.
	 */
	@NonNull
	public final RelativeLayout mainContent;
	
	/**
	 * The view with ID {@code memo_edit_edit_lower_button_layout}.
	 */
	@NonNull
	public final LinearLayout memoEditEditLowerButtonLayout;
	
	/**
	 * The view with ID {@code memo_edit_edit_upper_button_layout}.
	 */
	@NonNull
	public final LinearLayout memoEditEditUpperButtonLayout;
	
	/**
	 * The view with ID {@code memo_edit_layout}.
	 */
	@NonNull
	public final FrameLayout memoEditLayout;
	
	/**
	 * The view with ID {@code memo_edit_lower_button_layout}.
	 */
	@NonNull
	public final LinearLayout memoEditLowerButtonLayout;
	
	/**
	 * The view with ID {@code memo_edit_upper_button_layout}.
	 */
	@NonNull
	public final LinearLayout memoEditUpperButtonLayout;
	
	/**
	 * The view with ID {@code menu_edit_tool_bar}.
	 */
	@NonNull
	public final Toolbar menuEditToolBar;
	
	/**
	 * The view with ID {@code toolbar_close_button}.
	 */
	@NonNull
	public final TextView toolbarCloseButton;
	
	/**
	 * The view with ID {@code view_edit_memo}.
	 */
	@NonNull
	public final MemoViewEditBinding viewEditMemo;
	
	/**
	 * Reached only from bind after all lookups pass; the arguments follow the field order, with
	 * the root passed twice, as rootView and as mainContent.
	 */
	private ActivityMemoEditBinding(@NonNull RelativeLayout rootView,
			@NonNull ConstraintLayout appbar, @NonNull LinearLayout appbarBase,
			@NonNull ScrollView editMemoView, @NonNull MeasARNoteViewPager idPagerMemo,
			@NonNull ProgressBar idProgressBarMemo,
			@NonNull MeasARNoteSurfaceView idSurfaceViewMemo, @NonNull RelativeLayout mainContent,
			@NonNull LinearLayout memoEditEditLowerButtonLayout,
			@NonNull LinearLayout memoEditEditUpperButtonLayout,
			@NonNull FrameLayout memoEditLayout,
			@NonNull LinearLayout memoEditLowerButtonLayout,
			@NonNull LinearLayout memoEditUpperButtonLayout, @NonNull Toolbar menuEditToolBar,
			@NonNull TextView toolbarCloseButton, @NonNull MemoViewEditBinding viewEditMemo) {
		this.rootView = rootView;
		this.appbar = appbar;
		this.appbarBase = appbarBase;
		this.editMemoView = editMemoView;
		this.idPagerMemo = idPagerMemo;
		this.idProgressBarMemo = idProgressBarMemo;
		this.idSurfaceViewMemo = idSurfaceViewMemo;
		this.mainContent = mainContent;
		this.memoEditEditLowerButtonLayout = memoEditEditLowerButtonLayout;
		this.memoEditEditUpperButtonLayout = memoEditEditUpperButtonLayout;
		this.memoEditLayout = memoEditLayout;
		this.memoEditLowerButtonLayout = memoEditLowerButtonLayout;
		this.memoEditUpperButtonLayout = memoEditUpperButtonLayout;
		this.menuEditToolBar = menuEditToolBar;
		this.toolbarCloseButton = toolbarCloseButton;
		this.viewEditMemo = viewEditMemo;
	}
	
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		// Returns the same instance as mainContent.
		return rootView;
	}
	
	@NonNull
	public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent and leaves the tree detached; the caller attaches getRoot()
		// where it is needed.
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivityMemoEditBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attach is always false here because attaching would make the inflater return the parent
		// instead of the layout root, and bind must receive the RelativeLayout root; parent is
		// still passed so the inflater can build the root's layout params.
		View root = inflater.inflate(R.layout.activity_memo_edit, parent, false);
		// A true attachToParent with a null parent fails with NullPointerException in addView.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivityMemoEditBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first missing view.
		int id;
		// For example, with appbar and appbar_base present but edit_memo_view absent, the third
		// lookup breaks out with id set to R.id.edit_memo_view, and idPagerMemo and every later
		// view are never searched.
		missingId:
		{
			id = R.id.appbar;
			// findChildViewById looks only below rootView and returns the view cast to the
			// declared type, so a view of a different class under this ID fails with
			// ClassCastException at the assignment.
			ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
			if (appbar == null) {
				break missingId;
			}
			
			id = R.id.appbar_base;
			LinearLayout appbarBase = ViewBindings.findChildViewById(rootView, id);
			if (appbarBase == null) {
				break missingId;
			}
			
			id = R.id.edit_memo_view;
			ScrollView editMemoView = ViewBindings.findChildViewById(rootView, id);
			if (editMemoView == null) {
				break missingId;
			}
			
			id = R.id.idPagerMemo;
			MeasARNoteViewPager idPagerMemo = ViewBindings.findChildViewById(rootView, id);
			if (idPagerMemo == null) {
				break missingId;
			}
			
			id = R.id.idProgressBarMemo;
			ProgressBar idProgressBarMemo = ViewBindings.findChildViewById(rootView, id);
			if (idProgressBarMemo == null) {
				break missingId;
			}
			
			id = R.id.idSurfaceViewMemo;
			MeasARNoteSurfaceView idSurfaceViewMemo = ViewBindings.findChildViewById(rootView, id);
			if (idSurfaceViewMemo == null) {
				break missingId;
			}
			
			// main_content is the root's own ID, which a search of the children would not find, so
			// the root is cast instead and needs no null check.
			RelativeLayout mainContent = (RelativeLayout) rootView;
			
			// The two memo_edit_edit button layouts are looked up separately from the two
			// memo_edit ones; all four must exist.
			id = R.id.memo_edit_edit_lower_button_layout;
			LinearLayout memoEditEditLowerButtonLayout = ViewBindings.findChildViewById(rootView, id);
			if (memoEditEditLowerButtonLayout == null) {
				break missingId;
			}
			
			id = R.id.memo_edit_edit_upper_button_layout;
			LinearLayout memoEditEditUpperButtonLayout = ViewBindings.findChildViewById(rootView, id);
			if (memoEditEditUpperButtonLayout == null) {
				break missingId;
			}
			
			id = R.id.memo_edit_layout;
			FrameLayout memoEditLayout = ViewBindings.findChildViewById(rootView, id);
			if (memoEditLayout == null) {
				break missingId;
			}
			
			id = R.id.memo_edit_lower_button_layout;
			LinearLayout memoEditLowerButtonLayout = ViewBindings.findChildViewById(rootView, id);
			if (memoEditLowerButtonLayout == null) {
				break missingId;
			}
			
			id = R.id.memo_edit_upper_button_layout;
			LinearLayout memoEditUpperButtonLayout = ViewBindings.findChildViewById(rootView, id);
			if (memoEditUpperButtonLayout == null) {
				break missingId;
			}
			
			id = R.id.menu_edit_tool_bar;
			Toolbar menuEditToolBar = ViewBindings.findChildViewById(rootView, id);
			if (menuEditToolBar == null) {
				break missingId;
			}
			
			id = R.id.toolbar_close_button;
			TextView toolbarCloseButton = ViewBindings.findChildViewById(rootView, id);
			if (toolbarCloseButton == null) {
				break missingId;
			}
			
			id = R.id.view_edit_memo;
			View viewEditMemo = ViewBindings.findChildViewById(rootView, id);
			if (viewEditMemo == null) {
				break missingId;
			}
			// The include is checked for presence first and only then wrapped; as the last lookup,
			// its binding is made only once every other view has been found.
			MemoViewEditBinding binding_viewEditMemo = MemoViewEditBinding.bind(viewEditMemo);
			
			return new ActivityMemoEditBinding((RelativeLayout) rootView, appbar, appbarBase,
					editMemoView, idPagerMemo, idProgressBarMemo, idSurfaceViewMemo, mainContent,
					memoEditEditLowerButtonLayout, memoEditEditUpperButtonLayout, memoEditLayout,
					memoEditLowerButtonLayout, memoEditUpperButtonLayout, menuEditToolBar,
					toolbarCloseButton, binding_viewEditMemo);
		}
		// getResourceName gives the full resource name, for instance one ending in view_edit_memo,
		// so the message points at the layout ID rather than a bare integer; only one message is
		// raised even if several views are missing.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
