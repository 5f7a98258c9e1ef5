/*
 * Shows a fixed layout and loads no data; the view is inflated unattached and returned for the
 * fragment manager to place in its container.
 */
package com.zenlaren.NavigationPackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenlaren.R;

public class WalletStatementFragment extends Fragment {

    public WalletStatementFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_statement, container, false);
    }

}
