/*
 * Base for the drawable items (scale lines and ends, scale text, comment, comment text): the
 * constructor injects the scale and comment settings, then sets up the paints for the item's type
 * and allocates the point array. onDraw joins those points into one path, and onTouch compares
 * each UP position with the last DOWN position to decide whether the item moved. The move result,
 * together with whether a database id has been set, drives hasUnsavedChange. Subclasses fill _pt
 * and must supply getCenterCoordinate.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.edit.BConf;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import java.util.EventListener;

import javax.inject.Inject;

/**
 * アイテム（スケール・コメント・テキスト）の基底クラス
 * 
 */
abstract public class Item extends Task {

	@Inject
	CommentSetting mCommentSetting;

	/** ドラッグ状態 ドラッグしていない */
	static final int DRAG_STATUS_NO_DRAG = -1;
	/** ドラッグ状態 端を持ったままドラッグ中（中心座標移動ドラッグ） */
	static final int DRAG_STATUS_IS_DRAG_CENTER = 0;

	/** 移動判定の誤差許容幅 */
	private static final float ITEM_MOVE_TOLERANCE = 10;

	/** アイテムのタイプを定義する */
	public enum eType {
		/** スケール線 */
		SCALE,
		/** スケール根本(左) */
		SCALE_LEFT,
		/** スケール根本(右) */
		SCALE_RIGHT,
		/** スケールテキスト */
		SCALE_TEXT,
		/** コメント */
		COMMENT,
		/** コメントテキスト */
		COMMENT_TEXT
	}

	/** 描画に使う座標 */
	PointF[] _pt;

	/** ドラッグ状態 */
	int dragStatus;

	/** ドラッグ開始座標 */
	float startingX;
	float startingY;

	/** 注目状態を保持 */
	int focus = 0;
	/** 注目状態（focusStroke）の線と塗りのペイント */
	final Paint mFocusStroke = new Paint();
	final Paint mFocusFill = new Paint();
	/** 注目状態の円の半径 */
	final float mFocusCircleRadius;

	/** コメントテキスト用ペイント */
	final Paint mCommentTextPaint = new Paint();

	/** 描画用パス */
	private final Path mDrawPath = new Path();

	/** 移動判断フラグ */
	boolean isMoved = false;

	/** 一度でも移動されたかどうか（未保存の変更の判定用） */
	private boolean wasMoved = false;

	/** DBのレコードと関連付けるIDを保持 */
	private int _id = -1;

	/** アイテムの中心座標 */
	final PointF _center = new PointF(0, 0);

	/** Context */
	final Context mContext;

	@Inject
	ScaleSetting mScaleSetting;

	/** View用ペイント */
	final Paint _paint = new Paint();

	/** スケールのテキスト用背景ペイント */
	final Paint mScaleTextBackGround = new Paint();

	/** タイプを保持 */
	private final eType _type;

	Item(int ptCount, BConf conf, Context context) {

		// Injection must run before the type switch below, because that switch reads mScaleSetting
		// and mCommentSetting; moving it later would leave both null there.
		DaggerMeasARNoteComponent.builder().context(context).build().inject(this);

		mContext = context;

		// The radius is stored as a string resource and parsed here, so a non-numeric value throws
		// NumberFormatException when any item is constructed.
		mFocusCircleRadius =
				Float.parseFloat(
						context.getResources().getString(R.string.focus_circle_radius));

		_type = conf.type;

		// The three scale shape types share one anti-aliased stroke paint whose width comes from
		// the scale tail width setting.
		switch (_type) {
		case SCALE:
		case SCALE_RIGHT:
		case SCALE_LEFT:
			// Measの線やテキストに関する設定を読み込む
			_paint.setAntiAlias(true);
			_paint.setColor(mScaleSetting.getScaleColor());
			_paint.setStyle(Paint.Style.STROKE);
			_paint.setStrokeWidth(mScaleSetting.getScaleTailWidth());
			break;
		// The background paint gets the same font size as the text paint, so text measured with
		// either paint gives the same size.
		case SCALE_TEXT:
			// Measの線やテキストに関する設定を読み込む
			_paint.setAntiAlias(true);
			_paint.setColor(mScaleSetting.getTextColor());
			_paint.setTextSize(mScaleSetting.getTextFontSize());
			_paint.setTextAlign(Paint.Align.CENTER);

			mScaleTextBackGround.setColor(mScaleSetting.getBackgroundColor());
			mScaleTextBackGround.setDither(true);
			mScaleTextBackGround.setAntiAlias(true);
			mScaleTextBackGround.setTextSize(mScaleSetting.getTextFontSize());
			break;
		case COMMENT:
			_paint.setColor(mCommentSetting.getBackgroundColor());
			_paint.setAntiAlias(true);
			_paint.setStyle(Paint.Style.FILL);
			break;
		// _paint is transparent here, so the path onDraw draws for this type is invisible; the
		// visible text colour comes from mCommentTextPaint.
		case COMMENT_TEXT:
			_paint.setColor(Color.TRANSPARENT);
			_paint.setAntiAlias(true);
			_paint.setStyle(Paint.Style.FILL);

			mCommentTextPaint.setAntiAlias(true);
			mCommentTextPaint.setColor(mCommentSetting.getTextColor());
			mCommentTextPaint.setTextSize(mCommentSetting.getTextFontSize());
			break;
		}

		// 注目用の円の色を設定
		mFocusFill.setAntiAlias(true);
		mFocusFill.setColor(Color.WHITE);
		mFocusFill.setStyle(Paint.Style.FILL);
		mFocusStroke.setAntiAlias(true);
		mFocusStroke.setColor(Color.BLACK);
		mFocusStroke.setStrokeWidth(2.0f);
		mFocusStroke.setStyle(Paint.Style.STROKE);

		// 座標のインスタンス化
		_pt = new PointF[ptCount];
		// Every slot gets a PointF so subclasses and onDraw can set coordinates without null
		// checks; a ptCount of 0 gives an empty array, which onDraw skips.
		for(int i = 0; i < ptCount; i++)
			_pt[i] = new PointF();
	}

	/**
	 * データベースのレコード位置と連携させる_idの設定
	 * 
	 * @param id
	 *            _id値
	 */
	public void setId(int id) {
		this._id = id;
	}

	/**
	 * データベースのレコード位置と連携させる_idの取得
	 * 
	 * @return _id値
	 */
	public int getId() {
		return this._id;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(_pt.length < 1)
			return;

		mDrawPath.reset();
		// lineTo also runs for _pt[0], so the first segment has zero length; three points give two
		// visible segments. reset above keeps earlier frames' segments from piling up.
		mDrawPath.moveTo(_pt[0].x, _pt[0].y);
		for(PointF p : _pt) {
			mDrawPath.lineTo(p.x, p.y);
		}
		canvas.drawPath(mDrawPath, _paint);
	}

	/**
	 * Kept between events: an UP with no DOWN before it is measured from the previous DOWN, or
	 * from (0,0) on an item's first touch.
	 */
	private float downX, downY;

	@Override
	public boolean onTouch(MotionEvent evt) {
		float x = evt.getX();
		float y = evt.getY();

		// DOWN時はX、Yを記録しておく
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
		} else if (evt.getAction() == MotionEvent.ACTION_UP) {
			// 移動判定
			float dx = x - downX;
			float dy = y - downY;
			float dxAbs = Math.abs(dx);
			float dyAbs = Math.abs(dy);

			// The item counts as moved when either axis changes by more than 10 px. For example,
			// down (0,0) and up (8,9) is not moved, but (11,0) is. Each UP overwrites the flag, so
			// a later small tap clears it; wasMoved keeps the move for hasUnsavedChange.
			isMoved = (dxAbs > ITEM_MOVE_TOLERANCE || dyAbs > ITEM_MOVE_TOLERANCE);
			wasMoved |= isMoved;
		}

		// Every event is reported as consumed, including actions other than DOWN and UP, which
		// change nothing.
		return true;
	}

	@Override
	public Task updateFocus() {
		// Focus climbs by one per call and stops at 2: 0 becomes 1, then 2, then stays 2.
		if (focus < 2) {
			focus++;
		}

		return this;
	}

	@Override
	public void setFocus(int n) {
		focus = n;
	}

	@Override
	public int getFocus() {
		return focus;
	}

	@Override
	public eType getType() {
		return _type;
	}

	public interface ScaleTextOnTouchListener extends EventListener {
		void onTouchScaleText(ScaleText scaleText, int vType);
	}

	public interface CommentTextOnTouchListener extends EventListener {
		void onTouchCommentText(CommentText commentText, int vType);
	}

	/**
	 * Each subclass defines its own centre from its points.
	 */
	abstract public PointF getCenterCoordinate();

	@Override
	public boolean hasUnsavedChange() {
		// -1 is the initial value, meaning no database id has been assigned.
		if (_id == -1) {
			// 新規作成されたもの
			return true;
		}

		if (wasMoved) {
			// 移動されたもの
			return true;
		}

		// 新規作成・移動されたものでなければ未保存の変更はない
		return false;
	}
}
