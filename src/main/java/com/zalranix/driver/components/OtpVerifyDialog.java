/*
 * Bottom sheet for entering one-time codes sent by email, by phone, or both. Its resend link stays
 * disabled during a 15-second countdown. The constructor makes visible only the code inputs for
 * channels that were sent to, fills in the phone prompt, and starts the countdown. Verify, Cancel
 * and Resend clicks go to the subclass, while the edit-number link simply dismisses the sheet.
 * restartResendCountdown lets the owner run the same clear-and-lock cycle again.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannedString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalranix.captain.R;

import java.util.concurrent.TimeUnit;

public abstract class OtpVerifyDialog extends BottomSheetDialog implements View.OnClickListener
{
    private final ImageView cancelButton;
    private final MyFontTextView emailMessageText;
    private final MyFontTextView editNumberText;
    private PinView emailOtpView;
    private PinView phoneOtpView;
    private final FloatingActionButton verifyButton;
    private final MyFontTextView phoneMessageText;
    private final MyFontTextView resendText;
    private Context context;

    public OtpVerifyDialog(Context context, boolean isEmailSent, boolean isPhoneSent, String phoneNumber, String countryCode,boolean hideEditNumber)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_detail);
        // The context is stored before startResendCountdown runs, because the timer text and
        // colour lookups read it.
        this.context = context;
        this.emailOtpView = findViewById(R.id.email_otp_view);
        this.phoneOtpView = findViewById(R.id.phone_otp_view);
        this.verifyButton = findViewById(R.id.btnVerify);
        this.cancelButton = findViewById(R.id.btnVerifyCancel);
        this.phoneMessageText = findViewById(R.id.tvphonemsg);
        this.emailMessageText = findViewById(R.id.msgEmail);

        editNumberText = findViewById(R.id.tvEditMobileNumber);
        editNumberText.setOnClickListener(this);

        resendText = findViewById(R.id.tvResendCodeTime);
        resendText.setOnClickListener(this);



        verifyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // These flags only switch views to visible. When a flag is false, the view keeps whatever
        // visibility the layout gives it.
        if (isEmailSent)
        {
            emailOtpView.setVisibility(View.VISIBLE);
            emailMessageText.setVisibility(View.VISIBLE);
        }

        if(isPhoneSent)
        {
            phoneOtpView.setVisibility(View.VISIBLE);
            phoneMessageText.setVisibility(View.VISIBLE);
            String value = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                // The string resource is turned into HTML so its styling survives String.format,
                // which fills in the phone number first and the country code second. fromHtml then
                // turns the result back into styled text. Before Android N, the toHtml overload
                // without a flags argument is used.
                value = String.format(Html.toHtml(new SpannedString(context.getResources().getText(R.string.msg_hint_otp_send_number)),Html.FROM_HTML_MODE_LEGACY),phoneNumber,countryCode,0);
            } else{
                value = String.format(Html.toHtml(new SpannedString(context.getResources().getText(R.string.msg_hint_otp_send_number))),phoneNumber,countryCode);
            }

            phoneMessageText.setText(Html.fromHtml(value));
        }

        if(hideEditNumber){
            editNumberText.setVisibility(View.GONE);
        }
        // This runs only after the pin views and the resend text are bound, since it clears and
        // disables them.
        startResendCountdown();


        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int width = -1;
        attributes.width = width;
        getWindow().setSoftInputMode(16);
        getBehavior().setState(3);
        setCancelable(true);
    }

    @Override
    public void onClick(View v)
    {
        // Only the edit-number link closes the sheet here. The other three actions leave
        // dismissing to the subclass.
        switch (v.getId())
        {
            case R.id.btnVerify :
                onVerify(emailOtpView,phoneOtpView);
            break;
            case R.id.btnVerifyCancel :
                onCancelVerify();
            break;
            case R.id.tvEditMobileNumber:
                dismiss();
            break;
            case R.id.tvResendCodeTime:
                onResendCode();
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    private void startResendCountdown()
    {
        phoneOtpView.setText("");
        emailOtpView.setText("");
        resendText.setEnabled(false);
        resendText.setTextColor(context.getResources().getColor(R.color.color_app_text));
        // Counts down 15000 ms in 1000 ms steps. onFinish re-enables the link and switches it to
        // the primary dark colour.
        new CountDownTimer(15000, 1000)
        {
            @Override
            public void onTick(long l)
            {
                // Splits the remaining time into minutes within the hour and seconds within the
                // minute. For l = 14500, that gives 0 minutes and 14 seconds, since 14500 ms
                // floors to 14 s.
                resendText.setText(context.getString(R.string.msg_resend_otp_time,TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
            }
            @Override
            public void onFinish()
            {
                resendText.setText(context.getString(R.string.msg_resend_code));
                resendText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                resendText.setEnabled(true);
            }
        }.start();

    }

    public abstract void onVerify(PinView emailView,PinView phoneView);
    public abstract void onCancelVerify();
    public abstract void onResendCode();

    /**
     * Public entry to the same reset: it clears both code inputs, disables resend and counts down
     * again.
     */
    public void restartResendCountdown(){
        startResendCountdown();
    }
}
