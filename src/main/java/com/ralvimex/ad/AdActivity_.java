/*
 * Binds AdActivityBase to its layout and extras. onCreate reads the extras and sets the fullscreen
 * and no-title window state before the parent's onCreate, then sets the content view, which fires
 * onViewChanged. onViewChanged finds the image and skip views, attaches listeners that call back
 * into the base, records the show time, loads the stored ad product and starts the skip timer. The
 * timer is a main-looper Handler post whose AutoSkipRunnable calls superStartSkipTimer, so the
 * base check runs on the UI thread five seconds later. IntentBuilder starts this screen with the
 * isFromBackground extra.
 */
package com.ralvimex.ad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.seltadex.entity.Product;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.JsonUtils;
import com.ralvimex.util.UserCache;

import java.util.Random;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdActivity_ extends AdActivityBase implements HasViews, OnViewChangedListener {

    /**
     * setContentView calls notifyViewChanged on this notifier, and that is what triggers
     * onViewChanged with the inflated views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so the delayed skip check runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static AdActivity_.IntentBuilder intentBuilder(Context context) {
        return new AdActivity_.IntentBuilder(context);
    }

    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras or without the key, the field keeps its default of false, so leaving the
        // ad starts the home screen.
        if (extras_!= null) {
            if (extras_.containsKey("isFromBackground")) {
                this.fromBackground = extras_.getBoolean("isFromBackground");
            }

        }
    }

    @Override
    public void startSkipTimer() {
        // Does not call super: the base body is deferred through AutoSkipRunnable, which calls
        // superStartSkipTimer after 5000 ms.
        this.handler_.postDelayed(new AutoSkipRunnable(this), 5000L);
    }

    // Runs the base class timer logic once the delay has passed.
    void superStartSkipTimer() {
        super.startSkipTimer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the register call on the next line add this activity to its own notifier;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window flags and the no-title feature have to be applied before any content view exists,
        // because requestWindowFeature fails after content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.readIntentExtras();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Called last, so onViewChanged sees fromBackground already read and the window already
        // configured.
        this.setContentView(R.layout.activity_layout_ad);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only devices below API level 5 route back presses here; newer platforms call
        // onBackPressed themselves, so it is not called twice.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.adImage = (ImageView)hasViews.findViewById(R.id.ad_image);
        View view_adSkip = hasViews.findViewById(R.id.ad_skip);
        if (view_adSkip!= null) {
            view_adSkip.setOnClickListener(new SkipClickListener(this));
        }

        if (this.adImage!= null) {
            this.adImage.setOnClickListener(new ImageClickListener(this));
        }

        // The show time is written on every display, even when no ad product is stored.
        long now = DateUtils.now().getTime();
        AppPrefs prefs = UserCache.sessionStore;
        prefs.edit().lastAdShowTimeField().put(now).apply();
        // When no product JSON is stored or it parses to null, no image is shown and the tag stays
        // unset, so a tap on the image goes to skipAd.
        if (prefs.getAdProductJson().exists()) {
            Product product = JsonUtils.parseObject(prefs.getAdProductJson().get(), Product.class);
            if (product != null) {
                String url = product.getP_url();
                this.adImage.setTag(url);
                String welcomeImages = product.getP_welcome_images();
                if (welcomeImages != null) {
                    // pick one of the comma-separated images at random
                    String[] images = welcomeImages.split(",");
                    int count = images.length;
                    int index;
                    // For "a.jpg,b.jpg,c.jpg" the count is 3 and the index is drawn from 0 to 2; a
                    // single image needs no random draw.
                    if (count > 1) {
                        index = new Random(System.currentTimeMillis()).nextInt(count);
                    } else {
                        index = 0;
                    }
                    ImageLoaderHelper.displayImage(ImageUtils.toAbsoluteUrl(images[index]), this.adImage);
                }
            }
        }
        // The five-second timer starts only after the views, listeners and ad image are set up.
        startSkipTimer();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are bound whichever overload is
        // used.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent can change fromBackground.
        this.readIntentExtras();
    }

    public static final class IntentBuilder extends ActivityIntentBuilder<AdActivity_.IntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, AdActivity_.class);
        }

        public AdActivity_.IntentBuilder fromBackground(boolean fromBackground) {
            return super.extra("isFromBackground", fromBackground);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment, then an Activity context; a
            // plain Context cannot receive a result, so in that case the activity is only started
            // and the request code is dropped.
            if (this.fragmentSupport_!= null) {
                this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment_!= null) {
                // Launch options are passed only from API 16 up, where the overloads taking
                // options exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.fragment_.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) this.context), this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }
}
