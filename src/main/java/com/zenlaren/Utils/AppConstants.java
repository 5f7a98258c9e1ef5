package com.zenlaren.Utils;

/**
 * Application-wide constants
 */
public final class AppConstants {
    
    // Backend Configuration
    public static final String DNS_IP = "203.0.113.10";
    /**
     * Host name alone, with no scheme or path. BASE_URL and UPDATE_CHECK_URL build on the system
     * property zenlaren.server (scheme and host), which defaults to https:// and this host.
     */
    public static final String BASE_DOMAIN = "appserver.example";
    /**
     * The trailing slash marks the end of the path, so relative endpoints can be appended
     * directly.
     */
    public static final String BASE_URL = System.getProperty("zenlaren.server", "https://" + BASE_DOMAIN) + "/ZenlaRen_AdminPanel/adminkolkataff/api/";
    /**
     * Same path as BASE_URL but without the api segment.
     */
    public static final String FALLBACK_BASE_URL = "https://appserver.example/ZenlaRen_AdminPanel/adminkolkataff/";

    // Landing page
    public static final String LANDING_PAGE_URL = "https://appserver.example/ZenlaRen_AdminPanel/LandingPage/Index.html";
    /**
     * Same page without the admin panel path segment.
     */
    public static final String LANDING_PAGE_FALLBACK_URL = "https://appserver.example/LandingPage/Index.html";
    
    /**
     * UpdateChecker fetches this JSON on every checkAndPrompt call.
     */
    public static final String UPDATE_CHECK_URL = System.getProperty("zenlaren.server", "https://" + BASE_DOMAIN) + "/ZenlaRen_AdminPanel/ApkVersionCheck.json";
    
    // SharedPreferences Keys
    public static final String PREF_CUSTOMER_DETAILS = "CustomerDetails";
    public static final String PREF_APP_DATA = "AppData";
    
    // Intent Extras
    public static final String EXTRA_UPDATE_URL = "extra_update_url";
    
    // WhatsApp
    public static final String WHATSAPP_API_URL = "http://api.whatsapp.com/send?phone=";
    
    // Telegram
    public static final String TELEGRAM_BASE_URL = "https://telegram.me/";
    
    // Private constructor to prevent instantiation
    private AppConstants() {
        // Utility class
    }
}
