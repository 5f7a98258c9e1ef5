/*
 * Declares every backend call as a Retrofit interface. Each method is a POST to the script named
 * in its annotation, resolved against the base URL set in AppConfig, and its arguments are sent as
 * form fields named by @Field. Callers get an instance from
 * AppConfig.getRetrofit().create(ApiConfig.class) and enqueue the returned Call. Most replies
 * parse into the shared DataResponse, whose getters pick out the list or status a screen needs.
 * Every value, amounts and dates included, travels as a string, so callers must format and check
 * it before the call.
 */
package com.zenlaren.Connection;

import com.zenlaren.Models.DataResponse;
import com.zenlaren.Models.UpdateStatusResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend API: each method posts its form fields to "&lt;method name&gt;.php" under AppConstants.BASE_URL.
 */
public interface ApiConfig {

    /**
     * The mobile number and password travel as form fields in the request body, not in the query
     * string.
     */
    @FormUrlEncoded
    @POST("getLoginDetails.php")
    Call<DataResponse> getLoginDetails(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * The only call here typed to UpdateStatusResponse instead of DataResponse.
     */
    @FormUrlEncoded
    @POST("setLoginStatus.php")
    Call<UpdateStatusResponse> setLoginStatus(@Field("memberId") String memberId, @Field("status") String status);

    @FormUrlEncoded
    @POST("userRegistration.php")
    Call<DataResponse> userRegistration(@Field("name") String name, @Field("mobile") String mobile,
                                        @Field("password") String password, @Field("passcode") String passcode,
                                        @Field("email") String email, @Field("referId") String referId);

    /**
     * otpType is passed through untouched. The values it can take are set by the callers and the
     * server.
     */
    @FormUrlEncoded
    @POST("sendOtpForgatePass.php")
    Call<DataResponse> sendOtpForgatePass(@Field("mobile") String mobile, @Field("otpType") String otpType);

    @FormUrlEncoded
    @POST("forgatePassword.php")
    Call<DataResponse> forgatePassword(@Field("mobile") String mobile, @Field("otp") String otp,
                                       @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("changePassword.php")
    Call<DataResponse> changePassword(@Field("memberId") String memberId, @Field("oldPassword") String oldPassword,
                                      @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("getGameOfferNotification.php")
    Call<DataResponse> getGameOfferNotification(@Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("readNotifications.php")
    Call<DataResponse> readNotifications(@Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("sendNotificationDetails.php")
    Call<DataResponse> sendNotificationDetails(@Field("memberId") String memberId, @Field("token") String token);

    /**
     * Paths are case-sensitive strings. GetTransactionHistory.php takes only memberId, while
     * getTransectionHistory.php below is a separate script that also takes a date range.
     */
    @FormUrlEncoded
    @POST("GetTransactionHistory.php")
    Call<DataResponse> GetTransactionHistory(@Field("memberId") String memberId);

    /**
     * fromDate and toDate are plain text, so their format must match what the script parses.
     */
    @FormUrlEncoded
    @POST("getTransectionHistory.php")
    Call<DataResponse> getTransectionHistory(@Field("memberId") String memberId, @Field("fromDate") String fromDate,
                                             @Field("toDate") String toDate);

    @FormUrlEncoded
    @POST("GetWinningTransactionDetails.php")
    Call<DataResponse> GetWinningTransactionDetails(@Field("memberId") String memberId,
                                                    @Field("fromDate") String fromDate, @Field("toDate") String toDate);

    /**
     * numberType selects which saved number is updated. The manage screens pass "paytmNo",
     * "googlePay" or "phonepeNo".
     */
    @FormUrlEncoded
    @POST("updatePaytmDetails.php")
    Call<DataResponse> updatePaytmDetails(@Field("memberId") String memberId, @Field("numberType") String numberType,
                                          @Field("number") String number);

    @FormUrlEncoded
    @POST("updateBankDetails.php")
    Call<DataResponse> updateBankDetails(@Field("memberId") String memberId, @Field("detailType") String detailType,
                                         @Field("accountHolderName") String accountHolderName,
                                         @Field("accountNum") String accountNum, @Field("ifscCode") String ifscCode,
                                         @Field("bankName") String bankName, @Field("branchName") String branchName);

    /**
     * points is sent as text, and nothing in this call checks that it is a number.
     */
    @FormUrlEncoded
    @POST("moneyTransfer.php")
    Call<DataResponse> moneyTransfer(@Field("memberId") String memberId, @Field("mobile") String mobile,
                                     @Field("points") String points);

    @FormUrlEncoded
    @POST("withdrawPointRequest.php")
    Call<DataResponse> withdrawPointRequest(@Field("memberId") String memberId, @Field("points") String points);

    @FormUrlEncoded
    @POST("getTransectionId.php")
    Call<DataResponse> getTransectionId(@Field("memberId") String memberId);

    /**
     * Posts the amount, transaction id, payment type and the raw upiResponse and upiReference
     * strings as form fields.
     */
    @FormUrlEncoded
    @POST("addMoneyInfo.php")
    Call<DataResponse> addMoneyInfo(@Field("memberId") String memberId, @Field("amount") String amount,
                                    @Field("transactionId") String transactionId,
                                    @Field("paymentType") String paymentType, @Field("upiResponse") String upiResponse,
                                    @Field("upiReference") String upiReference);

    @POST("getGameRateList.php")
    Call<DataResponse> getGameRateList();

    @POST("getGameDetails.php")
    Call<DataResponse> getGameDetails();

    @FormUrlEncoded
    @POST("getTabGameList.php")
    Call<DataResponse> getTabGameList(@Field("marketId") String marketId, @Field("marketName") String marketName);

    @POST("getGameNumber.php")
    Call<DataResponse> getGameNumber();

    @FormUrlEncoded
    @POST("getGameNumberList.php")
    Call<DataResponse> getGameNumberList(@Field("numberType") String numberType);

    /**
     * betDetails carries a whole submission as one string field; the caller builds its encoding.
     * setStarLineBid below takes the same single field.
     */
    @FormUrlEncoded
    @POST("setOpenGameDetails.php")
    Call<DataResponse> setOpenGameDetails(@Field("betDetails") String betDetails);

    @FormUrlEncoded
    @POST("setStarLineBid.php")
    Call<DataResponse> setStarLineBid(@Field("betDetails") String betDetails);

    @FormUrlEncoded
    @POST("getStarLineMarket.php")
    Call<DataResponse> getStarLineMarket(@Field("marketType") String marketType);

    @FormUrlEncoded
    @POST("getStarLineRate.php")
    Call<DataResponse> getStarLineRate(@Field("marketType") String marketType);

    @FormUrlEncoded
    @POST("getStarLineHistory.php")
    Call<DataResponse> getStarLineHistory(@Field("memberId") String memberId, @Field("marketType") String marketType,
                                          @Field("fromDate") String fromDate, @Field("toDate") String toDate);

    @FormUrlEncoded
    @POST("getMarketChartList.php")
    Call<DataResponse> getMarketChartList(@Field("marketId") String marketId);

    @POST("getDelhiMarket.php")
    Call<DataResponse> getDelhiMarket();

    @POST("getMarketList.php")
    Call<DataResponse> getMarketList();

    @POST("getAdminDetails.php")
    Call<DataResponse> getAdminDetails();

    @FormUrlEncoded
    @POST("getProfileDetails.php")
    Call<DataResponse> getProfileDetails(@Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("getPaymentDetails.php")
    Call<DataResponse> getPaymentDetails(@Field("memberId") String memberId);

    @POST("getSliderImages.php")
    Call<DataResponse> getSliderImages();

    @FormUrlEncoded
    @POST("getReferDetails.php")
    Call<DataResponse> getReferDetails(@Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("getMessages.php")
    Call<DataResponse> getMessages(@Field("memberId") String memberId);

    /**
     * ChatActivity treats a "success" status in the returned DataResponse as delivered and then
     * reloads the conversation.
     */
    @FormUrlEncoded
    @POST("sendMessage.php")
    Call<DataResponse> sendMessage(@Field("memberId") String memberId, @Field("message") String message);

    @FormUrlEncoded
    @POST("getGaliDeshawarBidHistory.php")
    Call<DataResponse> getGaliDeshawarBidHistory(@Field("memberId") String memberId, @Field("fromDate") String fromDate,
                                                 @Field("toDate") String toDate);

    @FormUrlEncoded
    @POST("getGaliDeshawarWinningHistory.php")
    Call<DataResponse> getGaliDeshawarWinningHistory(@Field("memberId") String memberId, @Field("fromDate") String fromDate,
                                                     @Field("toDate") String toDate);

    @FormUrlEncoded
    @POST("getDelhiChartList.php")
    Call<DataResponse> getDelhiChartList(@Field("marketId") String marketId);

    @FormUrlEncoded
    @POST("getStarLineChartList.php")
    Call<DataResponse> getStarLineChartList(@Field("marketType") String marketType);

    /**
     * RouttetFragment reads the result through DataResponse.getRouttetGameList.
     */
    @POST("getRouttetGameList.php")
    Call<DataResponse> getRouttetGameList();
}
