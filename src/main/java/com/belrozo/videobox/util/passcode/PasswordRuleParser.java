package com.belrozo.videobox.util.passcode;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

/**
 * Tells which passcode rules (the PRules bits) a passcode breaks; the lengths come from the user's profile.
 */
public class PasswordRuleParser {

    /** The bits of the rules the passcode breaks: 1 digits only, 2 min length, 4 a letter, 8 a digit,
     * 16 a special character, 32 upper and lower case, 64 no run of consecutive characters. */
    public static long getRuleMask(String password) {
        String pw = password == null ? "" : password;
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        int minLength = profile == null ? 0 : profile.getMeetingPasswordMinLength();
        int consecutive = profile == null ? 0 : profile.getMeetingPasswordConsecutiveLength();
        boolean letter = false, digit = false, special = false, upper = false, lower = false;
        for (char c : pw.toCharArray()) {
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
                upper |= Character.isUpperCase(c);
                lower |= Character.isLowerCase(c);
            } else {
                special = true;
            }
        }
        long mask = 0;
        if (letter || special) mask |= 1;
        if (pw.length() < minLength) mask |= 2;
        if (!letter) mask |= 4;
        if (!digit) mask |= 8;
        if (!special) mask |= 16;
        if (!upper || !lower) mask |= 32;
        if (consecutive > 0 && longestRun(pw) >= consecutive) mask |= 64;
        return mask;
    }

    /** The longest run of characters each one above, below or equal to the one before: "1234", "dcba", "aaaa". */
    private static int longestRun(String pw) {
        int longest = pw.isEmpty() ? 0 : 1, run = 1, step = 0;
        for (int i = 1; i < pw.length(); i++) {
            int d = pw.charAt(i) - pw.charAt(i - 1);
            if (Math.abs(d) > 1) {
                run = 1;
            } else if (run > 1 && d == step) {
                run++;
            } else {
                run = 2;
            }
            step = d;
            longest = Math.max(longest, run);
        }
        return longest;
    }
}
