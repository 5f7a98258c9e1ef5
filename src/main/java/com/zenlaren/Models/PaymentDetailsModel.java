/*
 * Eight string fields with getters only: three wallet payment numbers and five bank details
 * (holder, account number, IFSC code, bank and branch). Any value the member has not saved stays
 * null, so each one needs a null check before display.
 */
package com.zenlaren.Models;

/**
 * The member's saved payment numbers and bank account.
 */
public class PaymentDetailsModel {
    private String paytmNum;
    private String phonePayNum;
    private String googlePayNum;
    private String accountHolderName;
    private String accountNum;
    private String ifscCode;
    private String bankName;
    private String branchName;

    public String getPaytmNum() { return paytmNum; }
    public String getPhonePayNum() { return phonePayNum; }
    public String getGooglePayNum() { return googlePayNum; }
    public String getAccountHolderName() { return accountHolderName; }
    public String getAccountNum() { return accountNum; }
    public String getIfscCode() { return ifscCode; }
    public String getBankName() { return bankName; }
    public String getBranchName() { return branchName; }
}
