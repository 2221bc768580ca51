package com.ralnebex.redpacketui.utils;

/**
 * Checks and formats of what the bind-card form asks for.
 */
public final class PhoneUtils {
    private PhoneUtils() {
    }

    /** "13800005678" gives "138 0000 5678". */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** "13800005678" gives "138****5678". */
    public static String hidePhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** 15 to 19 digits. */
    public static boolean isBankCardValid(String cardNo) {
        return cardNo != null && cardNo.matches("\\d{15,19}");
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCardValid(String idNo) {
        return idNo != null && idNo.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** The last four digits of a card number. */
    public static String getCardSuffix(String cardNo) {
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }
}
