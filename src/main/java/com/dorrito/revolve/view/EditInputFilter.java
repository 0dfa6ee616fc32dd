/*
 * Limits input to digits and one point with at most POINTER_LENGTH decimals, rewrites a leading
 * "." or "0" to "0.", and rejects edits whose result is not a parsable double. Returning "" drops
 * the typed text, and returning sourceText accepts it.
 */
package com.dorrito.revolve.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 和EditText结合实现小数点后2位以内
 */
public class EditInputFilter implements InputFilter {


    private final static String POINTER = ".";
    public final static int MAX_VALUE = 500;
    Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        if (TextUtils.isEmpty(sourceText)) {
            // On deletion, removing the first digit of "5.3" puts "0" in its place, giving "0.3"
            // rather than ".3".
            if (dstart == 0 && destText.indexOf(POINTER) == 1) {
                return "0";
            }
            return "";
        }
        Matcher matcher = this.numberPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source)) {
                    return "";
                }
            }
            //验证输入数保留小数位数
            int index = destText.indexOf(POINTER);
            int length = destText.trim().length();
            // For "1.23" the point is at 1 and the length is 4, so 3 > 2 blocks typing after the
            // point, while typing before it is still allowed.
            if (length - index > POINTER_LENGTH) { //POINTER_LENGTH为小数点后允许输入的位数
                if (dstart > index) {
                    return "";
                }
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source) && dstart == 0) {
                    return "0.";
                }
                // Typing "0" before an existing "5" likewise yields "0.5".
                if ("0".equals(source) && dstart == 0) {
                    return "0.";
                }
            }
        }

        // Pasted text such as "1.2.3" passes the pattern but fails parsing here and is dropped.
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend, destText.length());
        try {
            Double.parseDouble(result);
        } catch (NumberFormatException e) {
            return "";
        }
        return sourceText;
    }

    public static final int POINTER_LENGTH = 2;

}
