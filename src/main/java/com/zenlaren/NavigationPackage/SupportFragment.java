/*
 * Shows the support contacts, a WhatsApp number, a Telegram id and a phone number, and opens the
 * matching app, link or dialer when a row is tapped. Initial values come from two preference
 * files. The observer on DataViewModel's admin details then replaces each value with a non-empty
 * one from the first record. updateUI runs once right away with the preference values and again on
 * each LiveData update, hiding any text whose value is null or empty. Click handlers read the
 * fields at tap time, so taps before the data arrives use the preference values or show an error
 * toast.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.Mvvm.FetchDataRepository;
import com.zenlaren.R;

import java.util.List;

public class SupportFragment extends Fragment {

    private View view;
    private LinearLayout layoutWhatsapp, layoutTelegram, layoutCall;
    private TextView txtWhatsappNumber, txtTelegramId, txtPhoneNumber;
    private TextView txtWhatsappLabel, txtTelegramLabel, txtCallLabel;
    private DataViewModel dataViewModel;

    /**
     * telegramId has no preference source, so it stays null until the admin details supply a
     * non-empty id.
     */
    private String whatsappNumber, telegramId, mobileNumber;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        init();
        return view;
    }

    private void init() {
        HomePageActivity.isHomeFragment = false;

        layoutWhatsapp = view.findViewById(R.id.layoutWhatsappSupport);
        layoutTelegram = view.findViewById(R.id.layoutTelegramSupport);
        layoutCall = view.findViewById(R.id.layoutCallSupport);

        txtWhatsappNumber = view.findViewById(R.id.txtWhatsappNumber);
        txtTelegramId = view.findViewById(R.id.txtTelegramId);
        txtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);

        txtWhatsappLabel = view.findViewById(R.id.txtWhatsappLabel);
        txtTelegramLabel = view.findViewById(R.id.txtTelegramLabel);
        txtCallLabel = view.findViewById(R.id.txtCallLabel);

        layoutWhatsapp.setOnClickListener(v -> openWhatsApp());
        layoutTelegram.setOnClickListener(v -> openTelegram());
        layoutCall.setOnClickListener(v -> makeCall());

        fetchAdminDetails();
    }

    private void fetchAdminDetails() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE);

        mobileNumber = sharedPreferences.getString("mobileNumber", "");
        // The key is read exactly as spelled, so it must match the key used when the value was
        // stored in "AppData1".
        whatsappNumber = sharedPreferences1.getString("whatesappNumber", "");

        // Fetch from ViewModel
        dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        FetchDataRepository.getAdminDetailsall();

        // LiveData delivers to this observer only once the view lifecycle is at least started,
        // which is after the direct updateUI call below has already run.
        dataViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && !adminDetaisModels.isEmpty()) {
                    AdminDetaisModel adminDetaisModel = adminDetaisModels.get(0);

                    // Update WhatsApp number
                    if (adminDetaisModel.getWhatsappNumber() != null && !adminDetaisModel.getWhatsappNumber().isEmpty()) {
                        whatsappNumber = adminDetaisModel.getWhatsappNumber();
                    }

                    // Update Telegram ID
                    if (adminDetaisModel.getTelegram_id() != null && !adminDetaisModel.getTelegram_id().isEmpty()) {
                        telegramId = adminDetaisModel.getTelegram_id();
                    }

                    // Update Mobile Number
                    if (adminDetaisModel.getMobile() != null && !adminDetaisModel.getMobile().isEmpty()) {
                        mobileNumber = adminDetaisModel.getMobile();
                    }

                    // Update UI
                    updateUI();
                }
            }
        });

        // Update UI with SharedPreferences data
        updateUI();
    }

    /**
     * Each text view is shown with its value, or hidden when the value is null or empty. The row
     * layouts stay visible and clickable either way.
     */
    private void updateUI() {
        // WhatsApp
        if (whatsappNumber != null && !whatsappNumber.isEmpty()) {
            txtWhatsappNumber.setText(whatsappNumber);
            txtWhatsappNumber.setVisibility(View.VISIBLE);
        } else {
            txtWhatsappNumber.setVisibility(View.GONE);
        }

        // Telegram
        if (telegramId != null && !telegramId.isEmpty()) {
            txtTelegramId.setText(telegramId);
            txtTelegramId.setVisibility(View.VISIBLE);
        } else {
            txtTelegramId.setVisibility(View.GONE);
        }

        // Phone
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            txtPhoneNumber.setText(mobileNumber);
            txtPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            txtPhoneNumber.setVisibility(View.GONE);
        }
    }

    private void openWhatsApp() {
        if (whatsappNumber != null && !whatsappNumber.isEmpty()) {
            try {
                String toNum = whatsappNumber;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The number is appended unchanged, so any spaces or plus sign stored with it go
                // into the link as they are.
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNum));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void openTelegram() {
        if (telegramId != null && !telegramId.isEmpty()) {
            try {
                Intent telegram = new Intent(Intent.ACTION_VIEW);
                // The id is appended as the path of a telegram.me link, which a browser can open
                // if the Telegram app is absent.
                telegram.setData(Uri.parse("https://telegram.me/" + telegramId));
                startActivity(telegram);
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeCall() {
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
                dialerIntent.setData(Uri.parse("tel:" + mobileNumber));
                startActivity(dialerIntent);
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
