/*
 * Every getter first asks FetchDataRepository to start a network load, then returns one of its
 * static LiveData objects. Because those objects are static, all DataViewModel instances share the
 * same data, and each call sends a fresh request. Observers receive the last value at once and the
 * new one when a reply succeeds. The constructor must run before any load that needs the member
 * id, because it sets the repository's context.
 */
package com.zenlaren.Mvvm;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.Models.MarketListModel;
import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.ReferDetailModel;
import com.zenlaren.Models.StarLineMarketModel;

import java.util.List;

/**
 * The screens' view of FetchDataRepository: handing out a LiveData starts its load.
 */
public class DataViewModel extends AndroidViewModel {

    public DataViewModel(Application application) {
        super(application);
        // Sets the shared static context to the application rather than an activity, so no screen
        // is kept alive by it; memberId reads SharedPreferences through it.
        FetchDataRepository.context = application;
    }

    public LiveData<List<AdminDetaisModel>> fetchadmindetailmodel() {
        FetchDataRepository.getAdminDetails();
        return FetchDataRepository.adminDetails;
    }

    /**
     * An alias of fetchadmindetailmodel; each call starts another admin request.
     */
    public LiveData<List<AdminDetaisModel>> getAdminDetailsall() {
        return fetchadmindetailmodel();
    }

    public LiveData<List<ProfileDetailsModal>> profileDetails() {
        FetchDataRepository.profileDetails();
        return FetchDataRepository.profileList;
    }

    /**
     * Uses the same loader as profileDetails, which fills profileList and walletbalance from one
     * reply, so calling both getters sends two requests.
     */
    public LiveData<String> getwalletbalance() {
        FetchDataRepository.profileDetails();
        return FetchDataRepository.walletbalance;
    }

    public LiveData<List<PaymentDetailsModel>> fetchSavePaymentList() {
        FetchDataRepository.getMemberDetail();
        return FetchDataRepository.paymentList;
    }

    public LiveData<List<MarketListModel>> getMarketlistmodel() {
        FetchDataRepository.marketListModel();
        return FetchDataRepository.marketList;
    }

    public LiveData<List<MarketListModel>> getdelhimarket() {
        FetchDataRepository.getDelhiMarket();
        return FetchDataRepository.delhiMarketList;
    }

    /**
     * Starts the same full market load as getdelhimarket; delhiRate becomes "" when the reply has
     * no rate.
     */
    public LiveData<String> getdelhirate() {
        FetchDataRepository.getDelhiMarket();
        return FetchDataRepository.delhiRate;
    }

    /**
     * starlinemarketlist is one LiveData shared by every marketType, so the reply that arrives
     * last wins, whatever type was asked for.
     */
    public LiveData<List<StarLineMarketModel>> getstarlinemarketlist(String marketType) {
        FetchDataRepository.getStarLineMarket(marketType);
        return FetchDataRepository.starlinemarketlist;
    }

    public LiveData<List<ReferDetailModel>> getReferEarnDetail() {
        FetchDataRepository.getReferEarnDetail();
        return FetchDataRepository.referList;
    }

    /**
     * Passes the target LiveData together with its type key, which must match the number list type
     * the server expects.
     */
    public LiveData<List<GameNumberModel>> getsingledigit() {
        FetchDataRepository.numbers("single_digit", FetchDataRepository.singleDigit);
        return FetchDataRepository.singleDigit;
    }

    public LiveData<List<GameNumberModel>> getdoubledigit() {
        FetchDataRepository.numbers("double_digit", FetchDataRepository.doubleDigit);
        return FetchDataRepository.doubleDigit;
    }

    public LiveData<List<GameNumberModel>> getsinglepana() {
        FetchDataRepository.numbers("single_pana", FetchDataRepository.singlePana);
        return FetchDataRepository.singlePana;
    }

    public LiveData<List<GameNumberModel>> getdoublepanamodel() {
        FetchDataRepository.numbers("double_pana", FetchDataRepository.doublePana);
        return FetchDataRepository.doublePana;
    }

    public LiveData<List<GameNumberModel>> gettriplepanamodel() {
        FetchDataRepository.numbers("triple_pana", FetchDataRepository.triplePana);
        return FetchDataRepository.triplePana;
    }
}
