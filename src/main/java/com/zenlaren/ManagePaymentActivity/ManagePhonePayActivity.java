/*
 * Sets the shared wallet-number screen to "phonepeNo" by overwriting the parent's fields in its
 * constructor, before onCreate uses them, and reads the saved value through getPhonePayNum.
 */
package com.zenlaren.ManagePaymentActivity;

import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.R;

/**
 * The saved PhonePe number: ManagePaytmActivity with its own layout and the key "phonepeNo".
 */
public class ManagePhonePayActivity extends ManagePaytmActivity {

    public ManagePhonePayActivity() {
        layoutId = R.layout.activity_manage_phone_pay;
        editId = R.id.phonePeEdit;
        saveId = R.id.phonePeSaveBtn;
        numberType = "phonepeNo";
        title = "PHONEPE NUMBER";
    }

    @Override
    protected String savedNumber(PaymentDetailsModel model) {
        return model.getPhonePayNum();
    }
}
