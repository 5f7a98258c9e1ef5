/*
 * Only appurl is kept; it is null if the reply omits it.
 */
package com.zenlaren.Models;

/**
 * What the refer-and-earn screen shares.
 */
public class ReferDetailModel {
    private String appurl;

    public String getAppurl() { return appurl; }
}
