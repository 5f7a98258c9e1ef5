/*
 * A small menu whose three text options each open a separate payment-method management activity.
 * onCreateView reads the stored customer id, then init wires every option and the root layout to
 * this fragment's single click handler, which picks the activity by view id.
 */
package com.zenlaren.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.ManagePaymentActivity.ManageGooglePayActivity;
import com.zenlaren.ManagePaymentActivity.ManagePaytmActivity;
import com.zenlaren.ManagePaymentActivity.ManagePhonePayActivity;
import com.zenlaren.R;

public class ManageAllPaymentFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView txtManagePaytm,txtManageGooglePay, txtManagePhonePe;
    String memberId, status;
    RelativeLayout layout_2;

    public ManageAllPaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_manage_all_payment, container, false);
        // Falls back to an empty string when no customer id has been saved under
        // "CustomerDetails".
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        init();

        return view;
    }

    public void init() {
        HomePageActivity.isHomeFragment = false;
        txtManagePaytm = view.findViewById(R.id.txtManagePaytm);
        txtManageGooglePay = view.findViewById(R.id.txtManageGooglePay);
        txtManagePhonePe = view.findViewById(R.id.txtManagePhonePe);




        layout_2=view.findViewById(R.id.layout);
        // The layout shares the click handler, whose branch for it does nothing. Registering it
        // still makes the layout clickable, so taps on it are consumed there and do not reach
        // views behind it.
        layout_2.setOnClickListener(this);

        txtManagePaytm.setOnClickListener(this);
        txtManageGooglePay.setOnClickListener(this);
        txtManagePhonePe.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.txtManagePaytm)
        {


            Intent intent = new Intent(getActivity(), ManagePaytmActivity.class);
            startActivity(intent);
        }
        else if(view.getId()==R.id.txtManageGooglePay)
        {
            Intent intent = new Intent(getActivity(), ManageGooglePayActivity.class);
            startActivity(intent);
        }
        else if(view.getId()==R.id.txtManagePhonePe)
        {


            Intent intent = new Intent(getActivity(), ManagePhonePayActivity.class);
            startActivity(intent);
        }
        else if(view.getId()==R.id.layout)
        {

        }
    }
}
