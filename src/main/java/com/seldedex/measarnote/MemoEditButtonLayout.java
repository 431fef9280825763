package com.seldedex.measarnote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.seldedex.measarnote.databinding.MemoEditButtonLayoutBinding;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;

/**
 * Editor、Viewerのメモ操作ボタンレイアウト
 */
public class MemoEditButtonLayout extends RelativeLayout {

    /**
     * Inflated and attached to this layout in the constructor, so it is never null afterwards.
     */
    private final MemoEditButtonLayoutBinding mBinding;

    //コンストラクタ定義
    private MemoEditButtonLayout(Context context) {
        this(context, null);
    }
    private MemoEditButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * All constructors are private. Instances come only from the create methods, which also set
     * the layout parameters and gravity.
     */
    private MemoEditButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //データバインディングを生成
        mBinding = MemoEditButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * ボタンのレイアウトを作成(Editor用)
     * @param context 実行コンテキスト
     * @param index メモ操作ボタンの各位置index
     * @param total 有効なメモ操作ボタン総数
     * @param editor ボタン種類(Editor)
     * @param drawableId 背景に設定するdrawable id
     * @return ボタンレイアウト
     */
    public static MemoEditButtonLayout create(
            @NonNull Context context,
            int index,
            int total,
            @NonNull HeaderFooterButtonType.Editor editor,
            int drawableId) {
        // レイアウトを作成
        @NonNull MemoEditButtonLayout layout = MemoEditButtonLayout.create(context, index, total);
        // タグにボタン種類(Editor)をセット
        layout.mBinding.memoEditButton.setTag(editor);
        // 背景にdrawable idが示す画像をセット
        layout.mBinding.memoEditButton.setBackground(AppCompatResources.getDrawable(context, drawableId));
        // The Editor tag set above is what a listener reads to tell buttons apart. Clicks are
        // routed to memoEditButton, so the View passed to onClick is the tagged button.
        return layout;
    }

    /**
     * ボタンのレイアウトを作成(Viewer用)
     * @param context 実行コンテキスト
     * @param index メモ操作ボタンの各位置index
     * @param total 有効なメモ操作ボタン総数
     * @param viewer ボタン種類(Viewer)
     * @param drawableId 背景に設定するdrawable id
     * @return ボタンレイアウト
     */
    public static MemoEditButtonLayout create(
            @NonNull Context context,
            int index,
            int total,
            @NonNull HeaderFooterButtonType.Viewer viewer,
            int drawableId) {
        // レイアウトを作成
        @NonNull MemoEditButtonLayout layout = MemoEditButtonLayout.create(context, index, total);
        // タグにボタン種類(Viewer)をセット
        layout.mBinding.memoEditButton.setTag(viewer);
        // 背景にdrawable idが示す画像をセット
        layout.mBinding.memoEditButton.setBackground(AppCompatResources.getDrawable(context, drawableId));
        // Editor and Viewer types use the same button and tag slot, so a listener must check the
        // tag's type before casting it.
        return layout;
    }

    /**
     * ボタンのレイアウトを作成
     * @param context 実行コンテキスト
     * @param index メモ操作ボタンの各位置index
     * @param total 有効なメモ操作ボタン総数
     * @return ボタンレイアウト
     */
    private static MemoEditButtonLayout create(
            @NonNull Context context,
            int index,
            int total) {
        // ボタンレイアウトを作成
        @NonNull MemoEditButtonLayout layout = new MemoEditButtonLayout(context);
        // 親LinearLayoutに対するレイアウトパラメータをセット (横幅はweightで均等に分配)
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Width 0 with weight 1 splits a horizontal LinearLayout's width evenly among the buttons.
        // For example, four buttons in a 1080 px row get 270 px each.
        layout.setGravity(getGravity(index, total));
        return layout;
    }

    /**
     * メモ操作ボタンにクリックリスナーを指定します。
     * @param l リスナー
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener goes on the inner button, not on this layout. Taps therefore reach it with
        // memoEditButton as the View, which carries the type tag.
        mBinding.memoEditButton.setOnClickListener(l);
    }

    /**
     * 配置を決定します。
     * @param index メモ操作ボタンの各位置index
     * @param total 有効なメモ操作ボタン総数
     * @return Gravity値
     */
    private static int getGravity(int index, int total) {
        // Checked first, so a total of 0 gives CENTER even when index is 0.
        if (total == 0) {
            return Gravity.CENTER;
        } else if (index == 0) {
            return Gravity.LEFT;
        } else if(index == total - 1) {
            return Gravity.RIGHT;
        } else {
            return Gravity.CENTER;
        }
    }
}
