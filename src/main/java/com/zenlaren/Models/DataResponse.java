/*
 * FetchDataRepository reads getStatus first and takes any list only when the status equals
 * "success", ignoring case. The fields have getters but no setters or constructor, so each value
 * is set reflectively during deserialization or stays null. Callers must therefore null-check
 * every list and string they read.
 */
package com.zenlaren.Models;

import java.util.List;

/**
 * The reply of every ApiConfig call but setLoginStatus: status and message, plus the fields of that call.
 */
public class DataResponse {
    private String status;
    private String message;
    private String apiMessage;
    private String name;
    private String mobile;
    private String memberId;
    private String memberStatus;
    private String newWalletAmount;
    private String transection_id;
    private String delhiRate;
    /**
     * A boxed Integer, so it is null when the reply omits it; unboxing it straight into an int
     * would throw.
     */
    private Integer newNotificationCount;
    private List<GameOfferNotificationModel> gameOfferNotifications;
    private List<NotificationListModel> notificationList;
    private List<TransectionHistoryModel> transectionHistoryList;
    private List<StarLineMarketModel> starLineMarketList;
    private List<StarLineRateModel> starLineRateModels;
    /**
     * Holds StarLineTrasactionHistoryModel entries, the member's Star Line bets; the draws
     * themselves arrive in starLineMarketList.
     */
    private List<StarLineTrasactionHistoryModel> starLineMarketModels;
    private List<GameNumberModel> numberList;
    /**
     * A nested list in which each inner list holds ChartDayListModel days; either level may be
     * null or empty.
     */
    private List<List<ChartDayListModel>> chartdaylistmodel;
    /**
     * Also filled by the getDelhiMarket reply, alongside delhiRate, so this one field serves both
     * kinds of market.
     */
    private List<MarketListModel> marketList;
    private List<GameRateModel> gameRateList;
    private List<GameListModel> gameList;
    private List<AdminDetaisModel> adminDetails;
    private List<ProfileDetailsModal> profileDetails;
    private List<PaymentDetailsModel> paymentDetails;
    /**
     * BannerModel declares no fields, so each entry reads back as an empty object and only the
     * size of the list carries information.
     */
    private List<BannerModel> bannerList;
    private List<ReferDetailModel> referDetails;
    private List<Message> messageList;
    private List<DelhiChartMainDayListModel> delhiChartList;
    private List<RouttetGameModel> routtetGameList;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getApiMessage() { return apiMessage; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
    public String getMemberId() { return memberId; }
    public String getMemberStatus() { return memberStatus; }
    public String getNewWalletAmount() { return newWalletAmount; }
    public String getTransection_id() { return transection_id; }
    public String getDelhiRate() { return delhiRate; }
    public Integer getNewNotificationCount() { return newNotificationCount; }
    public List<GameOfferNotificationModel> getGameOfferNotifications() { return gameOfferNotifications; }
    public List<NotificationListModel> getNotificationList() { return notificationList; }
    public List<TransectionHistoryModel> getTransectionHistoryList() { return transectionHistoryList; }
    public List<StarLineMarketModel> getStarLineMarketList() { return starLineMarketList; }
    public List<StarLineRateModel> getStarLineRateModels() { return starLineRateModels; }
    public List<StarLineTrasactionHistoryModel> getStarLineMarketModels() { return starLineMarketModels; }
    public List<GameNumberModel> getNumberList() { return numberList; }
    public List<List<ChartDayListModel>> getChartdaylistmodel() { return chartdaylistmodel; }
    public List<MarketListModel> getMarketList() { return marketList; }
    public List<GameRateModel> getGameRateList() { return gameRateList; }
    public List<GameListModel> getGameList() { return gameList; }
    public List<AdminDetaisModel> getAdminDetails() { return adminDetails; }
    public List<ProfileDetailsModal> getProfileDetails() { return profileDetails; }
    public List<PaymentDetailsModel> getPaymentDetails() { return paymentDetails; }
    public List<BannerModel> getBannerList() { return bannerList; }
    public List<ReferDetailModel> getReferDetails() { return referDetails; }
    public List<Message> getMessageList() { return messageList; }
    public List<DelhiChartMainDayListModel> getDelhiChartList() { return delhiChartList; }
    public List<RouttetGameModel> getRouttetGameList() { return routtetGameList; }
}
