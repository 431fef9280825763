/*
 * Reads and writes member attribute values through the preferences layer and exposes two kinds of
 * attribute definitions: fixed attribute types, whose properties come from ModuleSettingManager's
 * lookup, and multi-select attributes, parsed from an XML string kept in shared preferences. On
 * the multi-select path, getMultiSelectData feeds a Simple XML Persister that yields an
 * AppendAttributeProperties object. convertAttributeMap then turns each property into a
 * MemberAttributeMultiData carrying its sorted options and the user's stored value. Flag checks
 * try the fixed lookup first and fall back to the multi-select map only when it yields null.
 * Nothing is cached for multi-select data, so each query re-parses the stored string.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;
import com.lv.imanara.core.module.data.MemberAttributeMultiData;
import com.lv.imanara.core.module.data.MemberAttributeMultiMasterDataItem;
import com.lv.imanara.core.module.data.MemberAttributeMultiProperty;
import com.lv.imanara.core.module.data.MemberAttributeProperty;
import com.lv.imanara.core.module.data.multi.AppendAttributeProperties;
import com.lv.imanara.core.module.data.multi.Item;
import com.lv.imanara.core.module.data.multi.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MemberAttributeManager {
    public static final String ATTRIBUTE_TYPE_NAME = "attribute_name";
    public static final String ATTRIBUTE_TYPE_ZIP_CODE = "attribute_zip_code";
    public static final String ATTRIBUTE_TYPE_PREFECTURE = "attribute_prefecture";
    public static final String ATTRIBUTE_TYPE_JOB = "attribute_job";
    public static final String ATTRIBUTE_TYPE_BRAND = "attribute_brand";
    public static final String ATTRIBUTE_TYPE_GENDER = "attribute_gender";
    public static final String ATTRIBUTE_TYPE_BIRTH_YEAR = "attribute_birth_year";
    public static final String ATTRIBUTE_TYPE_BIRTH_MONTH = "attribute_birth_month";
    public static final String ATTRIBUTE_TYPE_BIRTH_DAY = "attribute_birth_day";
    public static final String ATTRIBUTE_TYPE_BLOOD_TYPE = "attribute_blood_type";
    public static final String ATTRIBUTE_TYPE_MANAGE_CODE = "attribute_manage_code";
    public static final String ATTRIBUTE_TYPE_OPT_1 = "attribute_opt1";
    public static final String ATTRIBUTE_TYPE_OPT_2 = "attribute_opt2";
    public static final String ATTRIBUTE_TYPE_OPT_3 = "attribute_opt3";
    public static final String ATTRIBUTE_TYPE_OPT_4 = "attribute_opt4";
    public static final String ATTRIBUTE_TYPE_OPT_5 = "attribute_opt5";
    public static final String ATTRIBUTE_TYPE_OPT_6 = "attribute_opt6";
    public static final String ATTRIBUTE_TYPE_OPT_7 = "attribute_opt7";
    public static final String ATTRIBUTE_TYPE_OPT_8 = "attribute_opt8";
    public static final String ATTRIBUTE_TYPE_OPT_9 = "attribute_opt9";
    public static final String ATTRIBUTE_TYPE_OPT_10 = "attribute_opt10";

    /**
     * Preferences key under which setMultiSelectData stores the multi-select definition string and
     * getMultiSelectData reads it back.
     */
    private static final String MULTI_SELECT_DATA = "multi_select_data";

    /**
     * Fixed order of the built-in attribute types, filled once by the static block; getKeyList
     * hands out copies, so callers cannot reorder or extend it.
     */
    private static final List<String> keyList;
    private static final LinkedHashMap<String, List<MemberAttributeMasterDataItem>> masterDataMap;

    static {
        keyList = new ArrayList<>();
        masterDataMap = new LinkedHashMap<>();

        keyList.add(ATTRIBUTE_TYPE_NAME);
        keyList.add(ATTRIBUTE_TYPE_ZIP_CODE);
        keyList.add(ATTRIBUTE_TYPE_PREFECTURE);
        keyList.add(ATTRIBUTE_TYPE_JOB);
        keyList.add(ATTRIBUTE_TYPE_BRAND);
        keyList.add(ATTRIBUTE_TYPE_GENDER);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_YEAR);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_MONTH);
        keyList.add(ATTRIBUTE_TYPE_BIRTH_DAY);
        keyList.add(ATTRIBUTE_TYPE_BLOOD_TYPE);
        keyList.add(ATTRIBUTE_TYPE_MANAGE_CODE);
        keyList.add(ATTRIBUTE_TYPE_OPT_1);
        keyList.add(ATTRIBUTE_TYPE_OPT_2);
        keyList.add(ATTRIBUTE_TYPE_OPT_3);
        keyList.add(ATTRIBUTE_TYPE_OPT_4);
        keyList.add(ATTRIBUTE_TYPE_OPT_5);
        keyList.add(ATTRIBUTE_TYPE_OPT_6);
        keyList.add(ATTRIBUTE_TYPE_OPT_7);
        keyList.add(ATTRIBUTE_TYPE_OPT_8);
        keyList.add(ATTRIBUTE_TYPE_OPT_9);
        keyList.add(ATTRIBUTE_TYPE_OPT_10);
    }

    public static String getValue(final String attrName) {
        return PreferencesManager.getMemberAttributeValue(attrName);
    }

    public static void setValue(final String attrName, final String value) {
        PreferencesManager.setMemberAttributeValue(attrName, value);
    }

    public static boolean isRegisterAttribute() {
        return PreferencesManager.isRegisterAttribute();
    }

    /**
     * A fresh copy on every call, so changing the result leaves keyList unchanged.
     */
    public static List<String> getKeyList() {
        return new ArrayList<>(keyList);
    }

    private static void initial(Context context) {
        masterDataMap.clear();
    }

    public static List<MemberAttributeMasterDataItem> getMasterData(Context context, String type) {
        initial(context);

        return masterDataMap.get(type);
    }

    public static MemberAttributeProperty getProperty(String key) {
        return ModuleSettingManager.getAttribute(key);
    }

    /**
     * A property found in the fixed lookup decides alone, even if a multi-select attribute has the
     * same key. Otherwise the answer is false unless the parsed multi-select map has the key and
     * marks it necessary.
     */
    public static boolean isNecessaryFromAttribute(String key) {
        MemberAttributeProperty property = ModuleSettingManager.getAttribute(key);
        if (property != null) {
            return property.isNessesary();
        }

        return isNecessaryFromAttributeMulti(key);
    }

    /**
     * Same precedence as isNecessaryFromAttribute: the fixed property wins, and the multi-select
     * map answers only when the fixed lookup returns null.
     */
    public static boolean isUpdateFromAttribute(String key) {
        MemberAttributeProperty property = ModuleSettingManager.getAttribute(key);
        if (property != null) {
            return property.isUpdateEnable();
        }

        return isUpdateFromAttributeMulti(key);
    }

    // **********************
    // ユーザー属性複数選択取得
    // **********************

    // 取得

    public static boolean isRegister() {
        return PreferencesManager.isRegisterAttribute();
    }

    public static String getMultiSelectData() {
        // The returned string is parsed as XML by getAppendAttributePropertiesPOJO.
        return SharedPreferencesUtil.getString(MULTI_SELECT_DATA);
    }

    // 登録
    public static void setMultiSelectData(String json) {
        // Stored as given, with no check here. Text the Persister cannot map to
        // AppendAttributeProperties makes later multi-select queries come back empty.
        SharedPreferencesUtil.setString(MULTI_SELECT_DATA, json);
    }

    public static LinkedHashMap<String, MemberAttributeMultiData> getMultiSelectMap() {
        // Parses afresh on each call; an unreadable definition gives an empty map, never null.
        return convertAttributeMap(getAppendAttributePropertiesPOJO());
    }

    private static AppendAttributeProperties getAppendAttributePropertiesPOJO() {
        Serializer serializer = new Persister();
        LogUtil.e("task:" + getMultiSelectData());

        try {
            // Any exception thrown by the read, such as one from malformed XML, is printed and
            // turned into null. Callers treat null as having no multi-select attributes.
            return serializer.read(AppendAttributeProperties.class, getMultiSelectData());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static LinkedHashMap<String, MemberAttributeMultiData> convertAttributeMap(AppendAttributeProperties properties) {
        LinkedHashMap<String, MemberAttributeMultiData> map = new LinkedHashMap<>();

        if (properties == null) {
            return map;
        }

        List<MemberAttributeMultiData> list = new ArrayList<>();

        for(property property : properties.property) {
            // Each numeric flag becomes true only when it equals exactly 1; 0, 2 or any other
            // value counts as false.
            MemberAttributeMultiProperty p = new MemberAttributeMultiProperty(true, property.necessary == 1, property.update_enable == 1);
            p.field_type = property.field_type;
            p.order = property.order;
            p.select = property.select;
            p.text_min = property.text_min;
            p.text_max = property.text_max;
            // key_name serves both as the property's keyName and as the preference key used below
            // to load the stored value.
            String key = p.keyName = property.key_name;

            List<MemberAttributeMultiMasterDataItem> listData = new ArrayList<>();

            // A property without a list element gets no options; when a list is present, each item
            // keeps its id, label and category.
            if (property.list != null) {
                for (Item item : property.list.list) {
                    MemberAttributeMultiMasterDataItem data = new MemberAttributeMultiMasterDataItem(item.id, item.item);
                    data.setCategory(item.category);

                    listData.add(data);
                }
            }

            // Options sort by their order parsed as an int, with null entries and entries lacking
            // an order placed last. Example: orders "3", null, "1" end up as "1", "3", null. A
            // non-numeric order throws NumberFormatException out of this method.
            Collections.sort(listData, (o1, o2) -> {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null || o1.order == null) {
                    return 1;
                } else if (o2 == null || o2.order == null) {
                    return -1;
                }
                return Integer.parseInt(o1.order) < Integer.parseInt(o2.order) ? -1 : 1;
            });

            // An empty option list is passed on as null, so callers see null rather than an empty
            // list for attributes without options.
            listData = listData.size() <= 0 ? null : listData;

            String value = getValue(key);

            MemberAttributeMultiData attrData = new MemberAttributeMultiData(p, value, listData);
            attrData.title = property.title;
            attrData.description = property.description;

            list.add(attrData);
        }

        // Attributes sort by the same rule as their options, so the map below iterates in
        // ascending order, with unordered attributes last.
        Collections.sort(list, (o1, o2) -> {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null || o1.order == null) {
                return 1;
            } else if (o2 == null || o2.order == null) {
                return -1;
            }
            return Integer.parseInt(o1.order) < Integer.parseInt(o2.order) ? -1 : 1;
        });

        // The LinkedHashMap keeps the sorted order. If two properties share a key_name, the later
        // one replaces the earlier value but keeps the earlier position.
        for (MemberAttributeMultiData data : list) {
            MemberAttributeProperty p = data.getProperty();

            if (p instanceof MemberAttributeMultiProperty) {
                map.put(((MemberAttributeMultiProperty) p).keyName, data);
            }
        }

        return map;
    }

    /**
     * Unlike getMultiSelectMap, this keeps the order in which properties appear in the stored XML,
     * unsorted, and a repeated key name appears more than once.
     */
    public static List<String> getMultiSelectKeyList() {
        List<String> list = new ArrayList<>();

        AppendAttributeProperties p = getAppendAttributePropertiesPOJO();
        if (p == null) {
            return list;
        }

        for (property property : p.property) {
            list.add(property.key_name);
        }

        return list;
    }

    /**
     * Pairs each multi-select key, in document order, with its stored value; a repeated key keeps
     * its first position.
     */
    public static LinkedHashMap<String, String> getMultiSelectValue() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        AppendAttributeProperties p = getAppendAttributePropertiesPOJO();
        if (p == null) {
            return map;
        }

        for (property property : p.property) {
            String key = property.key_name;

            map.put(key, getValue(key));
        }

        return map;
    }

    /**
     * Parses the whole stored definition to answer for one key, so calling this in a loop repeats
     * the parse on every call.
     */
    private static boolean isNecessaryFromAttributeMulti(String key) {
        LinkedHashMap<String, MemberAttributeMultiData> map = getMultiSelectMap();

        MemberAttributeMultiData data = map.get(key);

        return data != null && data.getProperty().isNessesary();
    }

    private static boolean isUpdateFromAttributeMulti(String key) {
        LinkedHashMap<String, MemberAttributeMultiData> map = getMultiSelectMap();

        MemberAttributeMultiData data = map.get(key);

        return data != null && data.getProperty().isUpdateEnable();
    }
}
