/*
 * Bottom sheet with two modes for a wallet transfer. In phone mode the user enters a number with a
 * country code. In amount mode, entered through setAmountMode(true), the phone input is hidden and
 * the recipient's name and number are shown with an amount field. Confirm checks whichever input
 * is visible and, if it is valid, reports it through the OnConfirmListener. Setters may run before
 * the view exists: only the heading is remembered for that case, while the recipient and mode
 * setters skip their work until the views are inflated.
 */
package com.zalranix.driver.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.zalranix.captain.R;

public class WalletTransferSheet extends BottomSheetDialogFragment
{
    EditText etAmount;
    EditText etPhone;
    Button btnConfirm;
    TextView recipientNumber;
    TextView recipientName;
    TextView heading;
    private String headingText;
    OnConfirmListener listener;
    CountryCodePicker ccp;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View bottomsheet_view=inflater.inflate(R.layout.bottom_sheet_wallet,container,false);
        btnConfirm=bottomsheet_view.findViewById(R.id.btnConfirm);
        etPhone = bottomsheet_view.findViewById(R.id.etPhone);
        etAmount = bottomsheet_view.findViewById(R.id.etAmount);
        ccp = bottomsheet_view.findViewById(R.id.ccp);
        recipientNumber = bottomsheet_view.findViewById(R.id.recipientNumber);
        recipientName = bottomsheet_view.findViewById(R.id.recipientName);
        heading = bottomsheet_view.findViewById(R.id.heading);
        if (headingText != null) heading.setText(headingText);

        btnConfirm.setOnClickListener(v -> onConfirm(v));
        return bottomsheet_view;
    }

    private void onConfirm(View v)
    {
        // Without a listener, a confirm tap does nothing, not even validation.
        if (listener!=null)
        {
            View errorView = null;
            String phone = "";
            String amount = "";
            // The phone field's visibility decides the mode. A non-blank phone sends the selected
            // code and the trimmed number with an empty amount. A non-blank amount other than "0"
            // sends an empty code and number with the amount. An input of "0.00" passes, because
            // only the exact text 0 is refused.
            if(etPhone.getVisibility() == View.VISIBLE){
                if(!etPhone.getText().toString().trim().isEmpty()){
                    phone = etPhone.getText().toString().trim();
                    listener.onPaymentRequest(ccp.getSelectedCountryCodeWithPlus(), phone,amount);
                    return;
                }else{
                    errorView=etPhone;
                    etPhone.setError(getContext().getString(R.string.enter_phone_number));
                }
            }else {
                if (!etAmount.getText().toString().trim().isEmpty() && !etAmount.getText().toString().trim().equals("0")) {
                    amount = etAmount.getText().toString().trim();
                    listener.onPaymentRequest("", "", amount);
                    return;
                } else {
                    errorView = etAmount;
                    etAmount.setError(getContext().getString(R.string.error_enter_valid_amount));
                }
            }
            // This is reached only on invalid input, after an error has been set, so errorView is
            // never null here.
            errorView.requestFocus();
        }
    }
    public interface OnConfirmListener{
        void onPaymentRequest(String phone,String number,String amount);
    }

    public void setHeading(String value){
        // Kept for onCreateView when the views don't exist yet.
        headingText = value;
        if(heading != null)
            heading.setText(value);
    }
    public void setListener(OnConfirmListener listener)
    {
        this.listener = listener;
    }

    public void setRecipientName(String name){
        if(recipientName != null)
            recipientName.setText(name);
    }

    public void setRecipientNumber(String number){
        if(recipientNumber != null)
            recipientNumber.setText(number);
    }

    /**
     * Passing false does not restore phone mode; it dismisses the sheet through the superclass.
     */
    public void setAmountMode(boolean enable){
        if(enable){
            if(recipientName != null)
                recipientName.setVisibility(View.VISIBLE);
            if(recipientNumber != null)
                recipientNumber.setVisibility(View.VISIBLE);
            if(etPhone != null) {
                etPhone.setVisibility(View.GONE);
                // The phone text is cleared as the field is hidden, so it cannot carry over into a
                // later phone entry.
                etPhone.getText().clear();
            }
            if(ccp != null)
                ccp.setVisibility(View.GONE);
            if(etAmount != null)
                etAmount.setVisibility(View.VISIBLE);
        }else {
            super.dismiss();
        }
    }

    @Override
    public void dismiss(){
        if(etAmount != null)
            etAmount.setText("");
        if(etPhone != null)
            etPhone.setText("");
        super.dismiss();
    }
}
