/*
 * Hosts one image screen that switches between a viewer fragment and an editor fragment in the
 * same container, chosen by a mode string and an image index carried in the launching Intent. The
 * two static start methods build that Intent; onCreate injects dependencies, sets up the toolbar
 * and back handling, then reads mode and index from the saved state or the Intent and adds the
 * matching fragment. The fragments call back through the two listener interfaces to fill the
 * shared toolbar, open help, close, or switch to the other mode, and each switch replaces the
 * fragment in content_view rather than stacking it.
 */
package com.seldedex.measarnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.ActivityMemoImageBinding;
import com.seldedex.measarnote.edit.MemoImageEditFragment;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ImageViewSetting;
import com.seldedex.measarnote.settings.ScaleSetting;
import com.seldedex.measarnote.utility.ActivityUtils;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment;

import javax.inject.Inject;

/**
 * The Activity to show images included in projects.
 * This Activity contains a Viewer and an Editor to show the image.
 */
public final class MemoImageActivity extends AppCompatActivity
        implements MemoImageViewTopFragment.MemoImageViewTopFragmentListener,
        MemoImageEditFragment.MemoImageEditFragmentListener{

    /**
     * Key to specify a mode when a Fragment inside this Activity is changed.
     */
    private static final String KEY_START_MODE = "KEY_START_MODE";
    /**
     * Value of {@link Intent#getStringExtra(String)} to specify the Viewer mode.
     */
    private static final String START_MODE_VIEWER = "START_MODE_VIEWER";
    /**
     * Value of {@link Intent#getStringExtra(String)} to specify the Editor mode.
     */
    private static final String START_MODE_EDITOR = "START_MODE_EDITOR";

    /**
     * Key to specify the index of images.
     */
    private static final String KEY_START_POSITION = "KEY_START_POSITION";
    /**
     * The default start index.
     */
    private static final int DEFAULT_START_POSITION = 0;

    /**
     * TAG for loggger
     */
    private static final String TAG = MemoImageActivity.class.getSimpleName();

    /**
     * Filled by the Dagger component during onCreate, so none of these fields may be used before
     * that inject call has run.
     */
    @Inject GlobalSetting globalSetting;
    @Inject DirectorySetting directorySetting;
    @Inject ImageSetting imageSetting;
    @Inject ImageViewSetting imageViewSetting;
    @Inject ImageViewEditSetting imageViewEditSetting;
    @Inject ScaleSetting scaleSetting;
    @Inject CommentSetting commentSetting;
    @Inject EditMenuViewSetting editMenuViewSetting;
    @Inject MeasARNoteMemoImage measARNoteMemoImage;
    @Inject MeasARNoteMemo measARNoteMemo;

    /**
     * Binding object to access views in this layout.
     */
    private ActivityMemoImageBinding binding;

    /**
     * Open this Activity to show images using Viewer.
     * @param activity The calling Activity.
     * @param position The start image index.
     */
    public static void startViewerActivity(@NonNull Activity activity, int position) {
        // Mode and index travel as Intent extras under KEY_START_MODE and KEY_START_POSITION;
        // onCreate reads them back with the same keys, so a renamed key has to change in both
        // places.
        @NonNull Intent intent = new Intent(activity, MemoImageActivity.class);
        intent.putExtra(KEY_START_MODE, START_MODE_VIEWER);
        intent.putExtra(KEY_START_POSITION, position);

        activity.startActivity(intent);
    }

    /**
     * Open this Activity to show images using Editor.
     * @param activity The calling Activity.
     * @param position The start image index.
     */
    public static void startEditorActivity(@NonNull Activity activity, int position) {
        // Same as startViewerActivity except for the mode value, which makes createFragments open
        // the editor instead of the viewer.
        @NonNull Intent intent = new Intent(activity, MemoImageActivity.class);
        intent.putExtra(KEY_START_MODE, START_MODE_EDITOR);
        intent.putExtra(KEY_START_POSITION, position);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and the layout inflation, while fitsToTopEdge further down
        // can only be applied once the binding and its appbar exist.
        ActivityUtils.getNautilusEnableEdgeToEdgeScope(this).enableEdgeToEdgeForNautilus();

        super.onCreate(savedInstanceState);

        //画面のレイアウト設定
        binding = ActivityMemoImageBinding.inflate(getLayoutInflater());
        // The binding has to exist before setSupportActionBar and fitsToTopEdge below, which both
        // use its views.
        setContentView(binding.getRoot());

        //依存性インジェクション
        DaggerMeasARNoteComponent.builder().context(this).build().inject(this);

        //ツールバー設定
        setSupportActionBar(binding.toolBar);

        //Edge to edge
        ActivityUtils.getNautilusEdgeToEdgeScope(this).fitsToTopEdge(binding.appbar);

        // Register as an OnBackPressedCallback.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // An attached MemoImageEditFragment takes priority: it is only asked to close, and
                // the activity neither pops nor finishes, leaving the editor to decide;
                // onRequestEditorClose is the path in this class that brings the viewer back.
                for (@NonNull Fragment fragment : getSupportFragmentManager().getFragments()) {
                    // MemoImageEditFragmentが登録されている場合は終了要求のみを出す
                    if (fragment instanceof MemoImageEditFragment) {
                        // 終了要求
                        ((MemoImageEditFragment) fragment).requestCloseEditor();
                        return;
                    }
                }

                // 上記以外の場合は単純なbackStack処理とする
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Fragmentのbackstackがあるか判定
                    getSupportFragmentManager().popBackStack();
                } else {
                    // Reached when no editor is attached and the back stack is empty; the replace
                    // transactions in this class add no back-stack entries, so back pressed in the
                    // viewer normally ends here.
                    finish();
                }
            }
        });

        //開始位置設定
        if (savedInstanceState != null) {
            // After recreation the mode and index come from the saved bundle; a missing index
            // falls back to DEFAULT_START_POSITION, which is 0.
            String startMode = savedInstanceState.getString(KEY_START_MODE);
            final int startPosition = savedInstanceState.getInt(KEY_START_POSITION, DEFAULT_START_POSITION);
            createFragments(startMode, startPosition);
        } else {
            Intent intent = getIntent();
            String startMode = intent.getStringExtra(KEY_START_MODE);
            // On a fresh start the extras set by startViewerActivity or startEditorActivity are
            // used; an Intent without KEY_START_POSITION opens at index 0, and one without a known
            // mode opens no fragment at all.
            final int startPosition = intent.getIntExtra(KEY_START_POSITION, DEFAULT_START_POSITION);
            createFragments(startMode, startPosition);
        }
    }

    /**
     * Create a Fragment according to the specified mode.
     * @param startMode The start mode, either {@link #START_MODE_VIEWER} or {@link #START_MODE_EDITOR}.
     * @param startPosition The start image index.
     */
    private void createFragments(String startMode, int startPosition) {
        // Calling equals on the constants means a null or unknown startMode simply fails both
        // tests and leaves content_view empty.
        if (START_MODE_VIEWER.equals(startMode)) {
            openImageViewer(startPosition);
        } else if (START_MODE_EDITOR.equals(startMode)) {
            openImageEditor(startPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both values are copied from the launching Intent, so they are the mode and index the
        // activity was opened with.
        Intent intent = getIntent();
        String startMode = intent.getStringExtra(KEY_START_MODE);
        int startPosition = intent.getIntExtra(KEY_START_POSITION, DEFAULT_START_POSITION);
        outState.putString(KEY_START_MODE, startMode);
        outState.putInt(KEY_START_POSITION, startPosition);

        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Open the Viewer Fragment.
     * @param startPosition The start image index.
     */
    private void openImageViewer(int startPosition) {
        // replace removes whatever fragment sits in content_view, so viewer and editor are never
        // shown together; commit schedules the change rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, MemoImageViewTopFragment.createInstance(startPosition)).commit();

    }

    /**
     * Open the Editor Fragment.
     * @param startPosition The start image index.
     */
    private void openImageEditor(int startPosition) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, MemoImageEditFragment.createInstance(startPosition)).commit();
    }

    @Override
    public void onRequestClearViewerToolbar() {
        // The viewer and editor callbacks act on the same toolBarButtonView, so whichever fragment
        // clears and fills it last decides which buttons are shown.
        binding.toolBarButtonView.removeAllViews();
    }

    @Override
    public void onRequestAddViewerToolbarView(@NonNull View v) {
        binding.toolBarButtonView.addView(v);
    }

    @Override
    public void onRequestViewerClose() {
        finish();
    }

    @Override
    public void onRequestViewerEdit(int currentPosition) {
        // The index is looked up in the sorted image list, so currentPosition must be an index
        // into that same sorted order; for example position 2 picks the third image after sorting.
        MemoImage memoImage = measARNoteMemoImage.getSortedImages().get(currentPosition);
        // A non-editable image gets an error dialog whose OK button, having no listener, only
        // dismisses it, and the editor is not opened; a null entry is not blocked here and still
        // opens the editor at that index.
        if (memoImage != null && !memoImage.isEditable()) {
            //拡張サンプルの場合はエディット不可
            @NonNull AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.mn_05_error_dialog_title_try_edit_sample);
            builder.setMessage(R.string.mn_05_error_dialog_message_try_edit_sample);
            builder.setPositiveButton(R.string.mn_string_ok, null);

            @NonNull AlertDialog dialog = builder.create();
            dialog.show();
        }else{
            openImageEditor(currentPosition);
        }
    }

    @Override
    public void onRequestViewerShowHelp() {
        // Help requests from the viewer and from the editor both open the same page through
        // MeasARNoteSDK.
        MeasARNoteSDK.openHelpPage(this);
    }

    @Override
    public void onRequestClearEditorToolbar() {
        binding.toolBarButtonView.removeAllViews();
    }

    @Override
    public void onRequestAddEditorToolbarView(@NonNull View v) {
        binding.toolBarButtonView.addView(v);
    }

    @Override
    public void onRequestEditorShowHelp() {
        MeasARNoteSDK.openHelpPage(this);
    }

    @Override
    public void onRequestEditorClose(int currentPosition) {
        // Closing the editor puts the viewer back at the editor's current index, so the user
        // returns to the image the editor last showed.
        openImageViewer(currentPosition);
    }

}
