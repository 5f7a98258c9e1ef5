/*
 * Holds the admin settings reply as plain fields with getters. With the Gson converter set in
 * AppConfig and no @SerializedName, each field is filled from the JSON key of the same name. Any
 * key missing from the reply leaves its field null, or false for iswithdrwaltenable.
 */
package com.zenlaren.Models;

/**
 * The operator's settings: contacts, UPI ids, limits (whole-number strings), app texts and game names.
 */
public class AdminDetaisModel {
    private String mobile;
    private String contact_email;
    private String whatsappNumber;
    private String telegram_id;
    private String name;
    private String upi_id;
    private String marchant_conde;
    private String app_url;
    private String app_content;
    private String welcome_description;
    private String welcome_title;
    private String gamename;
    private String gamename2;
    private String gamename3;
    private String pending_account_message;
    private String home_title_message1;
    private String home_title_message2;
    /**
     * The limit fields are strings, so callers must parse them before comparing. Integer.parseInt
     * throws NumberFormatException for a null or non-numeric value.
     */
    private String min_betting_rate;
    private String min_starlinebetting_one;
    private String min_starlinebetting_two;
    private String min_starlinebetting_three;
    private String maximum_bid_amount;
    private String minimum_transfer;
    private String maximum_transfer;
    private String min_withdreal_rate;
    private String max_withdrawal_rate;
    /**
     * The withdrawal open and close times are kept as text, in whatever format the server sends.
     */
    private String withdrwalOpenTime;
    private String withdrwalCloseTime;
    private String min_deposit_rate;
    private String max_deposite_rate;
    private String otherupi_id;
    private String phonpe_upiid;
    private String googlepay_upiid;
    private String paytm_upiid;
    private String other_paynote;
    /**
     * The only non-string field. It stays false unless the reply carries true.
     */
    private boolean iswithdrwaltenable;

    /**
     * The getters return the stored values unchanged, including null for absent keys. There are no
     * setters, so only deserialisation fills an instance.
     */
    public String getMobile() { return mobile; }
    public String getContact_email() { return contact_email; }
    public String getWhatsappNumber() { return whatsappNumber; }
    public String getTelegram_id() { return telegram_id; }
    public String getName() { return name; }
    public String getUpi_id() { return upi_id; }
    public String getMarchant_conde() { return marchant_conde; }
    public String getApp_url() { return app_url; }
    public String getApp_content() { return app_content; }
    public String getWelcome_description() { return welcome_description; }
    public String getWelcome_title() { return welcome_title; }
    public String getGamename() { return gamename; }
    public String getGamename2() { return gamename2; }
    public String getGamename3() { return gamename3; }
    public String getPending_account_message() { return pending_account_message; }
    public String getHome_title_message1() { return home_title_message1; }
    public String getHome_title_message2() { return home_title_message2; }
    public String getMin_betting_rate() { return min_betting_rate; }
    public String getMin_starlinebetting_one() { return min_starlinebetting_one; }
    public String getMin_starlinebetting_two() { return min_starlinebetting_two; }
    public String getMin_starlinebetting_three() { return min_starlinebetting_three; }
    public String getMaximum_bid_amount() { return maximum_bid_amount; }
    public String getMinimum_transfer() { return minimum_transfer; }
    public String getMaximum_transfer() { return maximum_transfer; }
    public String getMin_withdreal_rate() { return min_withdreal_rate; }
    public String getMax_withdrawal_rate() { return max_withdrawal_rate; }
    public String getWithdrwalOpenTime() { return withdrwalOpenTime; }
    public String getWithdrwalCloseTime() { return withdrwalCloseTime; }
    public String getMin_deposit_rate() { return min_deposit_rate; }
    public String getMax_deposite_rate() { return max_deposite_rate; }
    public String getOtherupi_id() { return otherupi_id; }
    public String getPhonpe_upiid() { return phonpe_upiid; }
    public String getGooglepay_upiid() { return googlepay_upiid; }
    public String getPaytm_upiid() { return paytm_upiid; }
    public String getOther_paynote() { return other_paynote; }
    public boolean isIswithdrwaltenable() { return iswithdrwaltenable; }
}
