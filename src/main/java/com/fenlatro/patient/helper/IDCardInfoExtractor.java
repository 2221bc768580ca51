package com.fenlatro.patient.helper;

/**
 * 从 (已校验的) 身份证号得到出生日期和性别; 性别 "0" 女 "1" 男
 */
public class IDCardInfoExtractor {
    private final String year;
    private final String month;
    private final String day;
    private final String gender;

    public IDCardInfoExtractor(String card) {
        String birth = card.length() == 15 ? "19" + card.substring(6, 12) : card.substring(6, 14);
        year = birth.substring(0, 4);
        month = birth.substring(4, 6);
        day = birth.substring(6, 8);
        // 顺序码的最后一位: 奇数为男, 偶数为女
        char sex = card.length() == 15 ? card.charAt(14) : card.charAt(16);
        gender = (sex - '0') % 2 == 1 ? "1" : "0";
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getGender() {
        return gender;
    }
}
