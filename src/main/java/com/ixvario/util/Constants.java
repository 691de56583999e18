/*
 * Holds the chart host plus package names of messaging apps. The host is chosen once when the
 * class loads, from whether the locale setting starts with "zh". initHost can later replace it
 * from a JSON config stored in preferences, keyed by that same setting.
 */
package com.ixvario.util;

import org.json.JSONObject;

public class Constants {

    /**
     * Evaluated at class load. Both "zh-CN" and "zh-TW" pick the first host; every other setting
     * picks the second.
     */
    public static String klineHost = Commons.getLocalSetting().startsWith("zh")?"https://cn.host.example/":"https://global.host.example/";

    public static final String PACKAGE_WECHART = "com.tencent.mm";
    public static final String PACKAGE_WHATSAPP = "com.whatsapp";
    public static final String PACKAGE_KAKAO_TALK = "com.kakao.talk";
    public static final String PACKAGE_LINE = "jp.naver.line.android";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_TELEGRAM = "org.telegram.messenger";

    public static void initHost() {
        String hostJson = PreferenceUtils.getString("key_host_config");
        // With no stored config the load-time default host stays in place.
        if(hostJson == null) return;
        String localSetting = Commons.getLocalSetting();
        try {
            JSONObject object = new JSONObject(hostJson);
            JSONObject domainMap = object.optJSONObject("klineHost");
            if(domainMap != null) {
                // optString returns "" for a missing key, so a setting absent from the map falls
                // back to the "en" entry.
                String domain = domainMap.optString(localSetting);
                if(domain == null || domain.isEmpty()) {
                    domain = domainMap.optString("en");
                }
                if(domain != null && !domain.isEmpty()) {
                    //去掉末尾 5 个字符
                    klineHost = domain.substring(0, domain.length() - 5);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
