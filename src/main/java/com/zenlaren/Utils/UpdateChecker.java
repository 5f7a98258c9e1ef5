/*
 * Fetches a JSON version manifest from AppConstants.UPDATE_CHECK_URL and compares it with the
 * installed app's versionName to decide whether to show a blocking update dialog, a dismissible
 * one or nothing. checkAndPrompt sends the request asynchronously. Its OkHttp callback parses the
 * reply, turns each version string into a number with parseVersionToDouble, and picks a dialog.
 * Both dialog methods move back to the UI thread through the held Activity, build their views in
 * code, and route the update button to openUrl. A network, HTTP or parsing failure ends the check
 * with no dialog and no retry.
 */
package com.zenlaren.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Works from one Activity for its whole life. That Activity supplies the package info for the
 * installed version, the UI thread for dialogs, and the context for views and intents.
 */
public class UpdateChecker {
    /**
     * Used from the OkHttp callback thread for package lookups and from the UI thread for views,
     * so the checker must not outlive the screen it was built for.
     */
    private final Activity activity;
    /**
     * A client with default settings, built once per checker. Each call to checkAndPrompt issues
     * one new GET on it.
     */
    private final OkHttpClient httpClient;

    /**
     * Creating a checker does no network work. Nothing is fetched until checkAndPrompt is called.
     */
    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.httpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Convert version string like "1.0.1" to double like 1.0
     */
    private double parseVersionToDouble(String versionName) {
        // Only the first two dotted parts are used, the second as a whole number in thousandths:
        // "1.0.1" gives 1.0, "1.9" 1.009, "1.10" 1.010 and "3" 3.0. A null name or a non-numeric
        // part such as "1.5-beta" throws inside this try.
        try {
            // The argument is a regex, so the dot is escaped. A name with no digits around its
            // dots, such as ".", splits into an empty array and falls through to 0.0 below.
            String[] parts = versionName.split("\\.");
            // Parts after the second are dropped, so "2.3.9" and "2.3.1" both give 2.003 and
            // compare as equal versions.
            if (parts.length >= 2) {
                // Minor numbers stay distinct only below 1000: "1.999" gives 1.999, but "1.1000"
                // gives 2.0, the same as "2.0".
                return Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]) / 1000.0;
            } else if (parts.length == 1) {
                // With exactly one part there is no dot to split on, so the whole part is the
                // major version.
                return Double.parseDouble(parts[0]);
            }
        } catch (Exception e) {
            // fail silently
        }
        // Also returned after any caught exception. Callers treat 0.0 as no usable version,
        // because their checks require a value greater than 0.
        return 0.0;
    }

    /**
     * Returns at once, and the result arrives later on an OkHttp worker thread. It can be called
     * more than once, and each call may end in its own dialog.
     */
    public void checkAndPrompt() {
        Request request = new Request.Builder()
                .url(AppConstants.UPDATE_CHECK_URL)
                .get()
                .build();

        // enqueue runs the request off the caller's thread, so this is safe to call from the UI
        // thread. The callback below must not touch views directly.
        httpClient.newCall(request).enqueue(new Callback() {
            // No retry or log on failure. An unreachable server simply means no prompt this time.
            @Override
            public void onFailure(Call call, IOException e) {
                // Silent failure
            }

            // Runs on OkHttp's background thread. That is why every dialog path below goes through
            // runOnUiThread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and ignored in the same way as network failures.
                if (!response.isSuccessful()) {
                    // The response is released before returning. A successful reply is released
                    // instead when its body is read to a string.
                    response.close();
                    return;
                }
                // string() reads the whole body into memory and closes it, so the body must not be
                // read again after this line.
                String body = response.body() != null ? response.body().string() : null;
                // An empty manifest returns quietly, without reaching the JSON parser or the catch
                // below.
                if (body == null || body.isEmpty()) return;

                try {
                    // Throws a JSONException for text that is not a JSON object. The catch at the
                    // end swallows it, so no dialog appears.
                    JSONObject json = new JSONObject(body);
                    // Read as the installed version is. A missing field (-1) or a non-numeric one
                    // (0.0) disables its check, because both conditions below require a value
                    // greater than 0.
                    double latest = parseVersionToDouble(json.optString("latest_version_code", "-1"));
                    // Read the same way as latest. For example, "1.4" becomes 1.004, below which
                    // the app is forced to update whatever force_update says.
                    double minSupported = parseVersionToDouble(json.optString("min_supported_version_code", "-1"));
                    // Defaults to false, so a manifest without this key can force an update only
                    // through min_supported_version_code.
                    boolean force = json.optBoolean("force_update", false);
                    // With a null fallback, a missing update_url key yields null. The dialogs
                    // still appear, and openUrl then does nothing when a button is pressed.
                    String updateUrl = json.optString("update_url", null);

                    // getPackageInfo can throw when the package is not found. That exception goes
                    // to the catch below, and no dialog is shown.
                    String currentVersionName = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0
                    ).versionName;
                    // A null versionName makes current 0.0. Any positive latest or minSupported
                    // then counts as newer.
                    double current = parseVersionToDouble(currentVersionName);

                    // Forced update check
                    if ((force && latest > 0 && current < latest) || (minSupported > 0 && current < minSupported)) {
                        // Example: current "1.4" = 1.004. With force true and latest "1.5" = 1.005
                        // the first clause holds. With force false but minSupported "1.6" = 1.006
                        // the second clause holds. The forced dialog wins whenever either holds.
                        showForceDialog(updateUrl);
                    } else if (latest > 0 && current < latest) {
                        // Reached only when neither forced clause holds. Example: current 1.004,
                        // latest 1.005, force false, minSupported 1.003 gives the soft dialog. If
                        // current is at or above latest, nothing is shown.
                        showSoftDialog(updateUrl);
                    }
                } catch (Exception e) {
                    // Stack trace only. The user sees nothing, and the check is not retried.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * url may be null. It is passed through to openUrl, which does nothing for a null or blank
     * address.
     */
    private void showForceDialog(final String url) {
        // Posts to the main thread because this is called from the OkHttp callback. If the
        // activity is already on the UI thread, the runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply may come after the user left; a dead activity's window takes no dialog.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // Skipping here leaves no pending prompt. The update is offered again only on
                    // a later checkAndPrompt call.
                    return;
                }
                // Modern color scheme - Red theme
                final int primaryColor = Color.parseColor("#e10909");
                final int primaryDark = Color.parseColor("#c00808");
                final int white = Color.parseColor("#FFFFFF");
                final int textPrimary = Color.parseColor("#000000");
                final int backgroundColor = Color.parseColor("#F5F5F5");
                final int textSecondary = Color.parseColor("#666666");
                
                // Get density for dp to px conversion
                float density = activity.getResources().getDisplayMetrics().density;
                
                // Create main container with modern spacing
                final LinearLayout container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                // Pixel sizes come from dp times density, truncated by the int cast. At density
                // 2.0 padding24 is 48 px. At 1.5, padding8 is 12 px.
                int padding24 = (int) (24 * density);
                int padding16 = (int) (16 * density);
                int padding12 = (int) (12 * density);
                int padding8 = (int) (8 * density);
                container.setPadding(padding24, padding24, padding24, padding16);
                container.setBackgroundColor(white);

                // Modern icon container with circular background
                final LinearLayout iconContainer = new LinearLayout(activity);
                iconContainer.setOrientation(LinearLayout.VERTICAL);
                iconContainer.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(
                        (int) (80 * density), (int) (80 * density));
                // The 80dp circle is centred across the vertical container rather than stretched
                // to its width.
                iconContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconContainerParams.bottomMargin = padding16;
                GradientDrawable circleBg = new GradientDrawable();
                circleBg.setShape(GradientDrawable.OVAL);
                circleBg.setColor(primaryColor);
                // An OVAL drawable on the square 80dp box draws a filled circle behind the glyph.
                iconContainer.setBackground(circleBg);

                final TextView icon = new TextView(activity);
                icon.setText("⬇️");
                icon.setTextSize(32);
                icon.setGravity(Gravity.CENTER);
                icon.setTextColor(white);
                // The glyph is centred inside the circle, and the circle is added with the params
                // above so its fixed size and bottom margin apply.
                iconContainer.addView(icon);
                container.addView(iconContainer, iconContainerParams);

                // Modern heading with better typography
                final TextView heading = new TextView(activity);
                heading.setText("Update Required");
                heading.setTextColor(textPrimary);
                heading.setTextSize(24);
                heading.setTypeface(null, Typeface.BOLD);
                heading.setGravity(Gravity.CENTER);
                heading.setPadding(0, padding12, 0, padding12);
                container.addView(heading);

                // Subheading
                final TextView subheading = new TextView(activity);
                subheading.setText("Confirm your action");
                subheading.setTextColor(textSecondary);
                subheading.setTextSize(14);
                subheading.setGravity(Gravity.CENTER);
                subheading.setPadding(0, 0, 0, padding12);
                container.addView(subheading);

                // Modern message with better readability
                final TextView msg = new TextView(activity);
                msg.setText("A new version is available. Please update to continue using the app.");
                msg.setTextColor(textSecondary);
                msg.setTextSize(15);
                msg.setGravity(Gravity.CENTER);
                msg.setLineSpacing(0, 1.2f);
                msg.setPadding(0, 0, 0, padding24);
                container.addView(msg);

                // Modern button container with rounded styling
                final LinearLayout btnContainer = new LinearLayout(activity);
                // Horizontal, so the two buttons below sit side by side.
                btnContainer.setOrientation(LinearLayout.HORIZONTAL);
                btnContainer.setPadding(0, 0, 0, 0);

                // Primary action button (Update Now) - Modern rounded style
                final TextView btnUpdate = new TextView(activity);
                // Width 0 with weight 1.0 on both buttons splits the row evenly. The margins at
                // each inner edge add up to a 16dp gap between them.
                LinearLayout.LayoutParams btnUpdateParams = new LinearLayout.LayoutParams(
                        0, (int) (48 * density), 1.0f);
                btnUpdateParams.setMarginEnd(padding8);
                btnUpdate.setLayoutParams(btnUpdateParams);
                btnUpdate.setText("UPDATE NOW");
                btnUpdate.setTextSize(15);
                btnUpdate.setTypeface(null, Typeface.BOLD);
                btnUpdate.setTextColor(white);
                btnUpdate.setGravity(Gravity.CENTER);
                // These are TextViews, not Buttons, so they are made clickable and focusable by
                // hand to take taps and keyboard focus.
                btnUpdate.setClickable(true);
                btnUpdate.setFocusable(true);
                GradientDrawable btnUpdateBg = new GradientDrawable();
                btnUpdateBg.setShape(GradientDrawable.RECTANGLE);
                // The corner radius is truncated to whole pixels before being passed as a float.
                btnUpdateBg.setCornerRadius((int) (12 * density));
                btnUpdateBg.setColor(primaryColor);
                btnUpdate.setBackground(btnUpdateBg);
                btnUpdate.setPadding(padding16, 0, padding16, 0);
                btnUpdate.setElevation(4 * density); // Shadow effect for modern look

                // Secondary action button (Close/Exit) - same filled rounded style
                final TextView btnClose = new TextView(activity);
                LinearLayout.LayoutParams btnCloseParams = new LinearLayout.LayoutParams(
                        0, (int) (48 * density), 1.0f);
                // setMarginStart mirrors setMarginEnd on the other button, so the gap stays in the
                // middle in right-to-left layouts too.
                btnCloseParams.setMarginStart(padding8);
                btnClose.setLayoutParams(btnCloseParams);
                btnClose.setText("CLOSE");
                btnClose.setTextSize(15);
                btnClose.setTypeface(null, Typeface.BOLD);
                btnClose.setTextColor(white);
                btnClose.setGravity(Gravity.CENTER);
                btnClose.setClickable(true);
                btnClose.setFocusable(true);
                GradientDrawable btnCloseBg = new GradientDrawable();
                btnCloseBg.setShape(GradientDrawable.RECTANGLE);
                btnCloseBg.setCornerRadius((int) (12 * density));
                btnCloseBg.setColor(primaryColor);
                btnClose.setBackground(btnCloseBg);
                btnClose.setPadding(padding16, 0, padding16, 0);
                btnClose.setElevation(4 * density); // Shadow effect for modern look

                // Added in this order, so UPDATE NOW sits at the start edge and CLOSE at the end
                // edge.
                btnContainer.addView(btnUpdate);
                btnContainer.addView(btnClose);
                container.addView(btnContainer);

                // Build dialog with modern styling
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setView(container)
                        .setCancelable(false)
                        .create();

                // Button click handlers
                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer is launched while the activity is still alive. Only then are
                        // the dialog and the app's activities finished.
                        openUrl(url);
                        dialog.dismiss();
                        // finishAffinity finishes this activity and those below it in the task
                        // that share its affinity, so the outdated app cannot be used past this
                        // dialog.
                        activity.finishAffinity(); // Close entire app
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Closing without updating still ends the app, the same as the update path
                        // minus the launch.
                        activity.finishAffinity(); // Close entire app
                    }
                });

                // Set dialog background to transparent for rounded corners
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                
                // Apply modern rounded corners to dialog window
                final int cornerRadius = (int) (16 * density);
                // The listener runs after the window is shown. It then replaces the transparent
                // background with a white rounded one, using the radius captured above.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        View decorView = dialog.getWindow().getDecorView();
                        GradientDrawable dialogBg = new GradientDrawable();
                        dialogBg.setShape(GradientDrawable.RECTANGLE);
                        dialogBg.setCornerRadius(cornerRadius);
                        dialogBg.setColor(white);
                        dialog.getWindow().setBackgroundDrawable(dialogBg);
                    }
                });

                // Called on the UI thread, after the liveness check at the top of the runnable.
                dialog.show();
            }
        });
    }

    /**
     * Same layout as showForceDialog, but with a smaller 70dp icon and different text. Neither
     * button closes the app here, so the user may keep working on the old version.
     */
    private void showSoftDialog(final String url) {
        // Called from the OkHttp callback, so all view work is handed to the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply may come after the user left; a dead activity's window takes no dialog.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // No dialog is queued for later. The offer returns only on another check.
                    return;
                }
                // Modern color scheme - Red theme
                final int primaryColor = Color.parseColor("#e10909");
                final int primaryDark = Color.parseColor("#c00808");
                final int white = Color.parseColor("#FFFFFF");
                final int textPrimary = Color.parseColor("#000000");
                final int textSecondary = Color.parseColor("#666666");
                
                // Get density for dp to px conversion
                float density = activity.getResources().getDisplayMetrics().density;
                
                // Create main container with modern spacing
                final LinearLayout container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                int padding24 = (int) (24 * density);
                int padding16 = (int) (16 * density);
                int padding12 = (int) (12 * density);
                int padding8 = (int) (8 * density);
                container.setPadding(padding24, padding24, padding24, padding16);
                container.setBackgroundColor(white);

                // Modern icon container with circular background
                final LinearLayout iconContainer = new LinearLayout(activity);
                iconContainer.setOrientation(LinearLayout.VERTICAL);
                iconContainer.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(
                        (int) (70 * density), (int) (70 * density));
                iconContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconContainerParams.bottomMargin = padding16;
                GradientDrawable circleBg = new GradientDrawable();
                circleBg.setShape(GradientDrawable.OVAL);
                circleBg.setColor(primaryColor);
                iconContainer.setBackground(circleBg);

                final TextView icon = new TextView(activity);
                icon.setText("✨");
                icon.setTextSize(28);
                icon.setGravity(Gravity.CENTER);
                icon.setTextColor(white);
                iconContainer.addView(icon);
                container.addView(iconContainer, iconContainerParams);

                // Modern heading with better typography
                final TextView heading = new TextView(activity);
                heading.setText("Update Available");
                heading.setTextColor(textPrimary);
                heading.setTextSize(24);
                heading.setTypeface(null, Typeface.BOLD);
                heading.setGravity(Gravity.CENTER);
                heading.setPadding(0, padding12, 0, padding12);
                container.addView(heading);

                // Subheading
                final TextView subheading = new TextView(activity);
                subheading.setText("New features available");
                subheading.setTextColor(textSecondary);
                subheading.setTextSize(14);
                subheading.setGravity(Gravity.CENTER);
                subheading.setPadding(0, 0, 0, padding12);
                container.addView(subheading);

                // Modern message with better readability
                final TextView msg = new TextView(activity);
                msg.setText("We have added new features and improvements. Update now?");
                msg.setTextColor(textSecondary);
                msg.setTextSize(15);
                msg.setGravity(Gravity.CENTER);
                msg.setLineSpacing(0, 1.2f);
                msg.setPadding(0, 0, 0, padding24);
                container.addView(msg);

                // Modern button container with rounded styling
                final LinearLayout btnContainer = new LinearLayout(activity);
                btnContainer.setOrientation(LinearLayout.HORIZONTAL);
                btnContainer.setPadding(0, 0, 0, 0);

                // Primary action button (Update) - Modern rounded style
                final TextView btnUpdate = new TextView(activity);
                LinearLayout.LayoutParams btnUpdateParams = new LinearLayout.LayoutParams(
                        0, (int) (48 * density), 1.0f);
                // Same even split as the forced dialog: both buttons have weight 1.0 on a zero
                // width, with an 8dp margin at each inner edge.
                btnUpdateParams.setMarginEnd(padding8);
                btnUpdate.setLayoutParams(btnUpdateParams);
                btnUpdate.setText("UPDATE");
                btnUpdate.setTextSize(15);
                btnUpdate.setTypeface(null, Typeface.BOLD);
                btnUpdate.setTextColor(white);
                btnUpdate.setGravity(Gravity.CENTER);
                btnUpdate.setClickable(true);
                btnUpdate.setFocusable(true);
                GradientDrawable btnUpdateBg = new GradientDrawable();
                btnUpdateBg.setShape(GradientDrawable.RECTANGLE);
                btnUpdateBg.setCornerRadius((int) (12 * density));
                btnUpdateBg.setColor(primaryColor);
                btnUpdate.setBackground(btnUpdateBg);
                btnUpdate.setPadding(padding16, 0, padding16, 0);
                btnUpdate.setElevation(4 * density); // Shadow effect for modern look

                // Secondary action button (Later) - same filled rounded style
                final TextView btnLater = new TextView(activity);
                LinearLayout.LayoutParams btnLaterParams = new LinearLayout.LayoutParams(
                        0, (int) (48 * density), 1.0f);
                btnLaterParams.setMarginStart(padding8);
                btnLater.setLayoutParams(btnLaterParams);
                btnLater.setText("LATER");
                btnLater.setTextSize(15);
                btnLater.setTypeface(null, Typeface.BOLD);
                btnLater.setTextColor(white);
                btnLater.setGravity(Gravity.CENTER);
                btnLater.setClickable(true);
                btnLater.setFocusable(true);
                GradientDrawable btnLaterBg = new GradientDrawable();
                btnLaterBg.setShape(GradientDrawable.RECTANGLE);
                btnLaterBg.setCornerRadius((int) (12 * density));
                btnLaterBg.setColor(primaryColor);
                btnLater.setBackground(btnLaterBg);
                btnLater.setPadding(padding16, 0, padding16, 0);
                btnLater.setElevation(4 * density); // Shadow effect for modern look

                // UPDATE goes at the start edge and LATER at the end edge.
                btnContainer.addView(btnUpdate);
                btnContainer.addView(btnLater);
                container.addView(btnContainer);

                // Build dialog with modern styling
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setView(container)
                        .setCancelable(true)
                        .create();

                // Button click handlers
                btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the forced path, the app stays open after the viewer is launched.
                        openUrl(url);
                        dialog.dismiss();
                    }
                });

                btnLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing only hides this dialog. Nothing is stored, so the next check
                        // offers the update again.
                        dialog.dismiss();
                    }
                });

                // Set dialog background to transparent for rounded corners
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                
                // Apply modern rounded corners to dialog window
                final int cornerRadius = (int) (16 * density);
                // Runs once the dialog is visible and installs the white rounded background with
                // the 16dp radius captured above.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        View decorView = dialog.getWindow().getDecorView();
                        GradientDrawable dialogBg = new GradientDrawable();
                        dialogBg.setShape(GradientDrawable.RECTANGLE);
                        dialogBg.setCornerRadius(cornerRadius);
                        dialogBg.setColor(white);
                        dialog.getWindow().setBackgroundDrawable(dialogBg);
                    }
                });

                // Shows on the UI thread only when the activity is neither finishing nor
                // destroyed.
                dialog.show();
            }
        });
    }

    /**
     * Opens the given URL in an external app; does nothing for a null or blank URL
     */
    private void openUrl(String url) {
        // The try covers parsing and launching, so a bad address or a missing handler never
        // reaches the click listener.
        try {
            // Blank means empty after trimming, so a URL made only of spaces is also ignored.
            if (url == null || url.trim().isEmpty()) {
                return;
            }

            // ACTION_VIEW hands the parsed URI to whichever installed app handles its scheme, such
            // as a browser for an https address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK starts the viewer in a task of its own, apart from the activities that
            // finishAffinity closes on the forced path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws ActivityNotFoundException when no app can handle the URI. The
            // catch below swallows it, and the dialog still dismisses.
            activity.startActivity(intent);
        } catch (Exception e) {
            // Fail silently - app should continue to function
        }
    }
}
