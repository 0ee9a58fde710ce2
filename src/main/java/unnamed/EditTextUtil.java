package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Phone-number input formatting and other text helpers.
 */
public class EditTextUtil {

    /**
     * Keeps the field formatted as "xxx xxxx xxxx" while the user types: at most 11 digits, spaces
     * after the 3rd and 7th. Callers strip the spaces before sending.
     */
    public static void addPhoneFormatter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = formatPhone(s.toString());
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    // Keep the cursor after the same number of digits as before.
                    int cursor = editText.getSelectionEnd();
                    int digitsBefore = countDigits(s.subSequence(0, Math.max(0, Math.min(cursor, s.length()))));
                    s.replace(0, s.length(), formatted);
                    editText.setSelection(positionAfterDigits(formatted, digitsBefore));
                    formatting = false;
                }
            }
        });
    }

    public static void formatPhoneNumber(EditText editText) {
        addPhoneFormatter(editText);
    }

    public static void formatPhoneInput(EditText editText) {
        addPhoneFormatter(editText);
    }

    public static void formatMobileInput(EditText editText) {
        addPhoneFormatter(editText);
    }

    /**
     * Focuses the field and opens the soft keyboard for it once it is laid out.
     */
    public static void showKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * A nickname shortened for display the way the member page does it: names with Chinese are
     * cut at 10 characters, others at 15, with "..." appended.
     */
    public static String toDisplayText(String nickname) {
        if (nickname == null) {
            return "";
        }
        int max = DeviceUtils.containsChinese(nickname) ? 10 : 15;
        return nickname.length() > max ? nickname.substring(0, max) + "..." : nickname;
    }

    public static String formatNickName(String nickname) {
        return toDisplayText(nickname);
    }

    private static String formatPhone(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length() && digits.length() < 11; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() > 7) {
            digits.insert(7, ' ');
        }
        if (digits.length() > 3) {
            digits.insert(3, ' ');
        }
        return digits.toString();
    }

    private static int countDigits(CharSequence text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                n++;
            }
        }
        return n;
    }

    private static int positionAfterDigits(String formatted, int digits) {
        if (digits <= 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (formatted.charAt(i) != ' ' && ++seen == digits) {
                return i + 1;
            }
        }
        return formatted.length();
    }
}
