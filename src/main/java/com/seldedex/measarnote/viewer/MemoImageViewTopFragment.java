/*
 * Shows a memo's images in a swipeable pager and sends header, footer and toolbar button presses
 * either to the hosting activity or to the page currently shown. Settings and the image repository
 * are injected in onAttach. onCreateView then reads them to colour the background, build the pager
 * adapter from the sorted images and set up the header and footer views. The start page comes from
 * the arguments or the saved state and is written back in onSaveInstanceState. Each onResume
 * rebuilds the activity's toolbar buttons, and export and remove go to the child fragment whose
 * image id matches the current page.
 */
package com.seldedex.measarnote.viewer;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.FragmentMemoImageViewTopBinding;
import com.seldedex.measarnote.receiver.Event;
import com.seldedex.measarnote.receiver.EventReceiver;
import com.seldedex.measarnote.receiver.Screen;
import com.seldedex.measarnote.receiver.ScreenReceiver;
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
import com.seldedex.measarnote.utility.FragmentUtils;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ToolbarButtonType;

import java.util.List;

import javax.inject.Inject;

// 画像ビュー開始フラグメント.
public final class MemoImageViewTopFragment extends Fragment implements MemoImageViewerHeaderFooterView.OnClickListener {

    private static final String TAG = "MemoImageViewTopFragment";

    /**
     * Bundle key shared by the creation arguments and the saved state, so onCreate reads the page
     * index the same way from either source.
     */
    private static final String KEY_POSITION = "KEY_POSITION";

    /**
     * Page used when neither bundle carries an index, that is, the first image.
     */
    private static final int DEFAULT_POSITION = 0;

    private FragmentMemoImageViewTopBinding binding;

    // ページャアダプター
    private MemoImageViewFragmentStatePagerAdapter pagerAdapter;

    /**
     * Index of the page to open; read in onCreate and applied once in onCreateView, after which
     * the pager itself tracks the current page.
     */
    private int position;

    // 最新のグローバル設定.
    @Inject
    GlobalSetting globalSetting;

    // メモ登録時のフォルダ情報.
    @Inject
    DirectorySetting directorySetting;

    // 画像登録時のオプション情報.
    @Inject
    ImageSetting imageSetting;

    // メモ詳細画像表示時の情報.
    @Inject
    ImageViewSetting imageViewSetting;

    // メモ詳細画像ステッカー編集時の情報.
    @Inject
    ImageViewEditSetting imageViewEditSetting;

    // メモ画像登録時の縮尺情報.
    @Inject
    ScaleSetting scaleSetting;

    // コメント表示時の情報.
    @Inject
    CommentSetting commentSetting;

    // アプア編集メニューバー表示時の情報.
    @Inject
    EditMenuViewSetting editMenuViewSetting;

    // メモ画像.
    @Inject
    MeasARNoteMemoImage measARNoteMemoImage;

    // メモ.
    @Inject
    MeasARNoteMemo measARNoteMemo;

    /**
     * 画像ビュー開始フラグメント作成.
     *
     * @return 画像ビュー開始フラグメント
     */
    public static MemoImageViewTopFragment createInstance(final int position) {
        // The page index goes into the arguments rather than a field so that it survives the
        // framework recreating the fragment.
        MemoImageViewTopFragment fragment = new MemoImageViewTopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes precedence over the arguments, so after recreation the viewer
        // reopens on the last page shown; e.g. opened at 2 and swiped to 4, it restores 4.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(KEY_POSITION, DEFAULT_POSITION);
        } else {
            Bundle arguments = getArguments();
            // With no arguments, position keeps its field default of 0.
            if (arguments != null) {
                position = arguments.getInt(KEY_POSITION, DEFAULT_POSITION);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Depends on injection in onAttach having run first, because the settings and repository
        // read below are injected fields.
        binding = FragmentMemoImageViewTopBinding.inflate(inflater, container, false);

        binding.viewContent.setBackgroundColor(imageViewSetting.getBackgroundColor());

        // The child fragment manager scopes the page fragments to this fragment; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
        pagerAdapter = new MemoImageViewFragmentStatePagerAdapter(
                measARNoteMemoImage.getSortedImages(),
                getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        );

        binding.imagePager.setAdapter(pagerAdapter);

        // Ends viewing when a data change leaves no images, e.g. after the last one is removed; it
        // goes through onClick with CLOSE so the same activity callback and listener check apply.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // 現在保持しているメモイメージが存在しなくなったらメモ閲覧を終了する
                if (pagerAdapter.getCount() == 0) {
                    onClick(HeaderFooterButtonType.Viewer.CLOSE);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        binding.viewerHeader.setup(imageViewSetting, MemoImageViewerHeaderFooterView.ViewType.HEADER);
        binding.viewerFooter.setup(imageViewSetting, MemoImageViewerHeaderFooterView.ViewType.FOOTER);

        // Header and footer both report to onClick, so a button behaves the same wherever it
        // appears.
        binding.viewerHeader.setListener(this);
        binding.viewerFooter.setListener(this);

        // Set after the adapter is attached so the index can be resolved; false jumps straight to
        // the page without a scroll animation.
        binding.imagePager.setCurrentItem(position, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // フッターを画面下端に合わせる
        FragmentUtils.getNautilusEdgeToEdgeScope(this).fitsToBottomEdge(binding.viewerFooter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a component from the context and fills the injected fields; this runs before
        // onCreate and onCreateView, which read them.
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Announces the viewer screen each time the fragment returns to the foreground, not only
        // on first display.
        ScreenReceiver.sendBroadcast(getContext(), Screen.MemoViewer);

        getActivity().setTitle(imageViewSetting.getScreenTitle());

        // The hosting activity is cast to the listener; if there is none, the title is still set
        // but the toolbar is left untouched.
        MemoImageViewTopFragmentListener listener = (MemoImageViewTopFragmentListener) getActivity();
        if (listener == null) {
            return;
        }

        // ツールバーのボタンを追加する
        listener.onRequestClearViewerToolbar();
        // The toolbar is cleared just above, so repeated onResume calls do not stack duplicate
        // buttons; one button is then added per configured right-hand action, in list order.
        List<ToolbarButtonType.Viewer> toolbarActions = imageViewSetting.getToolbarRightActions();
        for (ToolbarButtonType.Viewer toolbarAction : toolbarActions) {
            MemoImageViewerButton button = new MemoImageViewerButton(getContext());
            String actionText = imageViewSetting.provideToolbarActionText(toolbarAction);
            // An empty text means the action is shown as an icon; if resolving or loading the
            // drawable throws, the button shows its text view instead.
            if (TextUtils.isEmpty(actionText)) {
                try {
                    int drawableResId = imageViewSetting.provideToolbarActionDrawableResource(toolbarAction);
                    Drawable actionDrawable = getResources().getDrawable(drawableResId);
                    button.setImageDrawable(actionDrawable);
                    button.hideButtonText();
                    button.showButtonImage();
                } catch (Exception e) {
                    button.setButtonText(actionText);
                    button.hideButtonImage();
                    button.showButtonText();
                }
            } else {
                // A non-empty text is shown instead of any icon and takes the configured toolbar
                // text colour.
                button.setButtonText(actionText);
                button.setButtonTextColor(imageViewSetting.getToolbarButtonTextColor());
                button.hideButtonImage();
                button.showButtonText();
            }
            button.setBackgroundColor(Color.TRANSPARENT);
            // The lambda captures this iteration's action, so each button dispatches its own type.
            button.setOnClickListener(v -> {
                handleToolbarAction(toolbarAction);
            });
            listener.onRequestAddViewerToolbarView(button);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Saves the pager's live page, not the field, so pages swiped to since creation are kept;
        // onCreate restores it.
        outState.putInt(KEY_POSITION, binding.imagePager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles toolbar taps with the same cases as onClick. EDIT passes the current page index,
     * while EXPORT and REMOVE act on the child fragment for that page.
     */
    private void handleToolbarAction(ToolbarButtonType.Viewer action) {
        MemoImageViewTopFragmentListener listener = (MemoImageViewTopFragmentListener) getActivity();
        if (listener == null) {
            return;
        }
        // Read before the switch, though only EDIT uses it.
        int currentItem = binding.imagePager.getCurrentItem();
        switch (action) {
            case CLOSE:
                listener.onRequestViewerClose();
                break;

            case EDIT:
                listener.onRequestViewerEdit(currentItem);
                break;

            case EXPORT:
                exportCurrentMemoImage();
                break;

            case REMOVE:
                removeCurrentMemoImage();
                break;

            case SHOW_HELP:
                listener.onRequestViewerShowHelp();
                break;
        }
    }

    @Override
    public void onClick(HeaderFooterButtonType.Viewer buttonType) {
        MemoImageViewTopFragmentListener listener = (MemoImageViewTopFragmentListener) getActivity();
        if (listener == null) {
            return;
        }
        int currentItem = binding.imagePager.getCurrentItem();
        switch (buttonType) {
            case CLOSE:
                listener.onRequestViewerClose();
                break;

            case EDIT:
                listener.onRequestViewerEdit(currentItem);
                break;

            case EXPORT:
                exportCurrentMemoImage();
                break;

            case REMOVE:
                removeCurrentMemoImage();
                break;

            case SHOW_HELP:
                listener.onRequestViewerShowHelp();
                break;
        }
    }

    private void exportCurrentMemoImage() {
        // The event is broadcast before the child lookup, so it is sent even when no page fragment
        // is found.
        EventReceiver.sendBroadcast(getContext(), Event.MemoView.Save);

        final MemoImageViewFragment f = getCurrentChildFragment();
        if (f == null) {
            return;
        }
        f.requestExportImage();
    }

    private void removeCurrentMemoImage() {
        // As with export, the delete event is sent before, and regardless of, finding the page
        // fragment.
        EventReceiver.sendBroadcast(getContext(), Event.MemoView.Delete);

        final MemoImageViewFragment f = getCurrentChildFragment();
        if (f == null) {
            return;
        }
        f.requestRemoveMemoImage();
    }

    private MemoImageViewFragment getCurrentChildFragment() {
        // Matches by image id rather than by list position, because the child manager holds only
        // the page fragments the adapter currently keeps, not one per page.
        int targetImageId = pagerAdapter.getImageId(binding.imagePager.getCurrentItem());
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof MemoImageViewFragment)) {
                continue;
            }
            MemoImageViewFragment memoImageViewFragment = (MemoImageViewFragment) fragment;
            if (memoImageViewFragment.getImageId() == targetImageId) {
                return memoImageViewFragment;
            }
        }
        // Null when no kept fragment carries the current image id; export and remove then skip
        // their request.
        return null;
    }

    /**
     * 画像ビュー開始フラグメントからのリスナ.
     */
    public interface MemoImageViewTopFragmentListener {

        /**
         * viewerのツールバーにViewを追加する要求を受けた通知.
         *
         * @param view ツールバーに追加するViewオブジェクト
         */
        void onRequestAddViewerToolbarView(View view);

        /**
         * viewerのツールバーをクリアする要求を受けた通知.
         */
        void onRequestClearViewerToolbar();

        /**
         * 画像ビューを終了する要求を受けた通知.
         */
        void onRequestViewerClose();

        /**
         * ヘルプ表示要求を受けた通知.
         */
        void onRequestViewerShowHelp();

        /**
         * 画像編集要求を受けた通知.
         *
         * @param currentItem 現在のアイテム
         */
        void onRequestViewerEdit(int currentItem);
    }
}
