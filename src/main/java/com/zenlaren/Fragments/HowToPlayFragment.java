/*
 * Shows the HTML held in HomePageActivity.appContent, rendered with Html.fromHtml, and clears the
 * static HomePageActivity.isHomeFragment flag each time its view is built.
 */
package com.zenlaren.Fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlaren.Activity.HomePageActivity;
import com.zenlaren.R;

/**
 * The drawer's how-to-play page: the admin's content, which HomePageActivity keeps in appContent
 * from the admin details.
 */
public class HowToPlayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_to_play, container, false);
        HomePageActivity.isHomeFragment = false;
        // Read once when the view is created. A null or empty value shows a fixed fallback text
        // instead of being parsed.
        String content = HomePageActivity.appContent;
        ((TextView) view.findViewById(R.id.txt_description)).setText(content == null || content.isEmpty()
                ? "No content available" : Html.fromHtml(content));
        return view;
    }
}
