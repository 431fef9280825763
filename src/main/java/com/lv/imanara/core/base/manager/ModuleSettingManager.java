/*
 * Holds app-wide configuration in public static fields that init copies from string resources,
 * plus per-module settings looked up in a SettingData instance. init must run with a Context
 * before the static values are read; until then they are null, and TEMPORARY_CARD_LIMIT_DAYS is 0.
 * A few values are assembled from parts rather than copied: the URL scheme, the API domain and the
 * store URL. A separate static map answers attribute lookups for MemberAttributeManager, where a
 * null result sends it to the multi-select definitions.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;
import android.net.Uri;

import com.seldedex.ma2.R;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.MemberAttributeProperty;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.SettingData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The single instance holds settingData, while every value filled by init lives in static fields
 * shared by all callers.
 */
public class ModuleSettingManager implements IfListName {
	/**
	 * Source for getModuleSetting; while it is null, every module lookup returns null.
	 */
	private SettingData settingData;

	// シングルトン
	private final static ModuleSettingManager instance = new ModuleSettingManager();

	private ModuleSettingManager(){
	}

	/**
	 * Returns the one eagerly created instance; the private constructor prevents any other.
	 */
	public static ModuleSettingManager getInstance(){
		return instance;
	}

	// mapキャッシュ
	private final static Map<String, MemberAttributeProperty> map = new HashMap<>();

	// ユーザー属性取得
	public static MemberAttributeProperty getAttribute(String type) {
		// Returns null for a type with no entry; MemberAttributeManager treats that null as "not a
		// fixed attribute" and checks its multi-select map instead.
		return map.get(type);
	}

	// モジュール設定情報取得
	public ModuleSettingData getModuleSetting(String type) {
		// Returns null when there is no setting data or map, or the type has no entry. Otherwise it
		// wraps a new ModuleSettingData around that type's map.
		if (settingData == null) {
			return null;
		}
		Map<String, Map<String, String>> settingMap = settingData.getSettingMap();

		if (settingMap == null) {
			return null;
		}

		Map<String, String> map = settingMap.get(type);

		if (map == null) {
			return null;
		}

		return new ModuleSettingData(map);
	}

	public ModuleSettingData getQ_and_A() {
		// Plain delegation with FUNC_Q_AND_A as the key, so the result is null whenever the
		// settings map has no entry for that key.
		return getModuleSetting(FUNC_Q_AND_A);
	}

	// Module設定初期化
	public void init(Context context) throws IOException {
		SHOP_ACCOUNT_APP_ID = context.getString(R.string.shop_account_app_id);

		StringBuilder urlSchemeBuilder = new StringBuilder();
		urlSchemeBuilder.append(context.getString(R.string.app_url_scheme_scheme));
		urlSchemeBuilder.append("://");
		if (context.getString(R.string.app_url_scheme_host).length() > 0) {
			urlSchemeBuilder.append(context.getString(R.string.app_url_scheme_host));
		}
		if (context.getString(R.string.app_url_scheme_pathprefix).length() > 0) {
			urlSchemeBuilder.append(context.getString(R.string.app_url_scheme_pathprefix));
		}
		URL_SCHEME = urlSchemeBuilder.toString();

		MA_BAAS_API_URL = context.getString(R.string.ma_baas_api_url);
		// Keeps only the scheme and authority of the API URL, dropping path, query and fragment; a
		// port, being part of the authority, is kept.
		Uri baasUri = Uri.parse(context.getString(R.string.ma_baas_api_url));
		StringBuilder sb = new StringBuilder();
		sb.append(baasUri.getScheme())
				.append("://")
				.append(baasUri.getAuthority());
		MA_BAAS_API_DOMAIN = sb.toString();
		MA_BAAS_API_VERSION = context.getString(R.string.ma_baas_api_version);
		MA_BAAS_API_PREFIX = context.getString(R.string.ma_baas_api_prefix);

		MA_BAAS_REDIRECTOR_URL = context.getString(R.string.ma_baas_redirector_url);

		REDIRECT_PARAM_APP_INTRODUCTION = context.getString(R.string.redirect_param_app_introduction);

		EXTSYSTEM_URL = context.getString(R.string.environment_external_system);
		TPOINT_COUPON_PREFIX = context.getString(R.string.environment_tpoint_coupon_prefix);
		TPOINT_MOBILE_URL = context.getString(R.string.environment_tpoint_mobile_url);
		TPOINT_AES_KEY = context.getString(R.string.environment_aes_key);
		TPOINT_AES_IV = context.getString(R.string.environment_aes_iv);
		TMOBILE_PREFIX = context.getString(R.string.environment_tpoint_mobile_prefix);
		TMOBILE_INFO_PREFIX = context.getString(R.string.environment_tpoint_mobile_info_prefix);

		AMPLITUDE_API_KEY = context.getString(R.string.amplitude_api_key);

		GOOGLE_CLOUD_MESSAGING_SENDER_ID = context.getString(R.string.google_cloud_messaging_sender_id);

		GOOGLE_ANALYTICS_TRACKING_ID = context.getString(R.string.google_analytics_tracking_id);

		// The download prefix resource is followed directly by the app's package name, with
		// nothing inserted between them. The field below keeps the bare prefix from the same
		// resource.
		GOOGLE_PLAY_URL = context.getString(R.string.google_play_url_prefix_for_download_app) + context.getApplicationContext().getPackageName();
		GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP = context.getString(R.string.google_play_url_prefix_for_download_app);

		GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL = context.getString(R.string.google_map_api_url_for_route_search_on_shop_detail);
		GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL = context.getString(R.string.google_map_api_url_for_route_search_on_share_by_mail);
		GOOGLE_MAP_API_URL_FOR_GEOCODING = context.getString(R.string.google_map_api_url_for_geocoding);

		INQUIRY_MAIL_ADDRESS = context.getString(R.string.inquiry_mail_address);

		IMANARA_WEBSITE_URL_FOR_SHOW_SHOP_DETAIL = context.getString(R.string.imanara_website_url_for_show_shop_detail);

		// Color values are kept as the raw resource strings; nothing here parses or checks them,
		// so a badly formed value shows up only where it is used.
		COLOR_MAIN_BACKGROUND = context.getString(R.string.COLOR_MAIN_BACKGROUND);
		COLOR_MAIN_TEXT = context.getString(R.string.COLOR_MAIN_TEXT);
		COLOR_MAIN_TEXT_SUB = context.getString(R.string.COLOR_MAIN_TEXT_SUB);
		COLOR_NORMAL_BACKGROUND = context.getString(R.string.COLOR_NORMAL_BACKGROUND);
		COLOR_NORMAL_TEXT = context.getString(R.string.COLOR_NORMAL_TEXT);
		COLOR_NORMAL_DARK_BACKGROUND = context.getString(R.string.COLOR_NORMAL_DARK_BACKGROUND);
		COLOR_ACCENT = context.getString(R.string.COLOR_ACCENT);
		COLOR_ACCENT_OPPOSITE = context.getString(R.string.COLOR_ACCENT_OPPOSITE);
		COLOR_NORMAL_TEXT_SUB = context.getString(R.string.COLOR_NORMAL_TEXT_SUB);
		COLOR_NORMAL_BORDER = context.getString(R.string.COLOR_NORMAL_BORDER);
		COLOR_NORMAL_DARK_TEXT = context.getString(R.string.COLOR_NORMAL_DARK_TEXT);
		COLOR_NORMAL_DARK_TEXT_SUB = context.getString(R.string.COLOR_NORMAL_DARK_TEXT_SUB);
		COLOR_MAIN_DARK_BACKGROUND = context.getString(R.string.COLOR_MAIN_DARK_BACKGROUND);
		COLOR_MAIN_DARK_TEXT = context.getString(R.string.COLOR_MAIN_DARK_TEXT);
		COLOR_NORMAL_FRAME = context.getString(R.string.COLOR_NORMAL_FRAME);
		COLOR_FILTER_LIGHT = context.getString(R.string.COLOR_FILTER_LIGHT);
		COLOR_FILTER_DARK = context.getString(R.string.COLOR_FILTER_DARK);
		COLOR_TABBAR_BACKGROUND_ANDROID = context.getString(R.string.COLOR_TABBAR_BACKGROUND_ANDROID);
		COLOR_TABBAR_ACTIVE_ANDROID = context.getString(R.string.COLOR_TABBAR_ACTIVE_ANDROID);
		COLOR_TABBAR_NON_ACTIVE_ANDROID = context.getString(R.string.COLOR_TABBAR_NON_ACTIVE_ANDROID);

		BUTTON_CANCEL = context.getString(R.string.dialog_util_button_cancel);
		BUTTON_CLOSE = context.getString(R.string.dialog_util_button_close);
		BUTTON_EXIT = context.getString(R.string.dialog_util_button_exit);
		BUTTON_OK = context.getString(R.string.dialog_util_button_ok);

		DLG_NETWORK_ERROR_TITLE = context.getString(R.string.dlg_network_error_title);
		DLG_NETWORK_ERROR = context.getString(R.string.dlg_network_error);

		// The only numeric conversion in init: the resource text must be a base-10 integer, so
		// "30" gives 30. Anything else throws NumberFormatException out of init before the success
		// log line.
		TEMPORARY_CARD_LIMIT_DAYS = Integer.parseInt(context.getString(R.string.temporary_card_limit_days));

		// Logged only after every assignment above has succeeded.
		LogUtil.i("ModuleSetting Load OK");
	}

	// 共通定数
	public static String EXTSYSTEM_URL;
	public static String TPOINT_COUPON_PREFIX;
	public static String TPOINT_MOBILE_URL;
	public static String TPOINT_AES_KEY;
	public static String TPOINT_AES_IV;
	public static String TMOBILE_PREFIX;
	public static String TMOBILE_INFO_PREFIX;
	private static String URL_SCHEME;
	public static String MA_BAAS_API_URL;
	/**
	 * Derived in init from the same resource as MA_BAAS_API_URL, so the two share scheme and
	 * authority once init has run.
	 */
	public static String MA_BAAS_API_DOMAIN;
	private static String MA_BAAS_API_VERSION;
	public static String MA_BAAS_API_PREFIX;
	public static String MA_BAAS_REDIRECTOR_URL;
	public static String SHOP_ACCOUNT_APP_ID;
	public static String REDIRECT_PARAM_APP_INTRODUCTION;
	public static String AMPLITUDE_API_KEY;
	public static String GOOGLE_ANALYTICS_TRACKING_ID;
	private static String GOOGLE_CLOUD_MESSAGING_SENDER_ID;
	/**
	 * Includes the package name, unlike GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP, which holds only
	 * the prefix.
	 */
	public static String GOOGLE_PLAY_URL;
	public static String GOOGLE_PLAY_URL_PREFIX_FOR_DOWNLOAD_APP;
	public static String GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHOP_DETAIL;
	public static String GOOGLE_MAP_API_URL_FOR_ROUTE_SEARCH_ON_SHARE_BY_MAIL;
	private static String GOOGLE_MAP_API_URL_FOR_GEOCODING;
	public static String INQUIRY_MAIL_ADDRESS;
	private static String IMANARA_WEBSITE_URL_FOR_SHOW_SHOP_DETAIL;

	public static String FUNC_Q_AND_A;

	public static String COLOR_MAIN_BACKGROUND;
	public static String COLOR_MAIN_TEXT;
	public static String COLOR_MAIN_TEXT_SUB;
	public static String COLOR_NORMAL_BACKGROUND;
	public static String COLOR_NORMAL_TEXT;
	public static String COLOR_NORMAL_DARK_BACKGROUND;
	public static String COLOR_ACCENT;
	public static String COLOR_ACCENT_OPPOSITE;
	public static String COLOR_NORMAL_TEXT_SUB;
	public static String COLOR_NORMAL_BORDER;
	public static String COLOR_NORMAL_DARK_TEXT;
	public static String COLOR_NORMAL_DARK_TEXT_SUB;
	private static String COLOR_MAIN_DARK_BACKGROUND;
	private static String COLOR_MAIN_DARK_TEXT;
	public static String COLOR_NORMAL_FRAME;
	public static String COLOR_FILTER_LIGHT;
	private static String COLOR_FILTER_DARK;
	public static String COLOR_TABBAR_BACKGROUND_ANDROID;
	public static String COLOR_TABBAR_ACTIVE_ANDROID;
	public static String COLOR_TABBAR_NON_ACTIVE_ANDROID;

	public static String BUTTON_CANCEL;
	public static String BUTTON_CLOSE;
	public static String BUTTON_EXIT;
	public static String BUTTON_OK;

	public static String DLG_NETWORK_ERROR_TITLE;
	public static String DLG_NETWORK_ERROR;

	/**
	 * Stays 0 until init parses the resource value.
	 */
	public static int TEMPORARY_CARD_LIMIT_DAYS;

	public static String LABEL_REFRESH_IMANARA_ID_COMPLETE;
	public static String LABEL_REFRESH_IMANARA_CONFIRM;
}
