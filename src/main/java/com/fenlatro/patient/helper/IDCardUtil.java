package com.fenlatro.patient.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 15 位或 18 位身份证号: 格式、出生日期, 18 位还有校验码 */
    public static boolean isValidatedAllIdcard(String card) {
        if (card == null) {
            return false;
        }
        if (card.length() == 15) {
            return card.matches("\\d{15}") && isDate("19" + card.substring(6, 12));
        }
        if (card.length() != 18 || !card.matches("\\d{17}[0-9X]") || !isDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            Date d = f.parse(yyyyMMdd);
            return d.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
