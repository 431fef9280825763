/*
 * Holds typed references to the views of the activity_ar_measure layout, all found once when the
 * binding is built. inflate() creates the view tree and always ends in bind(), which looks up each
 * required view below the root, wraps the header and footer includes in their own bindings, and
 * throws NullPointerException naming the first view it cannot find. Callers keep the binding and
 * reach the tree through getRoot() or the public fields.
 */
package com.seldedex.measarnote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.seldedex.measarnote.R;

import io.github.sceneview.ar.ARSceneView;

/**
 * A view binding class which can be used to
 * reference the views in activity_ar_measure.xml in an type-safe manner.
 * You must not modify or delete this class.
 */
public final class ActivityArMeasureBinding implements ViewBinding {
	/**
	 * Exposed only through getRoot(); bind obtains it by casting the given root, so the layout's
	 * top view must be a ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootView;
	
	/**
	 * The view with ID {@code ar_status_text_view}.
	 */
	@NonNull
	public final TextView arStatusTextView;
	
	/**
	 * The view with ID {@code center_target_view}.
	 */
	@NonNull
	public final View centerTargetView;
	
	/**
	 * The view with ID {@code footer_layout}.
	 */
	@NonNull
	public final IncludeArMeasureHeaderFooterBinding footerLayout;
	
	/**
	 * The view with ID {@code header_layout}.
	 */
	@NonNull
	public final IncludeArMeasureHeaderFooterBinding headerLayout;
	
	/**
	 * The view with ID {@code paused_image_view}.
	 */
	@NonNull
	public final ImageView pausedImageView;
	
	/**
	 * The view with ID {@code progress_bar}.
	 */
	@NonNull
	public final ProgressBar progressBar;
	
	/**
	 * The view with ID {@code scene_view}.
	 */
	@NonNull
	public final ARSceneView sceneView;
	
	/**
	 * Only bind calls this, and only after every lookup has succeeded, which keeps all fields
	 * non-null.
	 */
	private ActivityArMeasureBinding(@NonNull ConstraintLayout rootView,
			@NonNull TextView arStatusTextView, @NonNull View centerTargetView,
			@NonNull IncludeArMeasureHeaderFooterBinding footerLayout,
			@NonNull IncludeArMeasureHeaderFooterBinding headerLayout,
			@NonNull ImageView pausedImageView, @NonNull ProgressBar progressBar,
			@NonNull ARSceneView sceneView) {
		this.rootView = rootView;
		this.arStatusTextView = arStatusTextView;
		this.centerTargetView = centerTargetView;
		this.footerLayout = footerLayout;
		this.headerLayout = headerLayout;
		this.pausedImageView = pausedImageView;
		this.progressBar = progressBar;
		this.sceneView = sceneView;
	}
	
	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent and leaves the tree detached for the caller to place.
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater is always told not to attach, because attaching would make it return the
		// parent instead of the layout's top view, and bind needs that top view.
		View root = inflater.inflate(R.layout.activity_ar_measure, parent, false);
		// attachToParent set to true requires a non-null parent, or addView throws
		// NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ActivityArMeasureBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first missing view.
		int id;
		// For example, if only center_target_view is absent, the first lookup succeeds, id then
		// holds R.id.center_target_view when the break happens, and the remaining lookups are
		// skipped.
		missingId:
		{
			id = R.id.ar_status_text_view;
			TextView arStatusTextView = ViewBindings.findChildViewById(rootView, id);
			if (arStatusTextView == null) {
				break missingId;
			}
			
			id = R.id.center_target_view;
			View centerTargetView = ViewBindings.findChildViewById(rootView, id);
			if (centerTargetView == null) {
				break missingId;
			}
			
			id = R.id.footer_layout;
			View footerLayout = ViewBindings.findChildViewById(rootView, id);
			if (footerLayout == null) {
				break missingId;
			}
			// The footer include is wrapped right away; the header below uses the same binding
			// type over a different view.
			IncludeArMeasureHeaderFooterBinding binding_footerLayout = IncludeArMeasureHeaderFooterBinding.bind(footerLayout);
			
			id = R.id.header_layout;
			View headerLayout = ViewBindings.findChildViewById(rootView, id);
			if (headerLayout == null) {
				break missingId;
			}
			IncludeArMeasureHeaderFooterBinding binding_headerLayout = IncludeArMeasureHeaderFooterBinding.bind(headerLayout);
			
			id = R.id.paused_image_view;
			ImageView pausedImageView = ViewBindings.findChildViewById(rootView, id);
			if (pausedImageView == null) {
				break missingId;
			}
			
			id = R.id.progress_bar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}
			
			id = R.id.scene_view;
			ARSceneView sceneView = ViewBindings.findChildViewById(rootView, id);
			if (sceneView == null) {
				break missingId;
			}
			
			return new ActivityArMeasureBinding((ConstraintLayout) rootView, arStatusTextView,
					centerTargetView, binding_footerLayout, binding_headerLayout, pausedImageView,
					progressBar, sceneView);
		}
		// Only the first missing view is reported, even when several are absent, and
		// getResourceName turns its int ID into a readable resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
