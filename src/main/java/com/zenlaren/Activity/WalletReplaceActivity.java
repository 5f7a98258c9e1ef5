/*
 * Shows one wallet screen, picked by the "typeId" intent extra, inside a single container under a
 * custom toolbar. onCreate inflates the layout and calls setToolbar first, because each branch
 * writes its title through the toolbar that setToolbar stores. It then parses the extra and puts
 * one of five fragments into R.id.replaceWallet. The up arrow is routed to the normal back
 * handling.
 */
package com.zenlaren.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Mvvm.DataViewModel;
import com.zenlaren.NavigationPackage.AddFundsFragment;
import com.zenlaren.NavigationPackage.ManageBankDetailsFragment;
import com.zenlaren.NavigationPackage.TransectionHistory;
import com.zenlaren.NavigationPackage.TransferMoneyFragment;
import com.zenlaren.NavigationPackage.WithdrawPointsFragment;
import com.zenlaren.R;

public class WalletReplaceActivity extends BaseActivity {

    RelativeLayout wallet;
    DataViewModel mainViewModel;

    TextView wallet_balanceToolbar;

    Toolbar toolbar;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wallet_replace);
        // Must run before the type checks below, since they read this.toolbar, which is null until
        // setToolbar assigns it.
        setToolbar();
        String typeId = getIntent().getStringExtra("typeId");
        // A missing or non-numeric extra makes parseInt throw NumberFormatException. A number
        // outside 1 to 5 matches no branch, so the container stays empty and the title is left
        // unset.
        int type = Integer.parseInt(typeId);
        if (type == 1) {
            AddFundsFragment addFundsFragment = new AddFundsFragment();
            // replace rather than add, so the container holds only the fragment chosen here.
            getSupportFragmentManager().beginTransaction().replace(R.id.replaceWallet, addFundsFragment).commit();
            ((TextView) this.toolbar.findViewById(R.id.toolbarTitle)).setText("ADD FUND");
        }
        if (type == 2) {
            WithdrawPointsFragment withdrawPointsFragment = new WithdrawPointsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.replaceWallet, withdrawPointsFragment).commit();
            ((TextView) this.toolbar.findViewById(R.id.toolbarTitle)).setText("WITHDRAW POINT");
        }
        if (type == 3) {
            TransferMoneyFragment transferMoneyFragment = new TransferMoneyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.replaceWallet, transferMoneyFragment).commit();
            ((TextView) this.toolbar.findViewById(R.id.toolbarTitle)).setText("TRANSFER MONEY");
        }
        if (type == 4) {
            TransectionHistory transectionHistory = new TransectionHistory();
            getSupportFragmentManager().beginTransaction().replace(R.id.replaceWallet, transectionHistory).commit();
            ((TextView) this.toolbar.findViewById(R.id.toolbarTitle)).setText("WALLET HISTORY");
        }
        if (type == 5) {
            ManageBankDetailsFragment manageBankDetailsFragment = new ManageBankDetailsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.replaceWallet, manageBankDetailsFragment).commit();
            ((TextView) this.toolbar.findViewById(R.id.toolbarTitle)).setText("MANAGE BANK DETAILS");
        }
    }

    /**
     * Turns off the action bar's own title so the custom toolbarTitle view carries the text, shows
     * the back arrow, and hides the wallet block that this screen does not use.
     */
    public void setToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.wallet_balanceToolbar = (TextView) this.toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.wallet = (RelativeLayout) this.toolbar.findViewById(R.id.wallet);
        this.wallet.setVisibility(View.GONE);
    }

    /**
     * Returning true marks the up press as handled once back handling has run, so up behaves the
     * same as the back button.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
