package com.zenlaren.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenlaren.Base.BaseActivity;
import com.zenlaren.Fragments.RegistrationFragment;
import com.zenlaren.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Splash screen with an animated logo.
 * Routes to the home page, registration or login afterwards.
 */
public class MainActivity extends BaseActivity {

    String referid;

    ImageView splash_img;
     /**
      * Set in init2. The dynamic-link callbacks use it to reach SharedPreferences.
      */
     public static    MainActivity context;
    public static String offerCode, offerAmount;

    /**
     * Splash screen display duration in milliseconds
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;

    Handler handler;

    /**
     * Called when the activity is first created.
     * Sets up fullscreen mode, the logo animation and delayed navigation.
     *
     * @param savedInstanceState Saved instance state bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(R.layout.activity_main);

        // Setup fullscreen UI
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init2();

        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        String currentMemberId = sharedPreferences.getString("CustomerId", "");

        // Preload the Blacklist font
        ResourcesCompat.getFont(this, R.font.blacklist);
        
        // Get logo reference
        ImageView logoImageView = findViewById(R.id.splash_img);
        
        // Start animations when layout is ready
        if (logoImageView != null) {
            // Posting waits for the first layout pass. startModernSplashAnimation posts once more
            // before it reads the logo size.
            logoImageView.post(new Runnable() {
                @Override
                public void run() {
                    startModernSplashAnimation();
                }
            });
        } else {
            startModernSplashAnimation();
        }

        // Navigate to appropriate screen after the splash delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Prioritize user login status - if logged in, go to home
                String currentMemberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE)
                    .getString("CustomerId", "");
                
                // The member id is read again when the 4000 ms delay ends, not taken from
                // onCreate, so a value written during the splash still counts. An empty string
                // means not logged in. Navigation does not wait for the 1200 ms logo animation.
                if (!currentMemberId.isEmpty() && !currentMemberId.equals("")) {
                    // Logged-in user: go directly to home page
                    startActivity(new Intent(MainActivity.this, HomePageActivity.class));
                    finish();
                } else {
                    // Not logged in: check app install status for first-time setup
                    SharedPreferences preferences = getSharedPreferences("AppInstallPrefs", MODE_PRIVATE);
                    // The default is true when the key was never written. A fresh install or
                    // cleared app data therefore opens registration exactly once, and only this
                    // path clears the flag.
                    boolean isFirstInstall = preferences.getBoolean("isFirstInstall", true);

                    if (isFirstInstall) {
                        // First-time installation: show registration
                        Intent intent = new Intent(MainActivity.this, RegistrationFragment.class);
                        intent.putExtra("typeId", "1");
                        startActivity(intent);

                        // Mark that first install is completed
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isFirstInstall", false);
                        // apply() writes to disk asynchronously, but the in-memory value changes
                        // at once.
                        editor.apply();
                    } else {
                        // Not first install but not logged in: go to login screen
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                    // Both branches finish, so Back never returns to the splash screen.
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the logo and stores the referrer id taken from a pending dynamic link.
     */
    public void  init2(){
       context = MainActivity.this;
        Log.i("refer1","Start");


        // Logo loading with Glide
        ImageView img = (ImageView) findViewById(R.id.splash_img);
        if (img != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            boolean isLowRam = am != null && am.isLowRamDevice();
            
            RequestManager requestManager = Glide.with(MainActivity.this);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(R.drawable.finalizelogo);
            
            if (isLowRam) {
                // Low-end devices: smaller image size
                requestBuilder = requestBuilder.fitCenter().override(512, 512);
            }
            
            requestBuilder.into(img);
        }


       // Reads any pending dynamic link from the launch intent. The listeners are tied to this
       // activity and run asynchronously.
       FirebaseDynamicLinks.getInstance()
               .getDynamicLink(getIntent())
               .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                   public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                       SharedPreferences detailsSharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                       referid = detailsSharedPreferences.getString("referid", "");
                       // An existing referrer id is kept. It is replaced from the link only when
                       // the stored value is empty or "DNF".
                       if ((referid.equalsIgnoreCase("DNF") || referid == null || referid.equalsIgnoreCase("")) && pendingDynamicLinkData != null) {
                           String referlink = pendingDynamicLinkData.getLink().toString();
                           Log.i("pendingDynamicLinkData", referlink);
                           try {
                               // The referrer id follows the last '*' in the link; a link without one
                               // names no referrer.
                               if (referlink.lastIndexOf("*") < 0) {
                                   return;
                               }
                               String memberid = referlink.substring(referlink.lastIndexOf("*") + 1);
                               SharedPreferences referSharedPreferences = context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                               SharedPreferences.Editor editor = referSharedPreferences.edit();
                               editor.putString("referid", memberid);
                               editor.putBoolean("isReferal", true);
                               editor.apply();
                               Log.i("pendingDynamicLinkData", memberid);
                           } catch (Exception e) {
                           }
                       }
                   }
               })
               .addOnFailureListener(this, new OnFailureListener() {
                   public void onFailure(Exception e) {
                       // On failure the reset goes to the "ReferAppData" preferences. The
                       // "CustomerDetails" values written on success are left unchanged.
                       SharedPreferences sharedPreferences = context.getSharedPreferences("ReferAppData", MODE_PRIVATE);
                       SharedPreferences.Editor editor = sharedPreferences.edit();
                       editor.putString("referid", "");
                       editor.putBoolean("isReferal", false);
                       editor.apply();
                   }
               });
    }

    
    /**
     * Prepares the logo for its 3D entrance animation and starts it.
     */
    private void startModernSplashAnimation() {
        ImageView splashScreen = findViewById(R.id.splash_img);
        LinearLayout trustBadgesLayout = findViewById(R.id.trustBadgesContainer);
        
        // Return early if layout not found
        if (splashScreen == null) {
            return;
        }
        
        // Hardware layer for smoother animations
        splashScreen.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        
        // Set camera distance for 3D effects (prevents glitches during rotation)
        final float density = getResources().getDisplayMetrics().density;
        // Scaled by screen density: density 2.0 gives 6000 and density 3.0 gives 9000.
        splashScreen.setCameraDistance(3000 * density);
        
        // Get precise logo center point using post (ensures layout is measured)
        splashScreen.post(new Runnable() {
            @Override
            public void run() {
                // Set pivot to exact center for smooth rotations
                splashScreen.setPivotX(splashScreen.getWidth() / 2f);
                splashScreen.setPivotY(splashScreen.getHeight() / 2f);
                
                // Initial state: small, faded, rotated 3 times (3D setup)
                splashScreen.setScaleX(0.2f);
                splashScreen.setScaleY(0.2f);
                splashScreen.setAlpha(0.2f);
                splashScreen.setRotationY(-1080f); // 3 full rotations
                splashScreen.setVisibility(View.VISIBLE);
                
                // Start the animation
                startLogoAnimation(splashScreen);
            }
        });
    }
    
    /**
     * Runs the logo scale, fade and rotation animation, then fades in the trust badges.
     */
    private void startLogoAnimation(ImageView splashScreen) {
        AnimatorSet logoAnim = new AnimatorSet();
        
        // Scale animation: small -> normal size
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(splashScreen, "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(splashScreen, "scaleY", 0.2f, 1.0f);
        
        // Fade animation: 20% -> 100% opacity
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashScreen, "alpha", 0.2f, 1.0f);
        
        // 3D rotation: spin 3 full times (1080 degrees) -> face forward (0 degrees)
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(splashScreen, "rotationY", -1080f, 0f);
        
        // Duration: 1200ms
        final int ANIMATION_DURATION = 1200;
        scaleX.setDuration(ANIMATION_DURATION);
        scaleY.setDuration(ANIMATION_DURATION);
        alpha.setDuration(ANIMATION_DURATION);
        rotationY.setDuration(ANIMATION_DURATION);
        
        // Deceleration interpolator for natural motion
        DecelerateInterpolator appleInterpolator = new DecelerateInterpolator(1.5f);
        scaleX.setInterpolator(appleInterpolator);
        scaleY.setInterpolator(appleInterpolator);
        alpha.setInterpolator(appleInterpolator);
        
        // Linear for rotation (constant speed creates smooth spin)
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Linear rotation of 1080 degrees over 1200 ms is a steady 900 degrees per second.
        rotationY.setInterpolator(linearInterpolator);
        
        // Play all animations together
        logoAnim.playTogether(scaleX, scaleY, alpha, rotationY);
        logoAnim.start();
        
        // Show trust badges with delayed fade-in
        LinearLayout trustBadgesLayout = findViewById(R.id.trustBadgesContainer);
        if (trustBadgesLayout != null) {
            // The delay counts from the start of the logo animation. The 800 ms badge fade
            // overlaps its last 200 ms and ends at 1800 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator badgeAlpha = ObjectAnimator.ofFloat(trustBadgesLayout, "alpha", 0f, 1f);
                    badgeAlpha.setDuration(800);
                    badgeAlpha.setInterpolator(new DecelerateInterpolator());
                    // Visibility is set in the same frame as the fade starting from alpha 0, so
                    // the badges never appear fully opaque first.
                    trustBadgesLayout.setVisibility(View.VISIBLE);
                    badgeAlpha.start();
                }
            }, 1000); // Show 1 second after the logo animation starts
        }
    }
}
