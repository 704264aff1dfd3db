/*
 * Maps a fixed set of upper-case English airport or city names to Japanese display names through
 * one lazily built singleton, and returns the input unchanged when no mapping exists.
 */
package com.ssm.asiana.utils;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * @name 英文轉換日文
 */

public class ConvertENtoJP {
    /**
     * Created on the first getInstance call and reused afterwards; the map is filled once in the
     * constructor.
     */
    private static ConvertENtoJP m_oInstance = null;
    private HashMap<String, String> languageMap;

    public static ConvertENtoJP getInstance() {
        if (m_oInstance == null) {
            m_oInstance = new ConvertENtoJP();
        }

        return m_oInstance;
    }

    private ConvertENtoJP() {
        initData();
    }

    private void initData() {
        // Keys are upper-case and matched exactly, so "Narita" finds no entry.
        languageMap = new HashMap<String, String>();
        languageMap.put("INCHEON", "仁川");
        languageMap.put("GIMPO", "金浦");
        languageMap.put("SHIZUOKA", "静岡");
        languageMap.put("FUKUOKA", "福岡");
        languageMap.put("HIROSHIMA", "広島");
        languageMap.put("HANEDA", "東京/羽田");
        languageMap.put("OSAKA", "大阪");
        languageMap.put("KUMAMOTO", "熊本");
        languageMap.put("MATSUYAMA", "松山");
        languageMap.put("NAGOYA", "名古屋");
        languageMap.put("NARITA", "東京/成田");
        languageMap.put("OKINAWA", "沖縄");
        languageMap.put("SENDAI", "仙台");
        languageMap.put("TAKAMATSU", "高松");
        languageMap.put("TOYAMA", "富山");
        languageMap.put("MIYAZAKI", "宮崎");
    }

    public String getConvertJP(String enName) {
        String jpName = languageMap.get(enName);
        // Unknown names, including null, fall back to the input itself, so "GIMPO" gives "金浦"
        // while "SEOUL" comes back as "SEOUL".
        if(TextUtils.isEmpty(jpName)){
            jpName = enName;
        }
        return jpName;
    }
}
