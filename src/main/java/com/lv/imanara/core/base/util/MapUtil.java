/*
 * Converts map coordinates between decimal strings, doubles and integers scaled by 1E6, and
 * derives zoom and range values. The toLocation overloads chain: LatLng values or scaled ints
 * become doubles, doubles become strings, and LVLocation is built from the strings.
 */
package com.lv.imanara.core.base.util;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.module.data.LVLocation;

/**
 * 地図に関するユーティリティ。
 */
public class MapUtil {

    public static final double GEO_CONVERT_VALUE = 1E6;

    public static final float MIN_ZOOM_LEVEL = 4.0f;
    public static final float SHOP_DETAIL_MAP_DEFAULT_ZOOM_LEVEL = 14f;

    public static double toDouble(String geo) {
        return Double.valueOf(geo);
    }

    public static int toIntGeo(String geo) {
        // Scales by 1E6 and truncates toward zero, so "35.5" gives 35500000; an unparsable or null
        // string throws.
        return (int)(Double.valueOf(geo) * GEO_CONVERT_VALUE);
    }

    public static String toString(double geo) {
        return Double.toString(geo);
    }

    /**
     * LatLngをLocationに変換する。
     * @param latLng GoogleMapLatLng
     * @return Location
     */
    public static LVLocation toLocation(LatLng latLng) {
        return toLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * GEO値（1600万など）をlat/lngに変換する。
     *
     * @param latE6 緯度
     * @param lonE6 経度
     * @return LVLocation
     */
    public static LVLocation toLocation(int latE6, int lonE6) {
        double lat = toDoubleGeo(latE6);
        double lon = toDoubleGeo(lonE6);
        return toLocation(lat, lon);
    }
    
    public static LVLocation toLocation(double latitude, double longitude) {
        String lat = MapUtil.toString(latitude);
        String lon = MapUtil.toString(longitude);
        
        return new LVLocation(lat, lon);
    }

    public static double toDoubleGeo(int geo) {
        return geo / GEO_CONVERT_VALUE;
    }
    
    public static String toDoubleGeoString(int geo) {
    	return toString(toDoubleGeo(geo));
    }

    public static int getRange(long distance) {
        // Integer arithmetic in long truncates: 1000 gives 55, 10 gives 0.
        int range = (int)(distance * 55000l / 1000000l);
        LogUtil.d("range:半径幅：" + range);
        return range;
    }

    public static int toIntGeo(double geo) {
        return (int)(geo * GEO_CONVERT_VALUE);
    }

    /**
     * 緯度経度の差分からGoogleMapでの表示ズームレベルを計算する（メーター単位）。
     *
     * @param difference 距離[m]
     * @return
     */
    public static double makeZoomLevelWithDistance(double difference) {
        double start = Math.log(3.0);
        double end = Math.log(difference);
        double floor = Math.log(2.0);

        // Zoom is 14 minus log2(difference / 3): 3 m gives 14, 6 m gives 13, 3072 m gives 4.
        double zoomLevel = 14 - ((end - start) / floor);

        // Clamped to 2..21. A zero distance gives +infinity, which is clamped to 21, while a
        // negative distance gives NaN, which passes both checks unchanged.
        if (zoomLevel < 2) {
            zoomLevel = 2;
        } else if (21 < zoomLevel) {
            zoomLevel = 21;
        }

        return zoomLevel;
    }

    public static float getDefaultZoomLevel() {
        return 14f;
    }

    public static LVLocation getDefaultLocation() {
        // No default location exists; callers get null.
        return null;
    }

}
