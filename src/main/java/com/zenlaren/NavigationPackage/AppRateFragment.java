/*
 * Opens the app's rating link as soon as this screen's view is created: the URL comes from the
 * static HomePageActivity.appUrl and is handed to any activity that can view it, with a short
 * toast when none can. The inflated layout is still returned as the fragment's view.
 */
package com.zenlaren.NavigationPackage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.R;

public class AppRateFragment extends Fragment
{
    View view;
    String appRatingUrl="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_app_rate, container, false);
        HomePageActivity.isHomeFragment = false;

        // Read on every view creation, so a changed appUrl takes effect the next time this screen
        // opens.
        appRatingUrl = HomePageActivity.appUrl;

        appRating();

        return view;
    }

    private void appRating()
    {
        try
        {
            // The intent is started from onCreateView itself, so the link opens without any tap on
            // this screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appRatingUrl)));
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(getActivity(), "You did'n have any app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

}
