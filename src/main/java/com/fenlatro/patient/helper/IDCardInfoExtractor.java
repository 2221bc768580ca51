package com.fenlatro.patient.helper;

/**
 * Birth date and gender of a (valid) 15- or 18-digit identity card number.
 */
public class IDCardInfoExtractor {
    private String year;
    private String month;
    private String day;
    private String gender;

    public IDCardInfoExtractor(String idcard) {
        if (idcard.length() == 15) {
            year = "19" + idcard.substring(6, 8);
            month = idcard.substring(8, 10);
            day = idcard.substring(10, 12);
            gender = genderOf(idcard.charAt(14));
        } else if (idcard.length() == 18) {
            year = idcard.substring(6, 10);
            month = idcard.substring(10, 12);
            day = idcard.substring(12, 14);
            gender = genderOf(idcard.charAt(16));
        }
    }

    // the sequence code is odd for a man
    private static String genderOf(char c) {
        return (c - '0') % 2 == 1 ? "1" : "0";
    }

    /** four digits */
    public String getYear() {
        return year;
    }

    /** two digits, "01" to "12" */
    public String getMonth() {
        return month;
    }

    /** two digits */
    public String getDay() {
        return day;
    }

    /** "1" = male, "0" = female */
    public String getGender() {
        return gender;
    }
}
