package com.zenlaren.Models;

/**
 * One home slider image as the server lists it; nothing reads its fields.
 */
public class BannerModel {
}
