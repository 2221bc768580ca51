package com.fenlatro.patient.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Validates resident identity card numbers of the People's Republic of China (GB 11643).
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return true for a valid 15-digit (old, birth date yyMMdd of the 1900s) or 18-digit number
     * (birth date yyyyMMdd, last character the ISO 7064 MOD 11-2 check code, 'X' for 10)
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}") && isBirthDate("19" + idcard.substring(6, 12));
        }
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[0-9Xx]") || !isBirthDate(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    // a real calendar day, from 1900 up to today
    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date d = format.parse(yyyyMMdd);
            return yyyyMMdd.compareTo("1900") >= 0 && !d.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
