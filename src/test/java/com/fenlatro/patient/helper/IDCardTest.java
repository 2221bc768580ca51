/*
 * Checks the identity-card helpers: isValidatedAllIdcard must accept a well-formed number and
 * reject each bad case, and IDCardInfoExtractor must read birth date and gender from 18- and
 * 15-character numbers.
 */
package com.fenlatro.patient.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IDCardTest {

    @Test
    public void acceptsValidNumbers() {
        // Weighting the first 17 digits by 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 gives 167. 167 mod
        // 11 is 2, and remainder 2 maps to the check character X.
        assertTrue(IDCardUtil.isValidatedAllIdcard("11010519491231002X"));
    }

    @Test
    public void rejectsWrongCheckCodeDateOrForm() {
        // The same weighting gives 234, and 234 mod 11 is 3, which maps to 9. The trailing 8 is
        // therefore wrong, while the male number below ends in 9.
        assertFalse(IDCardUtil.isValidatedAllIdcard("440304199003051238")); // check code
        assertFalse(IDCardUtil.isValidatedAllIdcard("440304199002301236")); // 30 February
        assertFalse(IDCardUtil.isValidatedAllIdcard("510108200102290014")); // no leap year
        assertFalse(IDCardUtil.isValidatedAllIdcard("110105209912310014")); // not born yet
        assertFalse(IDCardUtil.isValidatedAllIdcard("110105490230002")); // 15 digits, 30 February
        assertFalse(IDCardUtil.isValidatedAllIdcard("4403041990030512"));
        assertFalse(IDCardUtil.isValidatedAllIdcard("44030419900305123A"));
        assertFalse(IDCardUtil.isValidatedAllIdcard(null));
    }

    @Test
    public void extractsBirthDateAndGender() {
        IDCardInfoExtractor female = new IDCardInfoExtractor("11010519491231002X");
        assertEquals("1949-12-31", female.getYear() + "-" + female.getMonth() + "-" + female.getDay());
        // The expected genders follow the parity of the sequence's last digit: 2 is even and gives
        // "0", 3 is odd and gives "1".
        assertEquals("0", female.getGender());

        IDCardInfoExtractor male = new IDCardInfoExtractor("440304199003051239");
        assertEquals("1990-03-05", male.getYear() + "-" + male.getMonth() + "-" + male.getDay());
        assertEquals("1", male.getGender());

        IDCardInfoExtractor old = new IDCardInfoExtractor("110105491231003");
        // The two-digit year 49 is expected back as 1949.
        assertEquals("1949-12-31", old.getYear() + "-" + old.getMonth() + "-" + old.getDay());
        assertEquals("1", old.getGender());
    }
}
