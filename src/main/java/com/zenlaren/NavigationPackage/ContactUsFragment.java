/*
 * Shows the admin's phone and WhatsApp numbers, read from two preference files, and makes each row
 * open the matching app. dail fills the phone text and makes its row open the dialer prefilled
 * with a tel: URI. chat fills the WhatsApp text and makes its row open a WhatsApp send link for
 * that number, with a toast if starting it throws. Both run once from init, after the views they
 * use are found.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.R;

public class ContactUsFragment extends Fragment
{
    View view;
    TextView txtWhatsappNumber, txtMobileNumber;
    LinearLayout layoutWhatsappNumber, layoutMobileNumber;
    String chatWhatsappNumber;
    String mobileNum;
    LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        init();

        return view;
    }

    private void init()
    {
        HomePageActivity.isHomeFragment = false;

        txtWhatsappNumber = view.findViewById(R.id.adminPhoneWhatsappNumberText);
        layoutWhatsappNumber = view.findViewById(R.id.adminWhatsappLayout);
        
        layoutMobileNumber = view.findViewById(R.id.adminPhoneNumberLayout);
        txtMobileNumber = view.findViewById(R.id.adminPhoneNumberText);
        layout = view.findViewById(R.id.layout);
        // An empty listener makes taps on the root layout get consumed and do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dail();

        chat();

    }

    public void dail() {
        // get admin mobile number
        mobileNum = getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE).getString("mobileNumber","");
        txtMobileNumber.setText(mobileNum);
        
        // Build the tel: URI for the dialer
        final String mobileNumber = "tel:" + mobileNum;

        // The number is captured when dail runs, so a later change in AppData is not seen until
        // the view is created again.
        layoutMobileNumber.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(mobileNumber));
                // ACTION_DIAL only prefills the dialer; an empty stored number yields the bare
                // "tel:" URI.
                startActivity(intent);
            }
        });
    }

    public void chat() {
        // Get whatsapp number
        chatWhatsappNumber = getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE).getString("whatesappNumber","");
        txtWhatsappNumber.setText(chatWhatsappNumber);
        
        layoutWhatsappNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the activity, including ActivityNotFoundException,
                // is caught and reported with a toast.
                try {
                    String toNum = chatWhatsappNumber;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+toNum));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "it may be dont have whatsapp application", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
