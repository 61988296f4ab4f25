/*
 * Checks an ID number's format and its final mod 11 check character. verify first matches the
 * pattern and widens a 15-digit number to 18 with toEighteenDigits. It then compares the last
 * character with computeCheckCode. The digits array is scratch space overwritten by every check,
 * and Validator builds a fresh instance per call.
 */
package com.lormenia.qwb.utils;

class IdCardChecker {
    private final int[] WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
    private final int[] CHECK_CODES = new int[]{1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
    private int[] digits = new int[18];

    final boolean verify(String idNumber) {
        // Accepts 15 or 18 characters; only the last of 18 may be X or x.
        if (idNumber == null || "".equals(idNumber) || !idNumber.matches("^(\\d{15}|\\d{17}[0-9Xx]{1})$")) {
            return false;
        }
        if (idNumber.length() == 15) {
            // A widened number gets its check character computed from its own digits, so any
            // 15-digit string that passes the pattern verifies as true.
            idNumber = toEighteenDigits(idNumber);
        }
        // equalsIgnoreCase lets a lowercase x match the computed X.
        if (idNumber.length() == 18 && idNumber.substring(17, 18).equalsIgnoreCase(computeCheckCode(idNumber))) {
            return true;
        }
        return false;
    }

    // old 15-digit numbers get the century "19" and a check digit
    private String toEighteenDigits(String idNumber) {
        // Example: 123456789012345 becomes 123456 + 19 + 789012345, which is 17 digits, followed
        // by their check character.
        StringBuffer stringBuffer = new StringBuffer(idNumber.substring(0, 6));
        stringBuffer.append("19").append(idNumber.substring(6, 15)).append(computeCheckCode(stringBuffer.toString()));
        return stringBuffer.toString();
    }

    private String computeCheckCode(String idNumber) {
        if (idNumber.length() == 18) {
            idNumber = idNumber.substring(0, 17);
        }
        int i = 0;
        int codeIndex = i;
        // After an 18-character input is cut to 17, any length other than 17 yields
        // CHECK_CODES[0].
        if (idNumber.length() != 17) {
            return String.valueOf(this.CHECK_CODES[codeIndex]);
        }
        int sum = 0;
        for (int i4 = 0; i4 < 17; i4++) {
            this.digits[i4] = Integer.parseInt(idNumber.substring(i4, i4 + 1));
        }
        // Example: seventeen 1s sum the first 17 weights to 100, and 100 % 11 = 1 picks
        // CHECK_CODES[1], which is 0, so 111111111111111110 verifies.
        while (i < 17) {
            sum += this.WEIGHTS[i] * this.digits[i];
            i++;
        }
        int remainder = sum % 11;
        codeIndex = remainder;
        // A remainder of 2 returns X directly instead of reading the table.
        if (remainder == 2) {
            return "X";
        }
        return String.valueOf(this.CHECK_CODES[codeIndex]);
    }
}
