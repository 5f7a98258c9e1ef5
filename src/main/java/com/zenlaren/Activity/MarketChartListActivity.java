/*
 * Shows one market's chart as a grid of day cards inside a WebView. onCreate reads the market id
 * and name from the intent, clears cookies, configures the WebView and toolbar, then asks the API
 * for the chart data. The callback either passes the nested week lists to buildChartFromApiData or
 * loads a plain no-data page. buildChartFromApiData flattens the weeks, parses each date against
 * several formats, sorts newest first and writes one self-contained HTML page with inline CSS. Two
 * indicators are used: progressBar covers the API call, while the dialog field is shown and
 * cleared by the WebViewClient around each page load, which also runs a table-styling script.
 */
package com.zenlaren.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Classes.ProgressBar;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.Models.ChartDayListModel;
import com.zenlaren.Models.DataResponse;
import com.zenlaren.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketChartListActivity extends BaseActivity {

    WebView webView;
    public TextView wallet_balanceToolbar;
    /**
     * Page-load dialog; it is non-null only between showProgressDialog and hideProgressDialog,
     * which always resets it to null.
     */
    Dialog dialog;
    RelativeLayout wallet;
    /**
     * marketid is passed unchanged to the chart API, while marketName only feeds the HTML heading.
     */
    String marketid, marketName;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_chart_list);
        marketid = getIntent().getStringExtra("MarketId");
        marketName = getIntent().getStringExtra("marketName");
        // A null or empty name becomes "MARKET CHART"; a name of only spaces is kept as it is.
        if (marketName == null || marketName.isEmpty()) {
            marketName = "MARKET CHART";
        }
        progressBar = new ProgressBar(this);
        // Cookies are dropped before any page loads; the null callback means removal is not
        // awaited, and flush writes the cookie store out.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        // init must run before verifyApiDataAndLoadChart, because the API callback and the no-data
        // path both write straight into webView.
        init();
        setToolbar();
        verifyApiDataAndLoadChart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // clearCache(true) also deletes disk-cached files, so each return to the screen
            // discards what earlier loads cached.
            webView.clearCache(true);
        }
    }

    private void init() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        initWebView();
    }

    private void verifyApiDataAndLoadChart() {
        progressBar.showDialog();
        // The market id goes to the API as received from the intent, even when it is null.
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getMarketChartList(marketid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Retrofit's Android callbacks run on the main thread, so the WebView can be used
                // directly here; the API spinner is hidden before any branch runs.
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    // The status is matched ignoring case, so "SUCCESS" and "Success" both count.
                    if (status != null && status.equalsIgnoreCase("success")) {
                        // Check if we have data and it's not empty
                        List<List<ChartDayListModel>> apiData = response.body().getChartdaylistmodel();
                        // At least one non-empty week is needed; for example [[], null] reaches
                        // the no-data page, while [[], [day]] builds the chart.
                        if (apiData != null && apiData.size() > 0) {
                            // Check if any week has data
                            boolean hasData = false;
                            for (List<ChartDayListModel> weekData : apiData) {
                                if (weekData != null && weekData.size() > 0) {
                                    hasData = true;
                                    break;
                                }
                            }

                            if (hasData) {
                                buildChartFromApiData(apiData);
                            } else {
                                showNoDataMessage();
                            }
                        } else {
                            showNoDataMessage();
                        }
                    } else {
                        showNoDataMessage();
                    }
                } else {
                    // Non-2xx responses and empty bodies end on the same no-data page as a
                    // non-success status.
                    showNoDataMessage();
                }
            }
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                // The error is logged with its stack trace and the user sees the no-data page
                // instead of a blank WebView.
                android.util.Log.e("MarketChartListActivity", "API Error: " + t.getMessage(), t);
                showNoDataMessage();
            }
        });
    }

    /**
     * Builds the full HTML page as one string: styles, the escaped title, then one card per
     * non-null day item in newest-first order, and loads it into the WebView.
     */
    private void buildChartFromApiData(List<List<ChartDayListModel>> apiData) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'>");
        html.append("<style>");
        html.append("body{margin:0;padding:8px;background:#FFFFFF;font-family:Arial,sans-serif;}");
        html.append(".market-title{text-align:center;font-size:24px;font-weight:bold;color:#000000;margin:12px 0;padding:8px 0;}");

        html.append(".chart-grid{display:flex;flex-wrap:wrap;gap:6px;justify-content:space-between;}");
        // The default card width is a third of the row minus part of the 6px gap, so three cards
        // fit per row.
        html.append(".day-card{flex:0 0 calc(33.33% - 4px);border:1px solid #000000;background:#FFFFFF;padding:6px;box-sizing:border-box;}");
        html.append(".day-header{font-size:12px;font-weight:bold;color:#000000;margin-bottom:4px;text-align:center;border-bottom:1px solid #E0E0E0;padding-bottom:4px;}");

        html.append(".day-data{display:flex;flex-direction:row;justify-content:space-between;align-items:center;margin-top:6px;font-size:15px;}");
        html.append(".data-left{flex:1;text-align:left;color:#000000;border-right:1px solid #000000;padding-right:4px;}");
        html.append(".data-middle{flex:1;text-align:center;font-weight:bold;color:#000000;border-right:1px solid #000000;padding:0 4px;}");
        html.append(".data-right{flex:1;text-align:right;color:#000000;padding-left:4px;}");
        html.append(".data-middle.red,.data-right.red{color:#FF0000 !important;}");

        // Breakpoints: wider than 600px gives three cards per row, up to 600px gives two, and up
        // to 400px gives one.
        html.append("@media(max-width:600px){.day-card{flex:0 0 calc(50% - 3px);}}");
        html.append("@media(max-width:400px){.day-card{flex:0 0 100%;}}");


        html.append("</style></head><body>");

        // The name is upper-cased and then HTML-escaped, so characters such as & or < show as text
        // in the title.
        html.append("<div class='market-title'>").append(TextUtils.htmlEncode(marketName.toUpperCase())).append("</div>");

        // Flatten all days from apiData
        List<ChartDayListModel> allDays = new ArrayList<>();
        // Null weeks are skipped here; null items inside a week are kept and skipped in the loop
        // below.
        for (List<ChartDayListModel> week : apiData) {
            if (week != null) {
                allDays.addAll(week);
            }
        }

        // Date formatters for different formats
        SimpleDateFormat parseFmt1 = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
        // The four parse formats are tried in this order; keyFmt builds map keys, and dateFmt with
        // dayFmt builds headers such as "Tue (05 Mar 2024)".
        SimpleDateFormat parseFmt2 = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
        SimpleDateFormat parseFmt3 = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
        SimpleDateFormat parseFmt4 = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH);
        SimpleDateFormat dateFmt = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat dayFmt = new SimpleDateFormat("EEE", Locale.ENGLISH);
        SimpleDateFormat keyFmt = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);

        // Build list of all dates for sorting
        Map<String, ChartDayListModel> dateKeyToItem = new HashMap<>();
        // sortedDates receives one Date per non-null item, so the number of cards equals the
        // number of non-null items, whether or not their dates parsed.
        List<Date> sortedDates = new ArrayList<>();
        int totalEntries = 0;
        int parsedEntries = 0;

        // Store all entries with their dates
        for (ChartDayListModel d : allDays) {
            if (d == null) continue;
            // totalEntries is the 1-based position of the item and is used both for the fallback
            // date and for the duplicate-key suffix.
            totalEntries++;

            // Parse date - try multiple formats
            Date real = extractDateMultipleFormats(d.getDate(), parseFmt1, parseFmt2, parseFmt3, parseFmt4);

            if (real == null) {
                // If we can't parse date, use a fallback date based on position
                android.util.Log.w("MarketChartListActivity", "Failed to parse date: " + d.getDate());
                // Use current time minus index to maintain some order
                real = new Date(System.currentTimeMillis() - (totalEntries * 24 * 60 * 60 * 1000L));
            }

            String key = keyFmt.format(real);
            // Handle duplicate dates by appending a counter
            if (dateKeyToItem.containsKey(key)) {
                // For example, if items 2 and 4 both parse to 05 Mar 24, item 2 is stored under
                // "05 Mar 24" and item 4 under "05 Mar 24_4".
                key = key + "_" + totalEntries; // Make unique key
            }
            dateKeyToItem.put(key, d);
            sortedDates.add(real);
            parsedEntries++;
        }

        android.util.Log.d("MarketChartListActivity", "Total entries: " + totalEntries + ", Parsed: " + parsedEntries);

        // This branch is reached when every item in the weeks is null.
        if (sortedDates.isEmpty()) {
            html.append("<div style='text-align:center;padding:50px;font-size:18px;color:#666;'>No Chart Data Available</div>");
        } else {
            // Sort dates in descending order (newest first)
            Collections.sort(sortedDates, new Comparator<Date>() {
                @Override
                public int compare(Date d1, Date d2) {
                    // Reversing the arguments gives newest first; Collections.sort is stable, so
                    // equal dates keep their input order.
                    return d2.compareTo(d1); // Descending order - newest first
                }
            });

            // Start grid container
            html.append("<div class='chart-grid'>");

            // Generate HTML for each day's data in flexbox format
            for (Date date : sortedDates) {
                // The key is rebuilt from the date alone. Each card takes its item out of the map,
                // so the first card for a calendar day gets the plain key and a later one a
                // suffixed key of that day.
                String key = keyFmt.format(date);

                // Handle duplicate keys (with _number suffix)
                ChartDayListModel item = dateKeyToItem.remove(key);
                // After the first card for a day has taken the plain key, a later card for the
                // same day takes the first matching suffixed key in HashMap iteration order, which
                // may not be the input order.
                for (String k : dateKeyToItem.keySet()) {
                    if (item == null && k.startsWith(key + "_")) {
                        item = dateKeyToItem.remove(k);
                        break;
                    }
                }
                if (item == null && key.contains("_")) {
                    // Try to get without suffix
                    String baseKey = key.substring(0, key.lastIndexOf("_"));
                    item = dateKeyToItem.get(baseKey);
                }

                String dayName = dayFmt.format(date);
                String dateStr = dateFmt.format(date);

                html.append("<div class='day-card'>");
                html.append("<div class='day-header'>").append(dayName).append(" (").append(dateStr).append(")</div>");

                // Default values
                String panel1 = "***";
                String panel2 = "***";
                String panel3 = "***";

                if (item != null) {
                    // A panel that is null or only whitespace, such as "  ", shows "***"; any
                    // other value is shown untrimmed.
                    panel1 = (item.getPanelfirst() != null && !item.getPanelfirst().trim().isEmpty())
                            ? item.getPanelfirst() : "***";
                    panel2 = (item.getPanelsecond() != null && !item.getPanelsecond().trim().isEmpty())
                            ? item.getPanelsecond() : "***";
                    panel3 = (item.getPanelthird() != null && !item.getPanelthird().trim().isEmpty())
                            ? item.getPanelthird() : "***";
                }

                // Check if it's Saturday or Sunday (make middle column red)
                boolean isWeekend = dayName.equalsIgnoreCase("Sat") || dayName.equalsIgnoreCase("Sun");
                String middleClass = isWeekend ? " red" : "";
                // rightClass stays empty, so on weekends only the middle panel turns red.
                String rightClass = "";

                html.append("<div class='day-data'>");
                // Each panel value is HTML-escaped, so text such as <b> or & displays literally.
                html.append("<div class='data-left'>").append(TextUtils.htmlEncode(panel1)).append("</div>");
                html.append("<div class='data-middle").append(middleClass).append("'>").append(TextUtils.htmlEncode(panel2)).append("</div>");
                html.append("<div class='data-right").append(rightClass).append("'>").append(TextUtils.htmlEncode(panel3)).append("</div>");
                html.append("</div>");
                html.append("</div>");
            }

            html.append("</div>");
        }

        html.append("</body></html>");

        // With a null base URL the page is built only from this in-memory string; it fires the
        // WebViewClient callbacks below like any other load.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    // Extracts a date, preferring the text inside parentheses if present
    private Date extractDate(String raw, SimpleDateFormat parseFmt) {
        if (raw == null || raw.trim().isEmpty()) return null;

        int openIdx = raw.indexOf('(');
        int closeIdx = raw.indexOf(')');
        String dateStr;

        if (openIdx != -1 && closeIdx != -1 && closeIdx > openIdx + 1) {
            dateStr = raw.substring(openIdx + 1, closeIdx).trim();
        } else {
            dateStr = raw.trim();
        }

        // Text like "(   )" trims to empty and returns null without trying to parse.
        if (dateStr.isEmpty()) return null;

        try {
            // A ParseException gives null, so extractDateMultipleFormats can move on to the next
            // format.
            return parseFmt.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    // Helper method to try multiple date formats
    private Date extractDateMultipleFormats(String raw, SimpleDateFormat... formats) {
        if (raw == null || raw.trim().isEmpty()) return null;

        for (SimpleDateFormat fmt : formats) {
            Date result = extractDate(raw, fmt);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private boolean hasData(ChartDayListModel day) {
        String first = day.getPanelfirst();
        String second = day.getPanelsecond();
        String third = day.getPanelthird();

        return (first != null && !first.trim().isEmpty() && !first.equals("0") && !first.equals("***")) ||
                (second != null && !second.trim().isEmpty() && !second.equals("0") && !second.equals("***")) ||
                (third != null && !third.trim().isEmpty() && !third.equals("0") && !third.equals("***"));
    }

    /**
     * Replaces whatever the WebView shows with a centred message; every failure path in the API
     * callback ends here.
     */
    private void showNoDataMessage() {
        String html = "<html><body style='text-align:center;padding:50px;font-size:20px;color:#666;'>No Chart Data Available</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Sets up the WebView so content is never served from cache, routes link clicks through a
     * cache-busting URL rewrite, and shows the page-load dialog around every load.
     */
    private void initWebView() {
        // Disable cache so chart data is always loaded fresh
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Clear old cache when initializing
        webView.clearCache(true);
        // History and form data are wiped together with the cache, so nothing from a previous
        // session is offered again.
        webView.clearHistory();
        webView.clearFormData();

        // MyWebChromeClient overrides no callbacks, so WebChromeClient defaults apply.
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                return response;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Called on every page start; showProgressDialog itself prevents a second dialog
                // from stacking.
                showProgressDialog();
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("_t=")) {
                    long timestamp = System.currentTimeMillis();
                    long random = (long)(Math.random() * 1000000);
                    String separator = url.contains("?") ? "&" : "?";
                    url = url + separator + "_t=" + timestamp + "&nocache=" + timestamp + "&rand=" + random + "&force_reload=1";
                }
                webView.loadUrl(url);
                // Returning true cancels the original navigation; the tagged URL is loaded
                // instead, and because it carries "_t=" it is never tagged twice.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();
                // The styling script runs after every finished load, including the generated chart
                // page.
                injectModernTableStyles();
                invalidateOptionsMenu(); // Refresh menu
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors also clear the dialog, so a failed load does not leave it on screen.
                hideProgressDialog();
                invalidateOptionsMenu(); // Refresh menu even on error
            }
        });

        // JavaScript must be on for the injected styling script to run; DOM storage lets pages use
        // localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // Inject a small CSS snippet to apply a modern card-style table appearance (uses !important to override existing styles)
    private void injectModernTableStyles() {
        // The CSS is placed inside a single-quoted JavaScript string, and its double quotes are
        // escaped before it is inserted into the script.
        String css = "table{border-collapse:separate;border-spacing:0;width:100%;background:#FFFFFF !important;}" +
                "table.modern-table{border-radius:12px !important;box-shadow:0 6px 14px rgba(0,0,0,0.06) !important;overflow:hidden !important;}" +
                "table.modern-table th,table.modern-table td{padding:10px 12px !important;border-bottom:1px solid #E6EEF8 !important;border-right:1px solid #E6EEF8 !important;font-size:14px !important;line-height:18px !important;color:#0B2850 !important;}" +
                "table.modern-table th{font-weight:700 !important;background:#F7FAFF !important;color:#0B2850 !important;}" +
                /* Keep header sticky while scrolling inside the container */
                "table.modern-table thead th{position:sticky !important;top:0 !important;z-index:2 !important;box-shadow:0 1px 0 #E6EEF8 !important;}" +
                "table.modern-table tbody tr:nth-child(even){background:#FBFDFF !important;}" +
                "table.modern-table tbody tr:hover{background:#F1F6FF !important;}" +
                /* Keep first column sticky so dates/labels remain visible while scrolling horizontally */
                "table.modern-table td:first-child,table.modern-table th:first-child{position:sticky !important;left:0 !important;background:linear-gradient(90deg,#F7FAFF 0%,#FFFFFF 40%) !important;z-index:1 !important;}" +
                "table.modern-table thead th:first-child{z-index:3 !important;}" +
                "table.modern-table td.wknd,table.modern-table th.wknd{background:#FFF7F7 !important;color:#B71C1C !important;}" +
                "table.modern-table .section-divider td{border-top:2px solid #FFA54C !important;}";

        // Strategy: add modern-table class to all tables, inject CSS once, find Sat/Sun columns from header and add .wknd to those header/data cells
        String js = "(function(){" +
                "var tables=document.querySelectorAll('table');" +
                "if(!tables.length){return;}" +
                "var style=document.createElement('style');style.type='text/css';style.appendChild(document.createTextNode('" + css.replace("\\n", " ").replace("\"", "\\\"") + "'));document.head.appendChild(style);" +
                "tables.forEach(function(t){t.classList.add('modern-table');});" +
                // Now find header cells that are 'Sat' or 'Sun' and mark corresponding cells
                "var headRow=null;var headerCells=null;" +
                "var t=tables[0];" +
                "if(t.tHead&&t.tHead.rows.length){headRow=t.tHead.rows[0];}else{headRow=t.rows[0];}" +
                "if(headRow){headerCells=headRow.querySelectorAll('th,td');var weekendIdx=[];for(var i=0;i<headerCells.length;i++){var txt=(headerCells[i].textContent||'').trim().toLowerCase();if(txt==='sat'||txt==='saturday'||txt==='sun'||txt==='sunday'){weekendIdx.push(i);headerCells[i].classList.add('wknd');}}" +
                "if(weekendIdx.length){var rows=t.querySelectorAll('tr');rows.forEach(function(r){weekendIdx.forEach(function(idx){if(r.children&&r.children[idx]){r.children[idx].classList.add('wknd');}});});}}" +
                // Ensure sticky header/first column updates when scrolling
                "setTimeout(function(){var ev=new Event('scroll');window.dispatchEvent(ev);},50);" +
                "})();";
        try {
            // The script returns at once when the page has no table; weekend columns are found
            // only from the header row of the first table, matching "sat", "saturday", "sun" or
            // "sunday" ignoring case.
            webView.evaluateJavascript(js, null);
        } catch (Throwable e) {
            // Fallback if evaluateJavascript fails
            webView.loadUrl("javascript:" + js);
        }
    }



    /**
     * Shows a transparent-backed dialog with the progress_dialog layout; it does nothing when the
     * activity is finishing or destroyed, since a dialog cannot be attached to a window that is
     * going away.
     */
    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }

        // A load that starts while a dialog is already visible reuses it instead of opening
        // another.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Create dialog
        dialog = new Dialog(this);

        // Make dialog window background transparent
        if (dialog.getWindow() != null) {
            // The transparent background leaves only the layout's own content visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setTitle(null);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.show();
    }

    /**
     * Dismisses and forgets the page-load dialog; exceptions from dismiss are ignored so teardown
     * can continue.
     */
    private void hideProgressDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            } finally {
                // Clearing the field in finally means the next showProgressDialog always builds a
                // fresh dialog.
                dialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity window still exists.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Holds the Context passed in from initWebView.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

    }

    /**
     * The toolbar title comes from the marketchart string resource, not from marketName, and the
     * wallet view is hidden on this screen.
     */
    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);
        // getSupportActionBar returns the toolbar set on the line above, so these calls act on it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbarTitle);
        mTitle.setText(getString(R.string.marketchart).toUpperCase());
        wallet.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the system back button.
        onBackPressed();
        return true;
    }
}
