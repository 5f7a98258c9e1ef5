/*
 * Builds a referral link for the logged-in member and opens the system share chooser with it as
 * soon as the view is created. The member id comes from the CustomerDetails preferences; without
 * one the user is told to log in and nothing is fetched. Otherwise the fragment observes
 * DataViewModel's refer-earn details and takes the first entry's app URL as the base, using a
 * fixed landing page when that URL is missing or empty. It then appends ?ref= and the member id.
 * Any exception in either step is logged and reported with a toast.
 */
package com.zenlaren.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.Models.ReferDetailModel;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.R;

import java.util.List;

public class InviteEarnFragment extends Fragment {
    View view;
    /**
     * Stays empty until getMemberIdAndFetchReferralDetails reads it; shareInviteUrl appends it to
     * the link.
     */
    private String memberId = "";
    /**
     * Set by the observer just before each share; shareInviteUrl reads this field instead of
     * taking a parameter.
     */
    private String baseUrl = "";
    /**
     * ViewModelProvider(this) scopes it to this fragment, so it outlives a view recreation but not
     * the fragment itself.
     */
    private DataViewModel mainViewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_invite_earn,container,false);
        HomePageActivity.isHomeFragment = false;
         
        // Get member ID and fetch referral details
        getMemberIdAndFetchReferralDetails();
        
        return view;
    }
    
    private void getMemberIdAndFetchReferralDetails() {
        // Get member ID from SharedPreferences
        try {
            memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId","");
            
            if (memberId.isEmpty()) {
                Log.e("InviteEarnFragment", "Member ID not found in SharedPreferences");
                Toast.makeText(getActivity(), "Please login first to share referral link", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Initialize ViewModel and fetch referral details
            mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
            // The details kept from an earlier visit are delivered first: only the reload's
            // answer opens the share chooser, once a visit.
            LiveData<List<ReferDetailModel>> referDetails = mainViewModel.getReferEarnDetail();
            // Taken before observe is called, so it is the value a new observer receives at once;
            // it is null on a first visit, when nothing is skipped.
            List<ReferDetailModel> kept = referDetails.getValue();
            // Bound to the view's lifecycle, so this observer is removed with the view and a new
            // one is added on the next visit.
            referDetails.observe(getViewLifecycleOwner(), new Observer<List<ReferDetailModel>>() {
                @Override
                public void onChanged(List<ReferDetailModel> referDetailModels) {
                    // A reference comparison, not equals: a reload that returns equal but new data
                    // still opens the chooser.
                    if (kept != null && referDetailModels == kept) {
                        return;
                    }
                    // Only index 0 is used; any further entries are ignored.
                    if (referDetailModels != null && referDetailModels.size() > 0) {
                        ReferDetailModel referDetail = referDetailModels.get(0);
                        baseUrl = referDetail.getAppurl();
                        
                        // A null or empty app URL falls back to the fixed page, so a share is
                        // still offered.
                        if (baseUrl != null && !baseUrl.isEmpty()) {
                            shareInviteUrl();
                        } else {
                            // Fallback to default URL if not available
                            baseUrl = "https://referral.example/LandingPage/Index.html";
                            shareInviteUrl();
                        }
                    } else {
                        // Fallback to default URL if no referral details were returned
                        baseUrl = "https://referral.example/LandingPage/Index.html";
                        shareInviteUrl();
                    }
                }
            });
            
        } catch (Exception e) {
            Log.e("InviteEarnFragment", "Error getting member ID: " + e.getMessage());
            Toast.makeText(getActivity(), "Error creating referral link", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareInviteUrl() {
        // For example, base URL B and member id 42 give the link B?ref=42.
        try {
            // Create the URL with member ID
            String inviteUrl = baseUrl + "?ref=" + memberId;
            
            // Create the message to share
            String shareMessage = "Join me on this amazing platform! Use my referral link: " + inviteUrl;
            
            // Create intent to share
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Plain text with a subject extra; apps that ignore EXTRA_SUBJECT receive only the
            // message.
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Invite to Join - Referral Link");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            
            // Start the share activity
            startActivity(Intent.createChooser(shareIntent, "Share Referral Link"));
            
            // Log the URL for debugging
            Log.d("InviteEarnFragment", "Sharing referral URL: " + inviteUrl);
            
        } catch (Exception e) {
            // The failure is logged with its message and the user sees a short toast; nothing is
            // retried.
            Log.e("InviteEarnFragment", "Error sharing invite URL: " + e.getMessage());
            Toast.makeText(getActivity(), "Error sharing referral link", Toast.LENGTH_SHORT).show();
        }
    }
}
