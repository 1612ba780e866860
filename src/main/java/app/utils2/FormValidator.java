/*
 * Checks one sign-in or profile field per call and returns a Validator holding a pass flag and the
 * message to show; a passing field always gets a null message.
 */
package app.utils2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.zalranix.captain.R;
import com.zalranix.driver.models.validations.Validator;

/** The sign-in and profile form rules: an email address, and a password of at least 6 characters. */
public class FormValidator {
    public static final int MIN_PASSWORD_LENGTH = 6;

    public static Validator validateEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) return new Validator(false, context.getString(R.string.text_hint_enter_email));
        // An empty field is checked first, so it gets the enter-an-email prompt instead of the
        // invalid-format text.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) return new Validator(false, context.getString(R.string.msg_plz_enter_valid));
        return new Validator(true, null);
    }

    public static Validator validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) return new Validator(false, context.getString(R.string.msg_enter_password));
        // The length counts characters, so "abc12" (5) fails and "abc123" (6) passes.
        if (password.length() < MIN_PASSWORD_LENGTH) return new Validator(false, context.getString(R.string.msg_plz_enter_valid));
        return new Validator(true, null);
    }
}
