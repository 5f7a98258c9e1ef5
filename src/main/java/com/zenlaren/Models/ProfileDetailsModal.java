/*
 * FetchDataRepository publishes the first profile's member_wallet_balance as walletbalance.
 * Converters stores lists of this class as JSON in the Room cache, so a renamed field loses its
 * value in rows already stored.
 */
package com.zenlaren.Models;

/**
 * The member's profile; the wallet balance is a whole-number string.
 */
public class ProfileDetailsModal {
    private String member_name;
    private String member_mobile;
    private String member_wallet_balance;
    private String memberStatus;
    private String member_transferstatus;
    private String member_bettingstatus;

    public String getMember_name() { return member_name; }
    public String getMember_mobile() { return member_mobile; }
    public String getMember_wallet_balance() { return member_wallet_balance; }
    public String getMemberStatus() { return memberStatus; }
    public String getMember_transferstatus() { return member_transferstatus; }
    public String getMember_bettingstatus() { return member_bettingstatus; }
}
