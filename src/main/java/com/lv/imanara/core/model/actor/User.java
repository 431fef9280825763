/*
 * Holds per-app user state as one eagerly created singleton over several stores. Selected news and
 * benefit data go to serialized files through CoreUtil, and favorite shop IDs go to a database
 * through a new FavoriteDao per call. Map state, flags and IDs go to PreferencesManager. The
 * current location and the favorite shop list with its error flag live only in memory on the
 * instance. Member attributes are validated as a batch before any are written, and the imanaraID
 * is created lazily from the install ID.
 */
package com.lv.imanara.core.model.actor;

import android.content.Context;
import android.text.TextUtils;

import com.lv.imanara.core.base.device.db.dao.FavoriteDao;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.module.data.InfoData;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.MemberAttributeData;
import com.lv.imanara.core.module.data.MemberAttributeToJsonData;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User {

	//最新情報データバッファファイル名
	public static final String BUFFER_NEWS_FILE_NAME = "selectMenuData.dat";
	//　店舗データバッファファイル名
	public static final String BUFFER_SHOP_FILE_NAME = "selectShopEntity.dat";
	//　レシートチェックポイントバッファーファイル
	private static final String BUFFER_CHECK_POINT_FILE_NAME = "selectCheckPoint.dat";
	// 優待クーポンのバッファファイル名
	private static final String BUFFER_BENEFIT_FILE_NAME = "selectBenefitData.dat";
	//　直近店舗データバッファファイル名
	private static final String BUFFER_NEAREST_SHOP_FILE_NAME = "nearestShopEntity.dat";

	public static final String BUFFER_DOWNLOADED_LIMITED_COUPON_FILE_NAME = "selectDownloadCoupon.dat";

	/**
	 * Only in memory; null until setFavoriteShopMapList is first called, and replaced together
	 * with the error flag.
	 */
	private List<Map<String, Object>> mFavoriteShopMapList;
	private boolean mIsFavoriteShopError = false;
	/**
	 * Starts as an empty LVLocation rather than null, though the setter accepts any value.
	 */
	private LVLocation currentLocation = new LVLocation();

	/**
	 * Created when the class loads; with the private constructor this is the only instance.
	 */
	private final static User instance = new User();

	private User(){

	}

	public static User getInstance() {
		return instance;
	}

	private static boolean checkLimitValueHour(String dateStr) {
		// True only when the remaining time is below minus six hours, that is 6 × 3,600,000 =
		// 21,600,000 ms.
		long date = TimeUtil.getRemainTimeMillis(dateStr);
		// 6時間（ミリ秒）
		return date < -21600000L;
	}

	/**
	 * 選択されたお知らせデータを取得する。
	 * @param context
	 * @return 選択されたお知らせデータ
	 */
	public InfoData getSelectedNewsData(Context context) {
		// Reads the file written by setSelectedNewsData and casts it, so the file must hold an
		// InfoData.
		return (InfoData) CoreUtil.loadSerialData(context, BUFFER_NEWS_FILE_NAME);
	}

	/**
	 * 選択したお知らせデータをセットする。
	 * @param context
	 * @param newsData
	 */
	public void setSelectedNewsData(Context context, InfoData newsData) {
		CoreUtil.saveSerialData(context, newsData, BUFFER_NEWS_FILE_NAME);
	}

	/**
	 * クーポンがダウンロード済みかのフラグ
	 *
	 * @return
	 */
	public boolean isDLCoupon() {
		return PreferencesManager.getDLCouponFlag();
	}

	/**
	 * 現在地を取得する。
	 *
	 * @return
	 */
	public LVLocation getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(LVLocation currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * お気に入りがLOCALのDBに登録されているかを返す。
	 */
	public boolean isRegisteringFavorites(Context context) {
		// Loads every favorite ID just to test whether the list is non-empty.
		return getFavoriteDao(context).selectFavoriteALL().size() > 0;
	}

	/**
	 * お気に入りリストを取得する。
	 *
	 * @param context
	 * @return
	 */
	public List<String> getFavoriteList(Context context) {
		return getFavoriteDao(context).selectFavoriteALL();
	}

	/**
	 * お気に入り店舗を追加する。
	 *
	 * @param context
	 * @param shopId
	 */
	public void addFavorite(Context context, String shopId) {
		getFavoriteDao(context).insertFavorite(shopId);
	}

	/**
	 * お気に入り店舗を削除する。
	 *
	 * @param context
	 * @param shopId
	 */
	public void deleteFavorite(Context context, String shopId) {
		getFavoriteDao(context).deleteFavorite(shopId);
	}

	/**
	 * お気に入り店舗に登録されているかBOOLE値で返す。
	 *
	 * @param context
	 * @param shopId
	 * @return
	 */
	public boolean isFavoriteIn(Context context, String shopId) {
		// A shop counts as a favorite when the DAO finds a row for its ID.
		return getFavoriteDao(context).selectFavorite(shopId) != null;
	}

	/**
	 * お気に入りDAOを取得する。
	 *
	 * @param context
	 * @return
	 */
	private FavoriteDao getFavoriteDao(Context context) {
		// A fresh DAO per call; none is cached on the singleton.
		return new FavoriteDao(context);
	}

	/**
	 * 店舗探索マップの中央位置の情報を格納している。
	 */
	public void saveCenterPositionOfShopSearchMap(LVLocation location) {
		// Latitude and longitude are stored as separate preferences and rebuilt into a new
		// LVLocation by loadCenterPositionOfShopSearchMap.
		PreferencesManager.setLat(location.getLat());
		PreferencesManager.setLon(location.getLon());

	}

	/**
	 * 店舗探索マップの中央位置の情報を取得する。
	 * @return 店舗探索マップの中央位置の情報.
	 */
	public LVLocation loadCenterPositionOfShopSearchMap() {
		return new LVLocation(PreferencesManager.getLat(), PreferencesManager.getLon());
	}

	/**
	 * 店舗探索マップの検索範囲の情報を格納している。
	 */
	public void saveRangeOfShopSearchMap(int range) {
		PreferencesManager.setRange(range);
	}

	/**
	 * 店舗探索マップの検索範囲の情報を取得する。
	 *
	 * @return 店舗探索マップの検索範囲の情報
	 */
	public int loadRangeOfShopSearchMap() {
		return PreferencesManager.getRange();
	}

	/**
	 * 店舗探索マップのズームレベルの情報を格納している。
	 */
	public void saveZoomLevelOfShopSearchMap(int zoomLevel) {
		PreferencesManager.setZoomLevel(zoomLevel);
	}

	/**
	 * 現在の店舗探索結果画面状態の情報を取得
	 *
	 * @return
	 */
	public boolean getSavedCurrentStateOfShopSearchResultView() {
		return PreferencesManager.getCurrentStateOfShopSearchResultView();
	}

	/**
	 * 現在の店舗探索結果画面の状態を保存する
	 *
	 * @param state
	 */
	public void setSavedCurrentStateOfShopSearchResultView(boolean state) {
		PreferencesManager.setCurrentStateOfShopSearchResultView(state);
	}

	/**
	 * 現在の店舗探索条件画面状態の情報を取得
	 *
	 * @return
	 */
	public boolean getSavedCurrentStateOfShopSearchConditionView() {
		return PreferencesManager.getCurrentStateOfShopSearchConditionView();
	}

	/**
	 * 現在の店舗探索条件画面の状態を保存する
	 *
	 * @param state
	 */
	public void setSavedCurrentStateOfShopSearchConditionView(boolean state) {
		PreferencesManager.setCurrentStateOfShopSearchConditionView(state);
	}

	/**
	 * お気に入り店舗のクーポン数を取得する
	 *
	 * @return
	 */
	public int getFavoriteShopCouponNum() {
		return PreferencesManager.getFavoriteCount();
	}

	/**
	 * お気に入り店舗のクーポン数をセットする
	 *
	 * @param favoriteCouponNum
	 */
	public void setFavoriteShopCouponNum(int favoriteCouponNum) {
		PreferencesManager.setFavoriteCount(favoriteCouponNum);
	}

	/**
	 * 店舗のリストをセットする。
	 *
	 * @param favoriteShopMapList
	 * @param isError
	 */
	public void setFavoriteShopMapList(List<Map<String, Object>> favoriteShopMapList, boolean isError) {
		// The list and its error flag are replaced together so the getters report a matching pair.
		this.mFavoriteShopMapList = favoriteShopMapList;
		this.mIsFavoriteShopError = isError;
	}

	/**
	 * お気に入り店舗リストを取得する。
	 *
	 * @return
	 */
	public List<Map<String, Object>> getFavoriteShopMapList() {
		return mFavoriteShopMapList;
	}

	/**
	 * お気に入りマップリストからエラーフラグを取得する。
	 *
	 * @return
	 */
	public boolean isFavoriteShopMapListError() {
		return mIsFavoriteShopError;
	}

	/**
	 * imanaraIDをリフレッシュする。
	 */
	public void refreshImanaraID() {

		// インストールID＋現在時刻をmd5に変換する。
		String ctubID = PreferencesManager.getInstallId();

		// With no install ID the stored imanaraID is left as it is.
		if(ctubID != null && ctubID.length() != 0) {
			// Hashing the install ID with the current JST millis gives a new value on each
			// refresh; install ID "abc" at millis 12345 hashes the text "abc12345".
			PreferencesManager.setImanaraID(CreateMd5.createDigest(ctubID + MADateTimeUtil.nowJSTDateTime().getMillis()));
		}
	}

	/**
	 * imanaraIDを取得する。
	 *
	 * @return
	 */
	public String getImanaraId() {

		// An empty stored ID triggers one refresh; if the install ID is also empty, the refresh
		// does nothing and the empty ID is returned.
		if(PreferencesManager.getImanaraId().length() == 0) {
			getInstance().refreshImanaraID();
		}
		return PreferencesManager.getImanaraId();

	}

	/**
	 * cIDを取得する。
	 *
	 * @return
	 */
	public String getCID() {
		String installID = PreferencesManager.getInstallId();
		// Depends on the install ID alone, so unlike the imanaraID it stays the same across calls.
		return CreateMd5.createDigest(installID);
	}

	private MemberAttributeData getMemberAttribute(Context context, String attributeKey) {
		// Bundles the attribute's property, its current stored value and its master data for the
		// given context.
		return new MemberAttributeData(MemberAttributeManager.getProperty(attributeKey), MemberAttributeManager.getValue(attributeKey), MemberAttributeManager.getMasterData(context, attributeKey));
	}

	/**
	 * 属性が正しいかを確認の上、正しければ、登録する。
	 * @param recvMap
	 * @return
	 */
	private boolean updateLocalMemberAttribute(HashMap<String, String> recvMap) {


		LogUtil.e("reg:---------------------");
		// もし登録が正しけば登録する。
		HashMap<String, String> registerMap = new HashMap<String, String>();
		// Validation fills registerMap first, and nothing is written until every key passes, so
		// one bad key leaves all stored attributes unchanged.
		try {

			// 確認しながら登録する
			List<String> keyList = MemberAttributeManager.getKeyList();
			// Multi-select keys are checked by the same rules as single-select keys.
			keyList.addAll(MemberAttributeManager.getMultiSelectKeyList());
			for(String key : keyList) {

				//管理番号は保存しない
				if(key.equals(MemberAttributeManager.ATTRIBUTE_TYPE_MANAGE_CODE)) {
					// The management code key is skipped, so it is neither validated nor stored.
					continue;
				}

				String bufferString = recvMap.get(key);
				if(bufferString == null) {
					// A key missing from recvMap is treated as an empty value.
					bufferString = "";
				}
				LogUtil.e("reg:bufferString:" + bufferString);
				// 必須の項目が無かったら、エラー
				if(MemberAttributeManager.isNecessaryFromAttribute(key) && TextUtils.isEmpty(bufferString)) {
					throw new Exception("必須なのに、値が無い！:" + key + ":" + bufferString);
				}
				// The required check above runs on the raw, still URL-encoded text; a malformed
				// escape here throws and fails the whole update.
				bufferString =  URLDecoder.decode(bufferString, "UTF-8");

				// 更新不可能の場合、上書きしようとしているから、エラー。
				if(MemberAttributeManager.isUpdateFromAttribute(key) == false) {

					// A non-updatable key passes when no value is stored yet or the new value
					// equals the stored one. For example, stored "A" with received "A" passes, but
					// received "B" fails.
					String checkValue = MemberAttributeManager.getValue(key);
					if(TextUtils.isEmpty(checkValue) == false && checkValue.equals(bufferString) == false) {
						throw new Exception("既存値があるのに、上書き:" + key + ":" + bufferString + ":old:" + checkValue);
					}
				}

				registerMap.put(key, bufferString);
			}

		} catch (Exception e) {
			LogUtil.e("登録失敗:" + e.toString());
			e.printStackTrace();
			// Any failure returns false before the write loop, so no attribute is changed.
			return false;
		}

		// エラーが無ければ、登録する。
		for (String key : registerMap.keySet()) {
			LogUtil.e("登録する:" + key + ":" + registerMap.get(key));
			MemberAttributeManager.setValue(key, registerMap.get(key));
		}

		return true;
	}

	/**
	 * 会員属性として、指定されたKEYのMapにする。
	 * @return
	 */
	public MemberAttributeToJsonData getMemberAttributeJsonString(Context context) {

		// The register flag is copied first, then one MemberAttributeData per single-select key,
		// then the whole multi-select map.
		MemberAttributeToJsonData data = new MemberAttributeToJsonData();
		data.register = PreferencesManager.isRegisterAttribute();
		for(String key : MemberAttributeManager.getKeyList()) {
			MemberAttributeData bufferData = getMemberAttribute(context, key);
			data.member_attribute_data.put(key, bufferData);
		}
		data.member_attribute_multi_data.putAll(MemberAttributeManager.getMultiSelectMap());

		return data;
	}

	/**
	 * 会員属性の登録フラグを取得する。
	 *
	 * @return
	 */
	public boolean isMemberAttributeRegister() {
		return PreferencesManager.isRegisterAttribute();
	}

	public BenefitData getSelectedBenefitData(Context context) {
		// Same pattern as the news data, under its own file name; the stored object must be a
		// BenefitData.
		return (BenefitData) CoreUtil.loadSerialData(context, BUFFER_BENEFIT_FILE_NAME);
	}

	public void setSelectedBenefitData(Context context, BenefitData benefitData) {
		CoreUtil.saveSerialData(context, benefitData, BUFFER_BENEFIT_FILE_NAME);
	}
}
