/*
 * Each loader builds a fresh ApiConfig from AppConfig's Retrofit, enqueues one call through load,
 * and on success sets one or more static MutableLiveData fields. DataViewModel triggers these
 * loaders and hands the same fields to screens, so all observers share state across the process.
 * memberId depends on context, which DataViewModel's constructor or getMessages must set first;
 * until then, requests go out with an empty id. Nothing cancels or deduplicates calls, so
 * overlapping loads of one field finish in any order.
 */
package com.zenlaren.Mvvm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.AdminDetaisModel;
import com.zenlaren.Models.BannerModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.GameNumberModel;
import com.zenlaren.Models.MarketListModel;
import com.zenlaren.Models.Message;
import com.zenlaren.Models.PaymentDetailsModel;
import com.zenlaren.Models.ProfileDetailsModal;
import com.zenlaren.Models.ReferDetailModel;
import com.zenlaren.Models.StarLineMarketModel;

import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the shared server data into static LiveData that every screen observes. A reply is
 * published only when its status is "success"; a failure keeps the last value.
 */
public class FetchDataRepository {

    /** The application context, for the member id kept in "CustomerDetails"/"CustomerId". */
    static Context context;

    /**
     * Set only by profileDetails, from the first profile; it keeps its last value when the profile
     * list is empty.
     */
    public static final MutableLiveData<String> walletbalance = new MutableLiveData<>();
    /**
     * One list shared by every marketType, so the latest reply overwrites it whatever type it was
     * for.
     */
    public static final MutableLiveData<List<StarLineMarketModel>> starlinemarketlist = new MutableLiveData<>();
    /** The member's chat with the admin, filled by getMessages. */
    public static final MutableLiveData<List<Message>> messagelist = new MutableLiveData<>();
    static final MutableLiveData<List<AdminDetaisModel>> adminDetails = new MutableLiveData<>();
    static final MutableLiveData<List<ProfileDetailsModal>> profileList = new MutableLiveData<>();
    static final MutableLiveData<List<PaymentDetailsModel>> paymentList = new MutableLiveData<>();
    static final MutableLiveData<List<MarketListModel>> marketList = new MutableLiveData<>();
    static final MutableLiveData<List<MarketListModel>> delhiMarketList = new MutableLiveData<>();
    static final MutableLiveData<String> delhiRate = new MutableLiveData<>();
    static final MutableLiveData<List<ReferDetailModel>> referList = new MutableLiveData<>();
    static final MutableLiveData<List<BannerModel>> sliderImages = new MutableLiveData<>();
    /**
     * One LiveData per number type; numbers writes whichever one is passed as target, so pairing a
     * key with the wrong target puts one list into another's field.
     */
    static final MutableLiveData<List<GameNumberModel>> singleDigit = new MutableLiveData<>();
    static final MutableLiveData<List<GameNumberModel>> doubleDigit = new MutableLiveData<>();
    static final MutableLiveData<List<GameNumberModel>> singlePana = new MutableLiveData<>();
    static final MutableLiveData<List<GameNumberModel>> doublePana = new MutableLiveData<>();
    static final MutableLiveData<List<GameNumberModel>> triplePana = new MutableLiveData<>();

    /**
     * Retrofit.create returns a new service proxy on every call; whether getRetrofit reuses a
     * client is up to AppConfig.
     */
    private static ApiConfig api() {
        return AppConfig.getRetrofit().create(ApiConfig.class);
    }

    /**
     * Returns "" when context is unset or no id is stored, and the request is still sent with that
     * empty id.
     */
    private static String memberId() {
        return context == null ? ""
                : context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
    }

    /** Enqueues the call; a successful reply goes to onSuccess on the main thread. */
    private static void load(Call<DataResponse> call, Consumer<DataResponse> onSuccess) {
        // Retrofit on Android delivers both callbacks on the main thread, which setValue requires;
        // setting from a background thread would need postValue.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                DataResponse body = response.body();
                // A null body, as on an HTTP error, or any status other than "success" is dropped
                // without publishing anything.
                if (body != null && "success".equalsIgnoreCase(body.getStatus())) {
                    onSuccess.accept(body);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
            }
        });
    }

    public static void getAdminDetails() {
        load(api().getAdminDetails(), body -> adminDetails.setValue(body.getAdminDetails()));
    }

    public static void getAdminDetailsall() {
        getAdminDetails();
    }

    /** The member's saved payment numbers and bank account. */
    public static void getMemberDetail() {
        load(api().getPaymentDetails(memberId()), body -> paymentList.setValue(body.getPaymentDetails()));
    }

    /** The member's profile; its wallet balance also goes to walletbalance. */
    public static void profileDetails() {
        load(api().getProfileDetails(memberId()), body -> {
            List<ProfileDetailsModal> profiles = body.getProfileDetails();
            // Checks for null and empty before get(0), so an empty profile list leaves
            // walletbalance unchanged while profileList still becomes empty.
            if (profiles != null && !profiles.isEmpty()) {
                walletbalance.setValue(profiles.get(0).getMember_wallet_balance());
            }
            profileList.setValue(profiles);
        });
    }

    public static void marketListModel() {
        load(api().getMarketList(), body -> marketList.setValue(body.getMarketList()));
    }

    public static void getsliderimages() {
        load(api().getSliderImages(), body -> sliderImages.setValue(body.getBannerList()));
    }

    public static void getDelhiMarket() {
        load(api().getDelhiMarket(), body -> {
            delhiMarketList.setValue(body.getMarketList());
            // Maps a missing rate to "", so observers never receive null here; for example, a
            // reply without delhiRate publishes "".
            delhiRate.setValue(body.getDelhiRate() == null ? "" : body.getDelhiRate());
        });
    }

    public static void getStarLineMarket(String marketType) {
        load(api().getStarLineMarket(marketType), body -> starlinemarketlist.setValue(body.getStarLineMarketList()));
    }

    static void getReferEarnDetail() {
        load(api().getReferDetails(memberId()), body -> referList.setValue(body.getReferDetails()));
    }

    /** Keeps the application context and loads the member's chat into messagelist. */
    public static void getMessages(Context context) {
        // Stores the application context rather than the caller's, so the static field keeps no
        // activity alive; this must happen before memberId is read on the next line.
        FetchDataRepository.context = context.getApplicationContext();
        load(api().getMessages(memberId()), body -> messagelist.setValue(body.getMessageList()));
    }

    /** One number list: "single_digit", "double_digit", "single_pana", "double_pana" or "triple_pana". */
    static void numbers(String numberType, MutableLiveData<List<GameNumberModel>> target) {
        // The lambda captures target, so each reply goes to the LiveData passed in, even if a call
        // for another type finishes first.
        load(api().getGameNumberList(numberType), body -> target.setValue(body.getNumberList()));
    }

    /** The single pana list, which SPMotorFragment generates from. */
    public static void singleDigite() {
        // Loads the single_pana list into singlePana, the same request that
        // DataViewModel.getsinglepana makes.
        numbers("single_pana", singlePana);
    }
}
