package com.mivevex.pay.utils;

/**
 * Small text helpers of the pay screens.
 */
public class CommonMethods {

    /**
     * The digits of text when text is a phone number (an optional leading "+" and 6 to 15 digits,
     * dashes and brackets allowed); "" when it is not, e.g. a payment address like "name@bank".
     */
    public static String extractPhoneNumber(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (!trimmed.matches("\\+?[0-9()\\- ]+")) {
            return "";
        }
        String digits = trimmed.replaceAll("[^0-9]", "");
        // Example: "+1 (555) 010-9999" passes the pattern and yields "15550109999", 11 digits.
        // Letters or "@" fail the pattern.
        if (digits.length() < 6 || digits.length() > 15) {
            return "";
        }
        return digits;
    }
}
