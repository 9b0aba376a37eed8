/*
 * Score screen that shows the fisherName extra and four groups of up to five star check boxes
 * (total, environment, service, price), and wires each box plus the back and submit buttons to
 * inherited handlers. onCreate reads the launch extras into inherited fields and installs a
 * view-change notifier. Each setContentView then calls back onViewChanged, which collects the
 * boxes into per-category lists, attaches listeners and paints stars and labels from the extras.
 * FisheryScoreIntentBuilder writes the same extra keys that readIntentExtras reads, so the two
 * must stay in step.
 */
package com.ralvimex.fishery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.util.EventBusHelper;

import java.util.ArrayList;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FisheryScoreActivity_ extends ScoreBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it acts as the global notifier only while super.onCreate
     * runs and is called directly by every setContentView override.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Entry point for callers: returns a builder whose intents target this activity.
     */
    public static FisheryScoreIntentBuilder createIntentBuilder(Context context)
    {
        return new FisheryScoreIntentBuilder(context);
    }

    /**
     * Copies only the keys present in the extras, so a missing key leaves the inherited field
     * unchanged; for example, an intent without scoreType keeps the field's prior value. A null
     * extras bundle changes nothing.
     */
    private void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // The key is u_linkid, not linkId; the builder's linkId() writes this same key.
            if(bundle.containsKey("u_linkid"))
                linkId = bundle.getString("u_linkid");
            if(bundle.containsKey("environmentStars"))
                environmentStars = bundle.getInt("environmentStars");
            if(bundle.containsKey("serviceStars"))
                serviceStars = bundle.getInt("serviceStars");
            if(bundle.containsKey("priceStars"))
                priceStars = bundle.getInt("priceStars");
            if(bundle.containsKey("fisherName"))
                fisherName = bundle.getString("fisherName");
            if(bundle.containsKey("totalStars"))
                totalStars = bundle.getInt("totalStars");
            if(bundle.containsKey("scoreType"))
                scoreType = bundle.getInt("scoreType");
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Swapping in this instance's notifier makes the registration below land in viewNotifier;
        // the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The lists and labels must exist before setContentView, because the onViewChanged call it
        // triggers clears and fills the lists and reads the labels.
        totalStarBoxes = new ArrayList<>();
        environmentStarBoxes = new ArrayList<>();
        serviceStarBoxes = new ArrayList<>();
        priceStarBoxes = new ArrayList<>();
        Resources resources = getResources();
        submitLabel = resources.getString(R.string.submit);
        completeLabel = resources.getString(R.string.complete);
        // Read before the view exists, since onViewChanged uses scoreType, fisherName and the star
        // counts.
        readIntentExtras();
        // The no-title window feature has to be requested before any content view is set, which
        // is why it comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below.
        setContentView(R.layout.activity_layout_fishery_score);
    }

    /**
     * Below SDK 5 there is no onBackPressed dispatch, so a first, non-repeated back key press
     * is routed to it by hand.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        // The default handling still runs after the manual dispatch, and its result is returned.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Clearing first keeps a second setContentView from adding each box twice.
        totalStarBoxes.clear();
        environmentStarBoxes.clear();
        serviceStarBoxes.clear();
        priceStarBoxes.clear();
        othersStarView = hasViews.findViewById(R.id.v_others_star);
        fisheryNameView = (TextView)hasViews.findViewById(R.id.tv_fishery_name);
        submitButton = (Button)hasViews.findViewById(R.id.btn_submit);
        // Boxes are added in star order, so with all five views present, index 0 of a list is star
        // 1 and index 4 is star 5; a missing view is skipped and shifts later indexes down by one.
        CheckBox totalStar1 = (CheckBox)hasViews.findViewById(R.id.cb_total_star1);
        if(totalStar1 != null)
        {
            totalStarBoxes.add(totalStar1);
            totalStar1.setOnClickListener(new TotalStar1Listener(this));
        }
        CheckBox totalStar2 = (CheckBox)hasViews.findViewById(R.id.cb_total_star2);
        if(totalStar2 != null)
        {
            totalStarBoxes.add(totalStar2);
            totalStar2.setOnClickListener(new TotalStar2Listener(this));
        }
        CheckBox totalStar3 = (CheckBox)hasViews.findViewById(R.id.cb_total_star3);
        if(totalStar3 != null)
        {
            totalStarBoxes.add(totalStar3);
            totalStar3.setOnClickListener(new TotalStar3Listener(this));
        }
        CheckBox totalStar4 = (CheckBox)hasViews.findViewById(R.id.cb_total_star4);
        if(totalStar4 != null)
        {
            totalStarBoxes.add(totalStar4);
            totalStar4.setOnClickListener(new TotalStar4Listener(this));
        }
        CheckBox totalStar5 = (CheckBox)hasViews.findViewById(R.id.cb_total_star5);
        if(totalStar5 != null)
        {
            totalStarBoxes.add(totalStar5);
            totalStar5.setOnClickListener(new TotalStar5Listener(this));
        }
        CheckBox environmentStar1 = (CheckBox)hasViews.findViewById(R.id.cb_environment_star1);
        if(environmentStar1 != null)
        {
            environmentStarBoxes.add(environmentStar1);
            environmentStar1.setOnClickListener(new EnvironmentStar1Listener(this));
        }
        CheckBox environmentStar2 = (CheckBox)hasViews.findViewById(R.id.cb_environment_star2);
        if(environmentStar2 != null)
        {
            environmentStarBoxes.add(environmentStar2);
            environmentStar2.setOnClickListener(new EnvironmentStar2Listener(this));
        }
        CheckBox environmentStar3 = (CheckBox)hasViews.findViewById(R.id.cb_environment_star3);
        if(environmentStar3 != null)
        {
            environmentStarBoxes.add(environmentStar3);
            environmentStar3.setOnClickListener(new EnvironmentStar3Listener(this));
        }
        CheckBox environmentStar4 = (CheckBox)hasViews.findViewById(R.id.cb_environment_star4);
        if(environmentStar4 != null)
        {
            environmentStarBoxes.add(environmentStar4);
            environmentStar4.setOnClickListener(new EnvironmentStar4Listener(this));
        }
        CheckBox environmentStar5 = (CheckBox)hasViews.findViewById(R.id.cb_environment_star5);
        if(environmentStar5 != null)
        {
            environmentStarBoxes.add(environmentStar5);
            environmentStar5.setOnClickListener(new EnvironmentStar5Listener(this));
        }
        CheckBox serviceStar1 = (CheckBox)hasViews.findViewById(R.id.cb_service_star1);
        if(serviceStar1 != null)
        {
            serviceStarBoxes.add(serviceStar1);
            serviceStar1.setOnClickListener(new ServiceStar1Listener(this));
        }
        CheckBox serviceStar2 = (CheckBox)hasViews.findViewById(R.id.cb_service_star2);
        if(serviceStar2 != null)
        {
            serviceStarBoxes.add(serviceStar2);
            serviceStar2.setOnClickListener(new ServiceStar2Listener(this));
        }
        CheckBox serviceStar3 = (CheckBox)hasViews.findViewById(R.id.cb_service_star3);
        if(serviceStar3 != null)
        {
            serviceStarBoxes.add(serviceStar3);
            serviceStar3.setOnClickListener(new ServiceStar3Listener(this));
        }
        CheckBox serviceStar4 = (CheckBox)hasViews.findViewById(R.id.cb_service_star4);
        if(serviceStar4 != null)
        {
            serviceStarBoxes.add(serviceStar4);
            serviceStar4.setOnClickListener(new ServiceStar4Listener(this));
        }
        CheckBox serviceStar5 = (CheckBox)hasViews.findViewById(R.id.cb_service_star5);
        if(serviceStar5 != null)
        {
            serviceStarBoxes.add(serviceStar5);
            serviceStar5.setOnClickListener(new ServiceStar5Listener(this));
        }
        CheckBox priceStar1 = (CheckBox)hasViews.findViewById(R.id.cb_price_star1);
        if(priceStar1 != null)
        {
            priceStarBoxes.add(priceStar1);
            priceStar1.setOnClickListener(new PriceStar1Listener(this));
        }
        CheckBox priceStar2 = (CheckBox)hasViews.findViewById(R.id.cb_price_star2);
        if(priceStar2 != null)
        {
            priceStarBoxes.add(priceStar2);
            priceStar2.setOnClickListener(new PriceStar2Listener(this));
        }
        CheckBox priceStar3 = (CheckBox)hasViews.findViewById(R.id.cb_price_star3);
        if(priceStar3 != null)
        {
            priceStarBoxes.add(priceStar3);
            priceStar3.setOnClickListener(new PriceStar3Listener(this));
        }
        CheckBox priceStar4 = (CheckBox)hasViews.findViewById(R.id.cb_price_star4);
        if(priceStar4 != null)
        {
            priceStarBoxes.add(priceStar4);
            priceStar4.setOnClickListener(new PriceStar4Listener(this));
        }
        CheckBox priceStar5 = (CheckBox)hasViews.findViewById(R.id.cb_price_star5);
        if(priceStar5 != null)
        {
            priceStarBoxes.add(priceStar5);
            priceStar5.setOnClickListener(new PriceStar5Listener(this));
        }
        View view = hasViews.findViewById(R.id.btn_back);
        if(view != null)
            view.setOnClickListener(new BackButtonListener(this));
        if(submitButton != null)
            submitButton.setOnClickListener(new SubmitButtonListener(this));
        EventBusHelper.register(this);
        restoreStarStates();
        // The group order matches the indexes passed to setStars below: 0 total, 1 environment, 2
        // service, 3 price.
        starGroups = new ArrayList<>();
        starGroups.add(totalStarBoxes);
        starGroups.add(environmentStarBoxes);
        starGroups.add(serviceStarBoxes);
        starGroups.add(priceStarBoxes);
        // scoreType 0 shows the submit label and 1 the complete label; any other value keeps the
        // button's layout text.
        if(scoreType == 0)
            submitButton.setText(submitLabel);
        else
        if(scoreType == 1)
            submitButton.setText(completeLabel);
        // A null name is shown as an empty string.
        fisheryNameView.setText(fisherName == null ? "" : fisherName);
        super.setStars(0, totalStars);
        super.setStars(1, environmentStars);
        super.setStars(2, serviceStars);
        super.setStars(3, priceStars);
        // nobody has rated yet: hide the per-category rows
        if(totalStars == 0 && environmentStars == 0 && serviceStars == 0 && priceStars == 0)
            othersStarView.setVisibility(View.GONE);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Each overload notifies only after the content is set, so onViewChanged finds the new
        // views.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        // Re-reads the extras so the fields follow the new intent; only keys present in it
        // overwrite current values.
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Collects the score screen's extras under the keys readIntentExtras expects and launches it
     * from an activity, a fragment or a plain context.
     */
    public static final class FisheryScoreIntentBuilder extends ActivityIntentBuilder<FisheryScoreIntentBuilder>
    {

        /**
         * Checked ahead of the context in startForResult.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public final FisheryScoreIntentBuilder linkId(String linkId)
        {
            // Stored under u_linkid, the key readIntentExtras reads into linkId.
            return super.extra("u_linkid", linkId);
        }

        public final FisheryScoreIntentBuilder environmentStars(int environmentStars)
        {
            return super.extra("environmentStars", environmentStars);
        }

        public final FisheryScoreIntentBuilder serviceStars(int serviceStars)
        {
            return super.extra("serviceStars", serviceStars);
        }

        public final FisheryScoreIntentBuilder fisherName(String fisherName)
        {
            return super.extra("fisherName", fisherName);
        }

        public final FisheryScoreIntentBuilder priceStars(int priceStars)
        {
            return super.extra("priceStars", priceStars);
        }

        public final FisheryScoreIntentBuilder totalStars(int totalStars)
        {
            return super.extra("totalStars", totalStars);
        }

        public final FisheryScoreIntentBuilder scoreType(int scoreType)
        {
            return super.extra("scoreType", scoreType);
        }

        /**
         * Starts from the most specific caller: a support fragment, then a platform fragment, then
         * an Activity. A plain context cannot receive a result, so the request code is dropped.
         * Launch options need Jelly Bean.
         */
        @Override
        public final void startForResult(int requestCode)
        {
            // The support fragment path passes no launch options.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else
            if(context instanceof Activity)
            {
                // ActivityCompat carries lastOptions along on the activity path.
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }

        /**
         * Fixes the target class to this activity.
         */
        public FisheryScoreIntentBuilder(Context context)
        {
            super(context, FisheryScoreActivity_.class);
        }
    }

}
