/*
 * Hosts one screen chosen by the integer in the "typeId" extra, placing the matching fragment in
 * the replaceMainActivity container. onCreate first copies the market, game and timing extras into
 * fields, then passes each fragment's constructor the subset it takes. The fragments receive these
 * values only through their constructors; gameicon alone is also exposed as a static field.
 */
package com.zenlaren.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.zenlaren.Base.BaseActivity;
import com.zenlaren.BettingFramgnet.DPMotorFragment;
import com.zenlaren.BettingFramgnet.DoubleDigitFragment;
import com.zenlaren.BettingFramgnet.DoublePanaFragment;
import com.zenlaren.BettingFramgnet.FullSangamFragment;
import com.zenlaren.BettingFramgnet.HalfSangamFragment;
import com.zenlaren.BettingFramgnet.OddEvenFragment;
import com.zenlaren.BettingFramgnet.PanaFamilyFragment;
import com.zenlaren.BettingFramgnet.SPDPTPFragment;
import com.zenlaren.BettingFramgnet.SPMotorFragment;
import com.zenlaren.BettingFramgnet.SingleDigitFragment;
import com.zenlaren.BettingFramgnet.SinglePanaFragment;
import com.zenlaren.BettingFramgnet.TriplePanaFragment;
import com.zenlaren.Fragments.ForgatePasswordFragment;
import com.zenlaren.Fragments.RouttetFragment;
import com.zenlaren.NavigationPackage.AddFundsFragment;
import com.zenlaren.R;

public class ReplaceActivity extends BaseActivity {
    String marketId, marketName, gameId, marketStatus, typeId, gameChoiceId, bettingTimeStarLine;
   /**
    * Public and static, so it holds the icon of the most recently created instance and is
    * overwritten on each launch.
    */
   public static String  gameicon;
    String status;
        /**
         * These empty defaults do not survive onCreate, because getStringExtra returns null when
         * the extra is missing.
         */
        String   marketOpenTime="";
    String marketCloseTime="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace);

        Intent intent = getIntent();
        marketId = intent.getStringExtra("marketId");
        // marketId and gameId are read with getStringExtra, so an extra stored under another type
        // comes back null; only gameChoiceId accepts other types.
        gameId = intent.getStringExtra("gameId");

        // gameChoiceId may arrive as a String or an Integer extra
        if (getIntent().hasExtra("gameChoiceId")) {
            Object obj = getIntent().getExtras().get("gameChoiceId");
            if (obj != null) {
                if (obj instanceof String)
                    gameChoiceId = (String) obj;
                else if (obj instanceof Integer) {
                    // An Integer extra becomes its decimal text, so 7 becomes "7"; any other
                    // non-null type falls back to String.valueOf, which uses its toString form.
                    int i = (int) obj;
                    gameChoiceId = String.valueOf(i);

                }

                else
                    gameChoiceId = String.valueOf(obj);
            }
        }
        marketName = intent.getStringExtra("marketName");
        marketStatus = intent.getStringExtra("marketStatus");
        typeId = intent.getStringExtra("typeId");
        gameicon=intent.getStringExtra("gameicon");
        status=intent.getStringExtra("status");
        bettingTimeStarLine= intent.getStringExtra("bettingTimeStarLine");
        marketOpenTime=intent.getStringExtra("marketOpenTime");
        marketCloseTime=intent.getStringExtra("marketCloseTime");

        // typeId must hold a decimal integer; Integer.parseInt throws NumberFormatException for
        // null or non-numeric text, which ends onCreate before any fragment is added.
        int type = Integer.parseInt(typeId);
        // A value of 1, or any value outside 2 to 16, adds no fragment and leaves the container
        // empty.
        switch (type) {
            case 1: {
                break;
            }
            case 2: {
                ForgatePasswordFragment forgatePasswordFragment = new ForgatePasswordFragment();
                FragmentManager fm = getSupportFragmentManager();
                // replace removes whatever fragment is already in the container, and commit
                // schedules the transaction rather than running it at once.
                fm.beginTransaction().replace(R.id.replaceMainActivity, forgatePasswordFragment).commit();
                break;
            }
            case 3: {
                // This nine-argument form is shared by cases 3, 5, 6, 7, 12, 13, 14, 15 and 16,
                // which also receive status, bettingTimeStarLine and the open and close times.
                SingleDigitFragment singleDigitFragment = new SingleDigitFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, singleDigitFragment).commit();
                break;
            }
            case 4: {
                // Takes seven arguments: the nine-argument set without status and
                // bettingTimeStarLine.
                DoubleDigitFragment doubleDigitFragment = new DoubleDigitFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, doubleDigitFragment).commit();
                break;
            }
            case 5: {
                SinglePanaFragment singlePanaFragment = new SinglePanaFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, singlePanaFragment).commit();
                break;
            }
            case 6: {
                DoublePanaFragment doublePanaFragment = new DoublePanaFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, doublePanaFragment).commit();
                break;
            }
            case 7: {
                TriplePanaFragment triplePanaFragment = new TriplePanaFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, triplePanaFragment).commit();
                break;
            }
            case 8: {
                // Cases 2, 8 and 11 build their fragments with no arguments, so none of the extras
                // read above reach them.
                RouttetFragment routtetFragment = new RouttetFragment();
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.replaceMainActivity, routtetFragment).commit();
                break;
            }
            case 9: {
                // Cases 9 and 10 receive only the market and game ids, the choice id, the name and
                // the status, with no timing values.
                HalfSangamFragment halfSangamFragment = new HalfSangamFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, halfSangamFragment).commit();
                break;
            }
            case 10: {
                FullSangamFragment fullSangamFragment = new FullSangamFragment(marketId, gameId, gameChoiceId, marketName, marketStatus);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, fullSangamFragment).commit();
                break;
            }
            case 11: {
                AddFundsFragment addFundsFragment = new AddFundsFragment();
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().replace(R.id.replaceMainActivity, addFundsFragment).commit();
                break;
            }
            case 12: {
                SPMotorFragment spMotorFragment = new SPMotorFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, spMotorFragment).commit();
                break;
            }
            case 13: {
                DPMotorFragment dpMotorFragment = new DPMotorFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, dpMotorFragment).commit();
                break;
            }

            case 14: {
                SPDPTPFragment spdptpFragment = new SPDPTPFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, spdptpFragment).commit();
                break;
            }

            case 15: {
                OddEvenFragment oddEvenFragment = new OddEvenFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity, oddEvenFragment).commit();
                break;
            }
            case 16: {
                PanaFamilyFragment panaFamilyFragment=new PanaFamilyFragment(marketId,gameId,gameChoiceId,marketName,marketStatus,status,bettingTimeStarLine,marketOpenTime,marketCloseTime);
                getSupportFragmentManager().beginTransaction().replace(R.id.replaceMainActivity,panaFamilyFragment).commit();
                break;
            }

        }
    }

}
