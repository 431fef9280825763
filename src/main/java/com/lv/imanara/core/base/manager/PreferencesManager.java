/*
 * Persists the app's settings, flags, counters, cached strings and point-card tokens through
 * SharedPreferencesUtil, with one key constant and a pair of static accessors per value. Most
 * methods forward straight to SharedPreferencesUtil. The exceptions are the register-member pair,
 * which turns a boolean into an int threshold check; shouldShowCardInfo, which negates a flag; a
 * few getters and setters that also write a debug or error log; and the point-entity pair, which
 * converts an object to and from JSON with Gson. Fallbacks differ per getter. Some pass an
 * explicit default, while others use one-argument overloads whose default is decided inside
 * SharedPreferencesUtil. A few methods take the key from the caller, so those values share one key
 * namespace with the constants here.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import jp.co.lorvavio.api.response.NitoriPointEntity;
import jp.co.lorvavio.nitori.PointCardType;

/**
 * Has only static members and no instance state. Each value lives in the store behind
 * SharedPreferencesUtil under the string held in its key constant. Renaming a constant is
 * harmless, but editing its string leaves earlier saved data unreachable through these accessors.
 */
public class PreferencesManager {
 	public static Context context;
	public static String TAG;
    /**
     * These strings are the stored key names. No two keys may share a string, or their getters and
     * setters would read and overwrite each other's value.
     */
    private static final String KEY_AGREE_TO_TERMS = "isAgreeToTerms" ; //利用規約、プライバシーポリシーに同意したか
	private static final String GCM_CHECK_KEY = "gcm_pref_enable";
	private static final String CREATE_DB_FLAG = "CreateDbFlag";//DB作成済みフラグ
	private static final String FIRST_INFO_FLAG = "FIRST_INFO_FLAG";
	private static final String LAST_UPDATE = "LAST_UPD";//最終アップデート日付
	private static final String PREF_DL_COUPON_FLAG = "DL_COUPON_FLAG";
	private static final String PREF_NEWIY_BENEFITS_FLAG = "NEWIY_BENEFITS_FLAG";
	private static final String PREF_FAVORITE_COUNT = "FAVORITE_COUNT";
	private static final String CM_LINK = "CM_LINK";
	private static final String CM_ID = "CM_ID";
	private static final String CM_TEXT = "CM_TEXT";
	private static final String CM_TIME =  "CM_TIME";
	private static final String CM_RESUME =  "CM_RESUME";
	private static final String CM_IMAGE =  "CM_IMAGE";
	private static final String COMMERCIAL =  "COMMERCIAL";
	private static final String PREF_KEY_NAME_LAT = "LAT";
	private static final String PREF_KEY_NAME_LON = "LON";
	private static final String PREF_KEY_NAME_ZOOM_LEVEL = "ZOOM_LEVEL";
    /**
     * Public, so other code can pass it to SharedPreferencesUtil directly rather than through an
     * accessor here.
     */
    public static final String KEY_OCR_TUTORIAL_HAS_SHOWN = "key_ocr_tutorial_has_shown";
	private static final String PREF_KEY_NAME_RANGE = "PREF_KEY_NAME_RANGE";
	private static final String ZIP_FILE_VERSION = "ZIP_FILE_VERSION";
	private static final String FIRST_BOOT = "FIRST_BOOT";// 初回起動かどうかのフラグ

	private static final String INSTALL_ID = "INSTALL_ID";
	private static final String SAVE_APP_VERSION = "save_app_version";// APP_VERSIONを保存する
	// imanara ID
	private static final String KEY_IMANARA_ID = "IMANARA_ID";
	private static final String KEY_INTRODUCTION_ALREADY_DISPLAYED = "isIntroductionAlreadyDisplayed";
	private static final String KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG = "isShowInductionAddFavoritesDialog";
	private static final String KEY_REGISTER_MEMBER_ALREADY_DISPLAYED = "isRegisterMemberAlreadyDisplayed";
	/**
	 * Holds an int that is compared with NEED_VERSION_CODE_WITH_REGISTERED_MEMBER_ATTRIBUTE, not a
	 * boolean, even though the accessors that use it take and return booleans.
	 */
	private static final String KEY_REGISTERED_MEMBER_ATTRIBUTE_WITH_VERSION_CODE = "jnsricmTeEEd";
	private static final String KEY_REGISTER_ATTRIBUTE = "register_attribute";
	private static final String KEY_VALID_INSTALL_ID = "valid_install_id";
	private static final String KEY_VERSION_UP_FIRST = "version_up_first";
	private static final String KEY_COMMON_COUPON_BATCH = "key_common_coupon_batch";
	private static final String LAST_APP_BENEFITS_UPDATE = "LAST_APP_BENEFITS_UPDATE";
	private static final String LAST_PUSH_HISTORY_UPDATE = "LAST_PUSH_HISTORY_UPDATE";
	private static final String PREF_NEWLY_PUSH_HISTORY_FLAG = "NEWLY_PUSH_HISTORY_FLAG";
	private static final String PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW = "PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW";
	private static final String PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW = "PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW";
	/**
	 * The public shop-search condition keys are raw names for callers outside this class. No
	 * getter or setter here wraps them.
	 */
	public static final String PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID = "PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID";
	public static final String PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID = "PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID";
	public static final String PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME = "PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME";
	public static final String PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME = "PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME";
	public static final String PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID = "PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID";
	public static final String PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME = "PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME";
	public static final String PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH = "PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH";
	public static final String PREF_SHOP_SEARCH_CONDITION_KEYWORD = "PREF_SHOP_SEARCH_CONDITION_KEYWORD";
	public static final String PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE";
	public static final String PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE";
	public static final String PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE";
	public static final String PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE = "PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE";
	public static final String PREF_ALERT_ALTERNATIVE_FLAG = "PREF_ALERT_ALTERNATIVE_FLAG";
	/**
	 * Private, unlike the neighbouring garbage-calendar keys, because getSelectedCalendarId and
	 * setSelectedCalendarId wrap it.
	 */
	private static final String PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID = "PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID";
	public static final String PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS = "PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS";
	public static final String PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG = "PREF_GARBAGE_CALENDAR_EXEC_INITIAL_FETCH_FLAG";
	/**
	 * 今日のゴミを通知するか
	 */
	public static final String PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE = "PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE";
	/**
	 * 今日のゴミを通知する時刻
	 */
	public static final String PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME = "PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME";
	/**
	 * 明日のゴミを通知するか
	 */
	public static final String PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE = "PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE";
	/**
	 * 明日のゴミを通知する時刻
	 */
	public static final String PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME = "PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME";
	private static final String PREF_LASTPOS_BADGE_NUM = "PREF_LASTPOS_BADGE_NUM";
	private static final String PREF_NEWS_BADGE_NUM= "PREF_NEWS_BADGE_NUM";
	private static final String PREF_LATEST_CMVIEW_SENT_ID = "PREF_LATEST_CMVIEW_SENT_ID";
	private static final String PREF_LATEST_CMVIEW_SENT_MILLIS = "PREF_LATEST_CMVIEW_SENT_MILLIS";
	/**
	 * The temporary card number and temporary key are probed with contains in hasTemporaryCardNum
	 * and hasTemporaryKey, so the mere presence of those keys carries meaning.
	 */
	private static final String PREF_KEY_TEMPORARY_CARD_NUMBER = "PREF_KEY_TEMPORARY_CARD_NUMBER";
	private static final String PREF_KEY_TEMPORARY_PIN_CODE = "PREF_KEY_TEMPORARY_PIN_CODE";
	private static final String PREF_KEY_TEMPORARY_KEY = "PREF_KEY_TEMPORARY_KEY";
	private static final String PREF_KEY_IS_TPOINT_AUTHENTICATED = "KEY_IS_TPOINT_AUTHENTICATED";
	private static final String PREF_KEY_COUPON_LAST_FETCHED = "KEY_COUPON_LAST_FETCHED";     //クーポン取得日付
	private static final String PREF_KEY_COUPON_COUNT = "KEY_COUPON_COUNT";                   //クーポン取得件数
	private static final String PREF_KEY_CUSTOMER_ID_MIGRATED = "pref_key_customer_id_migrated";  // customerIdを移行済みかどうかのフラグ

	/**
	 * Overwrites the static context and TAG on every call. The accessors below go through
	 * SharedPreferencesUtil and do not read either field.
	 */
	public static void init(Context context) {
		PreferencesManager.context = context;
		TAG = "ShimahoApp";
	}

	/**
	 * Uses the one-argument getBoolean, so the value before any setCreateDbFlag call is whatever
	 * default SharedPreferencesUtil applies.
	 */
	public static boolean getCreateDbFlag() {
		return SharedPreferencesUtil
				.getBoolean(CREATE_DB_FLAG);
	}

	public static void setCreateDbFlag(boolean createDbFlag) {
		SharedPreferencesUtil.setBoolean(CREATE_DB_FLAG, createDbFlag);
	}

	/**
	 * Explicit default true. This reports true until setFirstInfoFlag(false) has been stored.
	 */
	public static boolean getFirstInfoFlag() {
		return SharedPreferencesUtil
				.getBoolean(FIRST_INFO_FLAG, true);
	}

	public static void setFirstInfoFlag(boolean firstInfoFlag) {
		SharedPreferencesUtil
				.setBoolean(FIRST_INFO_FLAG, firstInfoFlag);
	}


	/**
	 * The param is handed to getString as its default argument, not written. Only
	 * setLastUpdateDate writes this key.
	 */
	public static String getLastUpdateDate(String param) {
		return SharedPreferencesUtil.getString(LAST_UPDATE, param);
	}

	public static void setLastUpdateDate(String param) {
		SharedPreferencesUtil.setString(LAST_UPDATE, param);
	}

	public static boolean getDLCouponFlag() {
		return SharedPreferencesUtil
				.getBoolean(PREF_DL_COUPON_FLAG);
	}

	public static void setDLCouponFlag(boolean dlFlag) {
		SharedPreferencesUtil
				.setBoolean(PREF_DL_COUPON_FLAG, dlFlag);
	}

	public static boolean getNewlyBenefitsFlag() {
		return SharedPreferencesUtil
				.getBoolean(PREF_NEWIY_BENEFITS_FLAG);
	}

	public static void setNewlyBenefitsFlag(boolean newlyBenefitsFlag) {
		SharedPreferencesUtil
				.setBoolean(PREF_NEWIY_BENEFITS_FLAG, newlyBenefitsFlag);
	}
	
	/**
	 * Same shape as getLastUpdateDate but under its own key, so the benefits update date is
	 * tracked independently of the general one.
	 */
	public static String getLastAppBenefitsUpdateDate(String param) {
		return SharedPreferencesUtil.getString(LAST_APP_BENEFITS_UPDATE, param);
	}

	public static void setLastAppBenefitsUpdateDate(String param) {
		SharedPreferencesUtil.setString(LAST_APP_BENEFITS_UPDATE, param);
	}

	public static int getFavoriteCount() {
		return SharedPreferencesUtil
				.getInt(PREF_FAVORITE_COUNT);//default
	}

	public static void setFavoriteCount(int count) {
		SharedPreferencesUtil
				.setInt(PREF_FAVORITE_COUNT, count);
	}

	/**
	 * Falls back to an empty string. By contrast, getCM_ID and getCM_IMAGE use the one-argument
	 * getString and leave the absent case to SharedPreferencesUtil.
	 */
	public static String getCM_LINK() {
		return SharedPreferencesUtil
				.getString(CM_LINK,"");
	}
	
	public static void setCM_LINK(String param) {
		SharedPreferencesUtil
				.setString(CM_LINK, param);		
	}

	/**
	 * Logs the stored value at debug level on every read, so whatever is saved under this key
	 * shows up in debug logs.
	 */
	public static String getCOMMERCIAL() {
		String commercial=
                SharedPreferencesUtil
                .getString(COMMERCIAL,"");
		LogUtil.d("CM getCOMMERCIAL: " + commercial);
		return  commercial;

	}
	
	/**
	 * Logs the incoming value before the write happens.
	 */
	public static void setCOMMERCIAL(String param) {
        LogUtil.d("CM setCOMMERCIAL: " + param);
		SharedPreferencesUtil
				.setString(COMMERCIAL, param);
	}

	public static String getCM_ID() {
		return SharedPreferencesUtil
				.getString(CM_ID);
	}
	public static void setCM_ID(String param) {
		SharedPreferencesUtil
				.setString(CM_ID, param);		
	}

	public static String getCM_TEXT() {
		return SharedPreferencesUtil
				.getString(CM_TEXT,"");
	}
	public static void setCM_TEXT(String param) {
		SharedPreferencesUtil
				.setString(CM_TEXT, param);		
	}

	public static void setZoomLevel(float param) {
		SharedPreferencesUtil
				.setFloat(PREF_KEY_NAME_ZOOM_LEVEL, param);
	}

	/**
	 * Returns 0 when no range has been saved, so an unset range and a stored 0 look the same.
	 */
	public static int getRange() {
		return SharedPreferencesUtil
				.getInt(PREF_KEY_NAME_RANGE,0);
	}

	public static void setRange(int param) {
		SharedPreferencesUtil
				.setInt(PREF_KEY_NAME_RANGE, param);
	}

	/**
	 * Reads a long with fallback 0L and logs it. A result of 0 therefore stands both for never set
	 * and for an explicitly stored zero.
	 */
	public static long getCM_TIME(){
		long rtn=SharedPreferencesUtil.getLong(CM_TIME,0L );
		LogUtil.d("PreferencesManager getCM_TIME: "+ rtn);
		return rtn;
	}

	public static void setCM_TIME(long param) {
		LogUtil.d("PreferencesManager setCM_TIME: "+ param);
		SharedPreferencesUtil.setLong(CM_TIME,param);
	}
	/**
	 * One-argument getBoolean, so the unset case follows SharedPreferencesUtil's default.
	 */
	public static boolean getCM_RESUME(){
		return SharedPreferencesUtil.getBoolean(CM_RESUME);
	}
	public static void setCM_RESUME(boolean param) {
		SharedPreferencesUtil.setBoolean(CM_RESUME, param);
	}
	
	public static String getCM_IMAGE() {
		return SharedPreferencesUtil
				.getString(CM_IMAGE);
	}
	
	public static void setCM_IMAGE(String param) {
		SharedPreferencesUtil
				.setString(CM_IMAGE, param);		
	}	




	/**
	 * 緯度取得
	 * @return
	 */
	public static String getLat() {
		// Coordinates are kept as strings, and the fallback "0" must be parsed like any stored
		// value. For example, Double.parseDouble("0") gives 0.0.
		return SharedPreferencesUtil
				.getString( PREF_KEY_NAME_LAT, "0");
	}

	/**
	 * 緯度保存
	 */
	public static void setLat(String param) {
		SharedPreferencesUtil
				.setString(PREF_KEY_NAME_LAT,param);
	}

	/**
	 * 経度取得
	 * @return
	 */
	public static String getLon() {
		// Shares the "0" fallback with getLat, so a position never saved reads as latitude 0,
		// longitude 0.
		return SharedPreferencesUtil
				.getString( PREF_KEY_NAME_LON, "0");
	}

	/**
	 * 経度保存
	 */
	public static void setLon(String param) {
		SharedPreferencesUtil
				.setString(PREF_KEY_NAME_LON,param);
	}

	public static String getZipFileVersion() {
		return SharedPreferencesUtil.getString(ZIP_FILE_VERSION);
	}

	public static void setZipFileVersion(String version) {
		SharedPreferencesUtil.setString(ZIP_FILE_VERSION,
				version);
	}

	/**
	 * 初回起動かどうかのフラグ<br>
	 * デフォルトは true
	 * 
	 * @return
	 */
	public static boolean isFirstBoot() {
		// Reads FIRST_BOOT through getBooleanNonKeyTrue, a different lookup from getBoolean, while
		// setFirstBoot writes the same key with setBoolean.
		return SharedPreferencesUtil.getBooleanNonKeyTrue(FIRST_BOOT);
	}

	/**
	 * 初回起動かどうかのフラグ<br>
	 * デフォルトは true
	 */
	public static void setFirstBoot(boolean flag) {
		SharedPreferencesUtil.setBoolean(FIRST_BOOT, flag);
	}

	/**
	 * インストールIDを取得
	 */
	public static String getInstallId() {
		// Passes null as the default, unlike the empty strings used by most getters here, so
		// callers should be ready for null before setInstallId runs.
		return SharedPreferencesUtil.getString(INSTALL_ID, null);
	}

	/**
	 * インストールIDを保存
	 */
	public static  void setInstallId(String id) {
		SharedPreferencesUtil.setString(INSTALL_ID, id);
	}

	//    GCMのチェック
	public static boolean getGCMCheckKey() {
		// Same key as getGCMCheckKeyDefaultFalse. The two differ only when nothing is stored: this
		// one passes true as the default and the other passes false.
		return SharedPreferencesUtil.getBoolean(GCM_CHECK_KEY, true);
	}

	//    GCMを登録するか
	public static  void setGCMCheckKey(boolean gcmCheckKey) {
		// Logs at error level, not debug, on every write.
		LogUtil.e("GCMを登録する:" + gcmCheckKey);
		SharedPreferencesUtil.setBoolean(GCM_CHECK_KEY, gcmCheckKey);
	}

	/*
    GCMのチェック FALSEを返却処置
     */
	public static boolean getGCMCheckKeyDefaultFalse() {
		return SharedPreferencesUtil.getBoolean(GCM_CHECK_KEY, false);
	}
	/*
	保存中のアプリのバージョン名を取得
	 */
	public static String getSavedAppVersionName(){
		// One-argument getString, so the result before setSavedAppVersionName runs depends on
		// SharedPreferencesUtil's default.
		return SharedPreferencesUtil.getString(SAVE_APP_VERSION);
	}
	/*
	アプリのバージョン名をセット
	 */
	public static void setSavedAppVersionName(String versionName){
		 SharedPreferencesUtil.setString(SAVE_APP_VERSION, versionName);
	}

	/**
	 * 各バージョン初回起動時の初期化処理をしたかのフラグ
	 */
	public static void setVersionUpInitFlag(String target) {
		// The caller's string is the key itself, and the value written is always true. A target
		// equal to one of this class's key strings would overwrite that entry, and no method here
		// resets such a flag to false.
		SharedPreferencesUtil.setBoolean(target, true);
	}

	public static Boolean getVersionUpInitFlag(String target) {
		// Returns a boxed Boolean from the one-argument getBoolean, so a target that was never set
		// gets SharedPreferencesUtil's default.
		return SharedPreferencesUtil.getBoolean(target);
	}


	/**
	 * imanaraIDを保存
	 * @param id
	 */
	public static void setImanaraID(String id) {
		SharedPreferencesUtil.setString(KEY_IMANARA_ID, id);

	}

	/**
	 * imanara_idを返却
	 * @return
	 */
	public static String getImanaraId() {
		// One-argument getString, so an id never saved comes back as SharedPreferencesUtil's
		// default.
		return SharedPreferencesUtil.getString(KEY_IMANARA_ID);
	}

	/**
	 * チュートリアル画像の表示を行ったかどうか
	 * @return
	 */
	public static boolean getIsIntroductionAlreadyDisplayed() {

		return SharedPreferencesUtil.getBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED);
	}

	/**
	 * チュートリアル画像表示したことをセーブ
	 * @param value
	 */
	public static void setIsIntroductionAlreadyDisplayed(boolean value) {
		SharedPreferencesUtil.setBoolean(KEY_INTRODUCTION_ALREADY_DISPLAYED, value);
	}

	/**
	 * 利用規約、プライバシーポリシーに同意したかどうかセーブ
	 * @param value
	 */
	public static void setAgreeToTerms(boolean value) {
		SharedPreferencesUtil.setBoolean(KEY_AGREE_TO_TERMS, value);
	}

	/**
	 * 利用規約、プライバシーポリシーに同意したかどうか
	 */
	public static boolean isAgreedToTerms() {
		// The flag setAgreeToTerms stored; false until the user has agreed.
		return SharedPreferencesUtil.getBoolean(KEY_AGREE_TO_TERMS);
	}

	/**
	 * お気に入り登録促進ダイアログ表示するかどうか
	 * @return
	 */
	public static boolean isShowInductionAddFavoritesDialog() {
		// Uses getBooleanNonKeyTrue as isFirstBoot does, while setShowFavoriteDialog writes the
		// same key with setBoolean.
		return SharedPreferencesUtil.getBooleanNonKeyTrue(KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG);
	}

	/**
	 * お気に入り登録促進ダイアログ表示するかどうかセーブ
	 * @param value
	 */
	public static void setShowFavoriteDialog(boolean value){
		SharedPreferencesUtil.setBoolean(KEY_SHOW_INDUCTION_ADD_FAVORITES_DIALOG,value);
	}

	/**
	 * 会員証登録ダイアログを表示したかどうか
	 * @return
	 */
	public static boolean getIsRegisterMemberAlreadyDisplayed() {
		// 前回のバージョンコードが NEED_VERSION_CODE未満だったら 表示
		// もし、該当バージョン以降だったら表示しない
		return SharedPreferencesUtil.getInt(KEY_REGISTERED_MEMBER_ATTRIBUTE_WITH_VERSION_CODE) < NEED_VERSION_CODE_WITH_REGISTERED_MEMBER_ATTRIBUTE;
	}

	/**
	 * Serves both as the threshold and as the value the setter stores. Declaring it after the
	 * method that reads it is legal because the use sits inside a method body. With a stored 18,
	 * the check 18 < 19 returns true; after setIsRegisterMemberAlreadyDisplayed(true) stores 19,
	 * the check 19 < 19 returns false.
	 */
	private static final int NEED_VERSION_CODE_WITH_REGISTERED_MEMBER_ATTRIBUTE = 19;

	/**
	 * Passing true writes the threshold, so the getter's comparison fails. Passing false removes
	 * the key, so the getter then compares SharedPreferencesUtil's int default with 19.
	 */
	public static void setIsRegisterMemberAlreadyDisplayed(boolean value) {
		// バージョンコードと 必要　バージョンコードの条件をfalseにして会員登録促進ダイヤログを出さないよう処理

		if (value){
			SharedPreferencesUtil.setInt(KEY_REGISTERED_MEMBER_ATTRIBUTE_WITH_VERSION_CODE,NEED_VERSION_CODE_WITH_REGISTERED_MEMBER_ATTRIBUTE);
		}else{
			SharedPreferencesUtil.remove(KEY_REGISTERED_MEMBER_ATTRIBUTE_WITH_VERSION_CODE);
		}
	}

	/**
	 * 会員登録済みに関してpreferenceに保存
	 * @param key
	 * @param value
	 */
	public static void setMemberAttributeValue(String key, String value){
		// The key comes from the caller and shares the namespace with the constants above. A
		// caller key equal to one of them would overwrite that setting.
		SharedPreferencesUtil.setString(key, value);
	}

	/**
	 * preferenceから会員登録の際に登録した値を取得
	 * @param key
	 * @return
	 */
	public static String getMemberAttributeValue(String key){
		// Missing keys come back as the "" passed here rather than null.
		return  SharedPreferencesUtil.getString(key,"");
	}

	/**
	 * One-argument getBoolean, so the unset case follows SharedPreferencesUtil's default.
	 */
	public static boolean isRegisterAttribute() {
		return SharedPreferencesUtil.getBoolean(KEY_REGISTER_ATTRIBUTE);
	}

	public static void setRegisterAttribute(boolean value) {
		SharedPreferencesUtil.setBoolean(KEY_REGISTER_ATTRIBUTE, value);
	}

	/**
	 * インストールIDの有効性
	 */
	public static boolean isValidInstallId() {
		// The flag setValidInstallId stored; false until it is set.
		return SharedPreferencesUtil.getBoolean(KEY_VALID_INSTALL_ID);
	}
	/**
	 * インストールIDの有効性 パラメータ をセット
	 */
	public static void setValidInstallId(boolean value ) {
		SharedPreferencesUtil.setBoolean(KEY_VALID_INSTALL_ID,value);
	}
	

	/**
	 * バージョンアップ時、最初のログインフラグ
	 * @return
	 */
	public static boolean isVersionUpFirst() {
		// One-argument getBoolean, like most flags here. Only setVersionUpFirst changes it.
		return SharedPreferencesUtil.getBoolean(KEY_VERSION_UP_FIRST);
	}

	/**
	 * バージョンアップ時、最初のログインフラグ
	 * @param value
	 */
	public static void setVersionUpFirst(boolean value) {
		SharedPreferencesUtil.setBoolean(KEY_VERSION_UP_FIRST, value);
	}

	/**
	 * コモンクーポン同期バッチフラグ
	 * @return
	 */
	public static boolean isCommonCouponBach() {
		return SharedPreferencesUtil.getBoolean(KEY_COMMON_COUPON_BATCH);
	}

	/**
	 * コモンクーポン同期バッチフラグ
	 * @param value
	 */
	public static void setCommonCouponBach(boolean value) {
		SharedPreferencesUtil.setBoolean(KEY_COMMON_COUPON_BATCH, value);
	}
	
	/**
	 * The param is getString's default, as in getLastUpdateDate. Only setLastPushHistoryUpdateDate
	 * writes this key.
	 */
	public static String getLastPushHistoryUpdateDate(String param) {
		return SharedPreferencesUtil.getString(LAST_PUSH_HISTORY_UPDATE, param);
	}

	public static void setLastPushHistoryUpdateDate(String param) {
		SharedPreferencesUtil.setString(LAST_PUSH_HISTORY_UPDATE, param);
	}
	
	public static boolean getNewlyPushHistoryFlag() {
		return SharedPreferencesUtil
				.getBoolean(PREF_NEWLY_PUSH_HISTORY_FLAG);
	}

	public static void setNewlyPushHistoryFlag(boolean pushFlag) {
		SharedPreferencesUtil
				.setBoolean(PREF_NEWLY_PUSH_HISTORY_FLAG, pushFlag);
	}
	
	/**
	 * Explicit false default. The setter's parameter is named currentViewIsMap.
	 */
	public static boolean getCurrentStateOfShopSearchResultView() {
		return SharedPreferencesUtil
				.getBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW, false);
	}

	public static void setCurrentStateOfShopSearchResultView(boolean currentViewIsMap) {
		SharedPreferencesUtil
				.setBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_RESULT_VIEW, currentViewIsMap);
	}

    /**
     * Explicit false default. setCurrentStateOfShopSearchConditionView writes the same key.
     */
    public static boolean getCurrentStateOfShopSearchConditionView() {
        return SharedPreferencesUtil
                .getBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW,false);
    }

    /**
     * 再度マップ検索をする時、サイレント検索を行う
     * そのための現在の状態
     * 現在ショップ検索状態ViewがフルスクリーンViewを保持しているのか判断
     */
    public static void setCurrentStateOfShopSearchConditionView(boolean currentViewIsFull) {
        SharedPreferencesUtil
                .setBoolean(PREF_CURRENT_STATE_OF_SHOP_SEARCH_CONDITION_VIEW, currentViewIsFull);
    }

	/**
	 * ゴミカレンダー登録用カレンダーIDを取得
	 * @return
	 */
	public static String getSelectedCalendarId() {
		// Uses a null default like getInstallId, so when no calendar has been chosen this reads
		// null rather than "".
		return SharedPreferencesUtil.getString(PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID, null);
	}

	/**
	 * ゴミカレンダー登録用カレンダーIDを保存
	 * @param value
	 */
	public static void setSelectedCalendarId(String value) {
		SharedPreferencesUtil.setString(PREF_GARBAGE_CALENDAR_SELECTED_CALENDAR_ID, value);
	}

	/**
	 * 保存中のクリッパンバッジの数取得
	 * @return
	 */
	public static int getLastPosBadgeNum() {
 		// Badge counts fall back to 0, so a missing count and a count of zero look the same to
 		// callers.
 		return SharedPreferencesUtil.getInt(PREF_LASTPOS_BADGE_NUM,0);
	}

	/**
	 * クリッパンバッジの数保存
	 */
	public static void setLastPosBadgeNum(int num) {
		SharedPreferencesUtil.setInt(PREF_LASTPOS_BADGE_NUM,num);
	}

	/**
	 * ニューズバッジの数を取得
	 * @return
	 */
	public static int getNewsBadgeNum() {
		return SharedPreferencesUtil.getInt(PREF_NEWS_BADGE_NUM,0);
	}

    /**
	 * ニューズバッジの数を保存
	 */
	public static void setNewsBadgeNum(int num) {
		SharedPreferencesUtil.setInt(PREF_NEWS_BADGE_NUM,num);
	}


	/**
	 * 直近送信CMID
	 * @return
	 */
	public static String getLatestCMViewSentCmid() {
 		// One-argument getString, unlike the millis getter below, which passes an explicit 0L.
 		return SharedPreferencesUtil.getString(PREF_LATEST_CMVIEW_SENT_ID);
	}

	/**
	 * 直近送信日時
	 * @return
	 */
	public static long getLatestCMViewSentMillis() { return SharedPreferencesUtil.getLong(PREF_LATEST_CMVIEW_SENT_MILLIS,0L);}

	/**
	 * 直近送信CMIDをセーブ
	 */
	public static void setLatestCMViewSentCmid(String cmId) {
		// The id and the millis are two keys written by separate setters. Nothing here updates
		// them together, so a caller that saves one and stops before the other leaves them out of
		// step.
		SharedPreferencesUtil.setString(PREF_LATEST_CMVIEW_SENT_ID,cmId);
	}

	/**
	 * 直近送信日時をセーブ
	 */
	public static void setLatestCMViewSentMillis(long millis) {
		SharedPreferencesUtil.setLong(PREF_LATEST_CMVIEW_SENT_MILLIS,millis);
	}

	/**
	 * Tポイント認証済フラグ
	 * @return
	 */
	public static  boolean isTpointAuthenticated(){
		// Explicit false default, so this reports unauthenticated until
		// setIsTpointAuthenticated(true) is stored.
		return SharedPreferencesUtil.getBoolean(PREF_KEY_IS_TPOINT_AUTHENTICATED,false);
	}

	/**
	 * Tポイント認証済フラグ
	 */
	public static  void setIsTpointAuthenticated(boolean didAuth){
		SharedPreferencesUtil.setBoolean(PREF_KEY_IS_TPOINT_AUTHENTICATED,didAuth);
	}

	/**
	 * 最後にクーポンを取得した時間を取得
	 * @return
	 */
	public static String getTcouponLastFetched() {
		// The date is kept as an opaque string with "" as the default. No parsing or validation
		// happens here.
		return SharedPreferencesUtil.getString(PREF_KEY_COUPON_LAST_FETCHED,"");
	}

	/**
	 * 最後にクーポンを取得した時間を保存
	 * @param date
	 */
	public static void setTcouponLastFetched(String date) {
		SharedPreferencesUtil.setString(PREF_KEY_COUPON_LAST_FETCHED,date);
	}

	/**
	 * クーポン件数を取得
	 * @return
	 */
	public static String getCouponCount() {
		// The count is stored as a string, so callers must parse it. "" is the fallback and fails
		// Integer.parseInt.
		return SharedPreferencesUtil.getString(PREF_KEY_COUPON_COUNT,"");
	}

	/**
	 * クーポン件数を保存
	 * @param count
	 */
	public static void setCouponCount(String count) {
		SharedPreferencesUtil.setString(PREF_KEY_COUPON_COUNT,count);
	}

	/**
	 * クーポン件数を削除
	 */
	public static void removeCouponCount() {
		// Removes the key itself rather than storing an empty string.
		SharedPreferencesUtil.remove(PREF_KEY_COUPON_COUNT);
	}

    /**
	 * 仮のカード番号を取得
	 */
	public static String getTemporaryCardNum() {
		return SharedPreferencesUtil.getString(PREF_KEY_TEMPORARY_CARD_NUMBER,"");
	}

	public static void setTemporaryCardNum(String cardNum) {
		SharedPreferencesUtil.setString(PREF_KEY_TEMPORARY_CARD_NUMBER,cardNum);
	}

	public static Boolean hasTemporaryCardNum() {
		// Checks key presence via contains instead of reading the value, so it does not consider
		// whether the stored card number is empty.
		return SharedPreferencesUtil.contains(PREF_KEY_TEMPORARY_CARD_NUMBER);
	}

	/**
	 * 仮のpinCodeを取得
	 */
	public static String getTemporaryPinNum() {
		// Defaults to "" like the temporary card number. No presence check exists for this key.
		return SharedPreferencesUtil.getString(PREF_KEY_TEMPORARY_PIN_CODE,"");
	}

	public static void setTemporaryPinNum(String pinCode) {
		SharedPreferencesUtil.setString(PREF_KEY_TEMPORARY_PIN_CODE,pinCode);
	}

	/**
	 * 事前にスキャン済み 新しいKeyに対して
	 * @param key
	 */
	public static void setTemporaryKey(String key){
		SharedPreferencesUtil.setString(PREF_KEY_TEMPORARY_KEY,key);
	}

	/**
	 * 事前スキャン済みか　新しいKey 取得
	 * @return
	 */
	public static Boolean hasTemporaryKey() {
		// Presence test like hasTemporaryCardNum. getTemporaryKey returns "" when the key is
		// absent.
		return SharedPreferencesUtil.contains(PREF_KEY_TEMPORARY_KEY);
	}

	public static String getTemporaryKey() {
		return SharedPreferencesUtil.getString(PREF_KEY_TEMPORARY_KEY,"");
	}


	/*
	カードを  パッシブに一度でも表示したかを判定する文字列
	 */
	private static final String KEY_DID_SHOW_CARD_INFO = "4,hmGPNsb$3)";
	/*
	カードを  パッシブに一度
	でも表示した
	 */
	public static void didShowCardInfo(){
		// Writes only true. No method in this class writes this key again or removes it, so once
		// this runs, shouldShowCardInfo keeps returning false.
		SharedPreferencesUtil.setBoolean(KEY_DID_SHOW_CARD_INFO, true);

	}



	public static boolean shouldShowCardInfo(){
		// Returns the negation of the stored flag, so it flips to false after didShowCardInfo.
		return !SharedPreferencesUtil.getBoolean(KEY_DID_SHOW_CARD_INFO);
	}

	/////////////////////////////////////////
	//-----　ニトリポイントカード用-----　------//
	/////////////////////////////////////////

	private final static String KEY_NITORI_REFRESH_TOKEN = "nitori_refresh_token";

	public static String getRefreshToken() {
		// Returns an empty string when no refresh token is saved. removeRefreshToken deletes the
		// key.
		return SharedPreferencesUtil.getString(KEY_NITORI_REFRESH_TOKEN, "");
	}

	/**
	 * 取得したリフレッシュトークンを保存
	 *
	 * @param refreshToken
	 */
	public static void setRefreshToken(String refreshToken) {
		SharedPreferencesUtil.setString(KEY_NITORI_REFRESH_TOKEN, refreshToken);
	}
	/**
	 * ニトリのアプリ会員カード番号を保持
	 */
	private static final String NITORI_MEMBER_CARD_NUMBER = "nitori_member_card_number";

	public static String getNitoriMemberCardNum() {
		return SharedPreferencesUtil.getString(NITORI_MEMBER_CARD_NUMBER, "");
	}

	/**
	 * ニトリの紐付け認証がなされているか
	 */
	public static boolean isNitoriAuthenticated() {
		// Authentication is judged only by whether the member card number key exists. Saving a
		// number makes this true, removing it makes it false, and the stored number itself is
		// never checked.
		return SharedPreferencesUtil.contains(NITORI_MEMBER_CARD_NUMBER);
	}

	public static void setNitoriMemberCardNum(String nitoriNum) {
		SharedPreferencesUtil.setString(NITORI_MEMBER_CARD_NUMBER, nitoriNum);
	}

	public static void removeNitoriMemberCardNum() {
		SharedPreferencesUtil.remove(NITORI_MEMBER_CARD_NUMBER);
	}


	/**
	 * 最後に選択されたポイントカードのTypeを取得
	 *
	 * @return
	 */
	private static final String KEY_TOP_LAST_POINT_TYPE = "top_selected_point_card";

	public static String getLastSelectedPointType() {
		// The default is PointCardType.NONE.name(), the enum constant's name. The setter accepts
		// any string, so PointCardType.valueOf on the result only succeeds while callers store
		// constant names.
		return SharedPreferencesUtil.getString(KEY_TOP_LAST_POINT_TYPE, PointCardType.NONE.name());
	}

	/**
	 * 最後に選択されたポイントカードのTypeをセット
	 *
	 * @param pointType
	 */
	public static void setLastSelectedPointType(String pointType) {
		SharedPreferencesUtil.setString(KEY_TOP_LAST_POINT_TYPE, pointType);
	}

	/**
	 * ニトリポイントに関する情報を付帯させるKEY
	 */
	private static final String NITORI_POINT_INFO = "nitori_point_info";

	/**
	 * ニトリのポイント全体の情報を取得する
	 *
	 * @return
	 */
	public static NitoriPointEntity getNitoriPointEntity() {
		// Reads the saved JSON through the one-argument getString. Gson.fromJson returns null for
		// a null or empty string, so an entity that was never saved comes back as null.
		String json = SharedPreferencesUtil.getString(NITORI_POINT_INFO);
		// A fresh Gson is built on each call; no shared instance is kept.
		Gson gson = new Gson();
		return gson.fromJson(json, NitoriPointEntity.class);
	}

	/**
	 * ニトリのポイント全体の情報を保持する
	 *
	 * @param nitoriPointEntity
	 */
	public static void setNitoriPointEntity(NitoriPointEntity nitoriPointEntity) {
		Gson gson = new Gson();
		// Serializes the whole entity into one string. Passing null stores Gson's "null" text,
		// which fromJson reads back as null.
		String json = gson.toJson(nitoriPointEntity);
		SharedPreferencesUtil.setString(NITORI_POINT_INFO, json);
	}

	/**
	 * ニトリのポイント削除
	 */
	public static void removeNitoriPointEntity() {
		SharedPreferencesUtil.remove(NITORI_POINT_INFO);
	}

	/**
	 * ニトリで保持するアクセストークン
	 */
	private static final String NITORI_ACCESS_TOKEN = "nitori_access_token";

	/**
	 * Empty string when no access token is stored, the same fallback as the refresh token.
	 */
	public static String getAccessToken() {
		return SharedPreferencesUtil.getString(NITORI_ACCESS_TOKEN, "");
	}

	public static void setAccessToken(String token) {
		SharedPreferencesUtil.setString(NITORI_ACCESS_TOKEN, token);
	}

	/**
	 * The access token, its type, its update time and the refresh token each have their own remove
	 * method. Nothing here removes them together, so clearing a session means calling each one.
	 */
	public static void removeAccessToken() {
		SharedPreferencesUtil.remove(NITORI_ACCESS_TOKEN);
	}

	public static void removeRefreshToken() {
		SharedPreferencesUtil.remove(KEY_NITORI_REFRESH_TOKEN);
	}

	/**
	 * ニトリで保持するアクセストークンの種類
	 */
	private static final String NITORI_ACCESS_TOKEN_TYPE = "nitori_access_token_type";

	public static String getAccessTokenType() {
		// Empty string when no token type is stored.
		return SharedPreferencesUtil.getString(NITORI_ACCESS_TOKEN_TYPE, "");
	}

	public static void setAccessTokenType(String tokenType) {
		SharedPreferencesUtil.setString(NITORI_ACCESS_TOKEN_TYPE, tokenType);
	}

	public static void removeAccessTokenType() {
		SharedPreferencesUtil.remove(NITORI_ACCESS_TOKEN_TYPE);
	}

	/**
	 * アクセストークンの最終更新時間
	 */
	private static final String NITORI_ACCESS_TOKEN_UPDATE_TIME = "nitori_access_token_update_time";

	/**
	 * アクセストークンの最終更新時間の取得
	 *
	 * @return アクセストークンの最終更新時間をミリ秒単位で取得
	 */
	public static Long getAccessTokenUpdateTime() {
		// Boxed Long with fallback 0L, so an unset update time reads as zero milliseconds.
		return SharedPreferencesUtil.getLong(NITORI_ACCESS_TOKEN_UPDATE_TIME, 0L);
	}

	/**
	 * アクセストークンの最終更新時間の設定
	 */
	public static void setAccessTokenUpdateTime(Long tokenUpdateTime) {
		SharedPreferencesUtil.setLong(NITORI_ACCESS_TOKEN_UPDATE_TIME, tokenUpdateTime);
	}

	/**
	 * アクセストークンの最終更新時間の削除
	 */
	public static void removeAccessTokenUpdateTime() {
		SharedPreferencesUtil.remove(NITORI_ACCESS_TOKEN_UPDATE_TIME);
	}

	/**
	 * トークンを強制リフレッシュする場合のフラグ
	 */
	private static final String NITORI_NEED_FORCE_TOKEN_REFRESH = "need_force_token_refresh";

	/**
	 * トークンを強制リフレッシュするかどうかを設定する
	 *
	 * @param isNeedForceTokenRefresh
	 */
	public static void setNeedForceTokenRefresh(boolean isNeedForceTokenRefresh) {
		SharedPreferencesUtil.setBoolean(NITORI_NEED_FORCE_TOKEN_REFRESH, isNeedForceTokenRefresh);
	}

	/**
	 * トークンを強制リフレッシュするかどうか
	 *
	 * @return
	 */
	public static boolean needForceTokenRefresh() {
		// One-argument getBoolean, so whether a refresh is forced before any
		// setNeedForceTokenRefresh call depends on SharedPreferencesUtil's default.
		return SharedPreferencesUtil.getBoolean(NITORI_NEED_FORCE_TOKEN_REFRESH);
	}



	/**
	 * ニトリの一時的なアクセストークンを保持
	 */
	private static final String NITORI_TEMP_ACCESS_TOKEN = "nitori_temp_access_token";

	public static String getTempAccessToken() {
		// Empty string when no temporary token is stored. removeTempAccessToken deletes only the
		// token, not its expire time.
		return SharedPreferencesUtil.getString(NITORI_TEMP_ACCESS_TOKEN, "");
	}

	public static void setTempAccessToken(String tempAccessToken) {
		SharedPreferencesUtil.setString(NITORI_TEMP_ACCESS_TOKEN, tempAccessToken);
	}

	public static void removeTempAccessToken() {
		SharedPreferencesUtil.remove(NITORI_TEMP_ACCESS_TOKEN);
	}

	private static final String NITORI_TEMP_ACCESS_TOKEN_EXPIRE_TIME = "nitori_temp_access_token_expire_time";

	/**
	 * ニトリ一時アクセストークンの保持時間を取得
	 *
	 * @return
	 */
	public static Long getTempAccessTokenExpireTime() {
		// With the 0L fallback, an unset expire time is lower than any current
		// System.currentTimeMillis() value.
		return SharedPreferencesUtil.getLong(NITORI_TEMP_ACCESS_TOKEN_EXPIRE_TIME, 0L);
	}

	/**
	 * ニトリ一時アクセストークンの保持時間を設定
	 *
	 * @param accessTokenExpireTime
	 */
	public static void setTempAccessTokenExpireTime(Long accessTokenExpireTime) {
		SharedPreferencesUtil.setLong(NITORI_TEMP_ACCESS_TOKEN_EXPIRE_TIME, accessTokenExpireTime);
	}

	public static void removeTempAccessTokenExpireTime() {
		SharedPreferencesUtil.remove(NITORI_TEMP_ACCESS_TOKEN_EXPIRE_TIME);
	}

	/**
	 * ひとつ上のランクに上がった際にそのダイアログを表示したかどうかのKEY
	 */
	private static final String SHOWED_RANK_UP_DIALOG = "showed_rank_up_dialog";

	/**
	 * ひとつ上のランクに上がった際にランクアップダイアログを設定
	 *
	 * @param isToBeDisplay
	 */
	public static void setShowedRankUpDialog(Boolean isToBeDisplay) {
		SharedPreferencesUtil.setBoolean(SHOWED_RANK_UP_DIALOG, isToBeDisplay);
	}

	/**
	 * ひとつ上のランクに上がった際のダイアログ表示状態を取得
	 *
	 * @return
	 */
	public static boolean getShowedRankUpDialog() {
		// The shown state and the confirmed state are separate keys, and both are read with a
		// false default.
		return SharedPreferencesUtil.getBoolean(SHOWED_RANK_UP_DIALOG, false);
	}

	private static final String CONFIRMED_RANK_UP_DIALOG = "confirmed_rank_up_dialog";

	/**
	 * ランクアップダイアログを表示した際のステータスを設定
	 * @param appealed
	 */
	public static void setConfirmedRankUpDialog(Boolean appealed) {
		SharedPreferencesUtil.setBoolean(CONFIRMED_RANK_UP_DIALOG, appealed);
	}

	/**
	 * ランクアップダイヤログを表示した際のステータスを取得
	 * @return
	 */
	public static boolean getConfirmedRankUpDialog() {
		return SharedPreferencesUtil.getBoolean(CONFIRMED_RANK_UP_DIALOG, false);
	}

    /**
	 * customerIdを移行済みかどうかのフラグを取得
	 *
	 * @return
	 */
	public static boolean getCustomerIdMigrated() {
        // One-argument getBoolean. Only setCustomerIdMigrated writes this key, and no method here
        // removes it.
        return SharedPreferencesUtil.getBoolean(PREF_KEY_CUSTOMER_ID_MIGRATED);
	}

	/**
	 * customerIdを移行済みかどうかのフラグを保存
	 */
	public static void setCustomerIdMigrated(boolean migrated) {
        SharedPreferencesUtil.setBoolean(PREF_KEY_CUSTOMER_ID_MIGRATED, migrated);
	}



}
