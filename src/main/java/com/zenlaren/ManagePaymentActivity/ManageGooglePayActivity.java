/*
 * Sets the shared wallet-number screen to "googlePay" by overwriting the parent's fields in its
 * constructor, which runs before onCreate reads them, and reads the saved value through
 * getGooglePayNum.
 */
package com.zenlaren.ManagePaymentActivity;

import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.R;

/**
 * The saved Google Pay number: ManagePaytmActivity with its own layout and the key "googlePay".
 */
public class ManageGooglePayActivity extends ManagePaytmActivity {

    public ManageGooglePayActivity() {
        layoutId = R.layout.activity_manage_google_pay;
        editId = R.id.googlePayEdit;
        saveId = R.id.googlePaySaveBtn;
        numberType = "googlePay";
        title = "GOOGLE PAY NUMBER";
    }

    @Override
    protected String savedNumber(PaymentDetailsModel model) {
        return model.getGooglePayNum();
    }
}
