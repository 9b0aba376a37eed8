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

/**
 * Activity that shows and edits star scores for four categories (total, environment, service,
 * price), each a group of up to five check boxes found by id.
 */
public final class FisheryScoreActivity_ extends ScoreBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects view-bound listeners; it is swapped in around super.onCreate so only views set up
     * for this activity report to onViewChanged.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Entry point for callers; the builder writes the same extra keys that readIntentExtras reads
     * back.
     */
    public static FisheryScoreIntentBuilder createIntentBuilder(Context context)
    {
        return new FisheryScoreIntentBuilder(context);
    }

    /**
     * Copies intent extras into fields. A key that is absent leaves the field as it was, so the
     * ints keep their previous value or 0 and the strings stay null. A null bundle changes
     * nothing.
     */
    private void readIntentExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // The key "u_linkid" differs from the field name, so it must match the builder's
            // linkId method exactly.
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

    /**
     * Order matters here. The lists and labels must exist and the extras must be read before
     * setContentView, because setContentView fires onViewChanged, which fills the lists and reads
     * the labels and star counts.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        totalStarBoxes = new ArrayList();
        environmentStarBoxes = new ArrayList();
        serviceStarBoxes = new ArrayList();
        priceStarBoxes = new ArrayList();
        Resources resources = getResources();
        submitLabel = resources.getString(R.string.submit);
        completeLabel = resources.getString(R.string.complete);
        readIntentExtras();
        // Feature 1 is the no-title window feature. It has to be requested before any content view
        // is set, which is why it comes before super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(bundle);
        // Puts the previous notifier back so later views outside this activity don't report here.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_layout_fishery_score);
    }

    /**
     * Below SDK 5 there is no onBackPressed dispatch, so a first, non-repeated back key press
     * (code 4) is routed to it by hand.
     */
    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if(SdkVersionHelper.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    /**
     * Runs after each setContentView. The lists are cleared first so a second layout does not
     * append duplicate boxes. A box missing from the layout is skipped, leaving its group shorter
     * than five.
     */
    @Override
    public final void onViewChanged(HasViews hasviews)
    {
        totalStarBoxes.clear();
        environmentStarBoxes.clear();
        serviceStarBoxes.clear();
        priceStarBoxes.clear();
        othersStarView = hasviews.findViewById(R.id.v_others_star);
        fisheryNameView = (TextView)hasviews.findViewById(R.id.tv_fishery_name);
        submitButton = (Button)hasviews.findViewById(R.id.btn_submit);
        CheckBox checkbox = (CheckBox)hasviews.findViewById(R.id.cb_total_star1);
        if(checkbox != null)
        {
            totalStarBoxes.add(checkbox);
            checkbox.setOnClickListener(new TotalStar1Listener(this));
        }
        CheckBox checkbox1 = (CheckBox)hasviews.findViewById(R.id.cb_total_star2);
        if(checkbox1 != null)
        {
            totalStarBoxes.add(checkbox1);
            checkbox1.setOnClickListener(new TotalStar2Listener(this));
        }
        CheckBox checkbox2 = (CheckBox)hasviews.findViewById(R.id.cb_total_star3);
        if(checkbox2 != null)
        {
            totalStarBoxes.add(checkbox2);
            checkbox2.setOnClickListener(new TotalStar3Listener(this));
        }
        CheckBox checkbox3 = (CheckBox)hasviews.findViewById(R.id.cb_total_star4);
        if(checkbox3 != null)
        {
            totalStarBoxes.add(checkbox3);
            checkbox3.setOnClickListener(new TotalStar4Listener(this));
        }
        CheckBox checkbox4 = (CheckBox)hasviews.findViewById(R.id.cb_total_star5);
        if(checkbox4 != null)
        {
            totalStarBoxes.add(checkbox4);
            checkbox4.setOnClickListener(new TotalStar5Listener(this));
        }
        CheckBox checkbox5 = (CheckBox)hasviews.findViewById(R.id.cb_environment_star1);
        if(checkbox5 != null)
        {
            environmentStarBoxes.add(checkbox5);
            checkbox5.setOnClickListener(new EnvironmentStar1Listener(this));
        }
        CheckBox checkbox6 = (CheckBox)hasviews.findViewById(R.id.cb_environment_star2);
        if(checkbox6 != null)
        {
            environmentStarBoxes.add(checkbox6);
            checkbox6.setOnClickListener(new EnvironmentStar2Listener(this));
        }
        CheckBox checkbox7 = (CheckBox)hasviews.findViewById(R.id.cb_environment_star3);
        if(checkbox7 != null)
        {
            environmentStarBoxes.add(checkbox7);
            checkbox7.setOnClickListener(new EnvironmentStar3Listener(this));
        }
        CheckBox checkbox8 = (CheckBox)hasviews.findViewById(R.id.cb_environment_star4);
        if(checkbox8 != null)
        {
            environmentStarBoxes.add(checkbox8);
            checkbox8.setOnClickListener(new EnvironmentStar4Listener(this));
        }
        CheckBox checkbox9 = (CheckBox)hasviews.findViewById(R.id.cb_environment_star5);
        if(checkbox9 != null)
        {
            environmentStarBoxes.add(checkbox9);
            checkbox9.setOnClickListener(new EnvironmentStar5Listener(this));
        }
        CheckBox checkbox10 = (CheckBox)hasviews.findViewById(R.id.cb_service_star1);
        if(checkbox10 != null)
        {
            serviceStarBoxes.add(checkbox10);
            checkbox10.setOnClickListener(new ServiceStar1Listener(this));
        }
        CheckBox checkbox11 = (CheckBox)hasviews.findViewById(R.id.cb_service_star2);
        if(checkbox11 != null)
        {
            serviceStarBoxes.add(checkbox11);
            checkbox11.setOnClickListener(new ServiceStar2Listener(this));
        }
        CheckBox checkbox12 = (CheckBox)hasviews.findViewById(R.id.cb_service_star3);
        if(checkbox12 != null)
        {
            serviceStarBoxes.add(checkbox12);
            checkbox12.setOnClickListener(new ServiceStar3Listener(this));
        }
        CheckBox checkbox13 = (CheckBox)hasviews.findViewById(R.id.cb_service_star4);
        if(checkbox13 != null)
        {
            serviceStarBoxes.add(checkbox13);
            checkbox13.setOnClickListener(new ServiceStar4Listener(this));
        }
        CheckBox checkbox14 = (CheckBox)hasviews.findViewById(R.id.cb_service_star5);
        if(checkbox14 != null)
        {
            serviceStarBoxes.add(checkbox14);
            checkbox14.setOnClickListener(new ServiceStar5Listener(this));
        }
        CheckBox checkbox15 = (CheckBox)hasviews.findViewById(R.id.cb_price_star1);
        if(checkbox15 != null)
        {
            priceStarBoxes.add(checkbox15);
            checkbox15.setOnClickListener(new PriceStar1Listener(this));
        }
        CheckBox checkbox16 = (CheckBox)hasviews.findViewById(R.id.cb_price_star2);
        if(checkbox16 != null)
        {
            priceStarBoxes.add(checkbox16);
            checkbox16.setOnClickListener(new PriceStar2Listener(this));
        }
        CheckBox checkbox17 = (CheckBox)hasviews.findViewById(R.id.cb_price_star3);
        if(checkbox17 != null)
        {
            priceStarBoxes.add(checkbox17);
            checkbox17.setOnClickListener(new PriceStar3Listener(this));
        }
        CheckBox checkbox18 = (CheckBox)hasviews.findViewById(R.id.cb_price_star4);
        if(checkbox18 != null)
        {
            priceStarBoxes.add(checkbox18);
            checkbox18.setOnClickListener(new PriceStar4Listener(this));
        }
        CheckBox checkbox19 = (CheckBox)hasviews.findViewById(R.id.cb_price_star5);
        if(checkbox19 != null)
        {
            priceStarBoxes.add(checkbox19);
            checkbox19.setOnClickListener(new PriceStar5Listener(this));
        }
        View view = hasviews.findViewById(R.id.btn_back);
        if(view != null)
            view.setOnClickListener(new BackButtonListener(this));
        if(submitButton != null)
            submitButton.setOnClickListener(new SubmitButtonListener(this));
        // Registers for bus events every time views change, so a repeated setContentView registers
        // again.
        EventBusHelper.register(this);
        // Runs before starGroups is rebuilt, so it must not depend on the new starGroups list.
        restoreStarStates();
        // Group order sets the index used by setStars: 0 total, 1 environment, 2 service, 3 price.
        starGroups = new ArrayList();
        starGroups.add(totalStarBoxes);
        starGroups.add(environmentStarBoxes);
        starGroups.add(serviceStarBoxes);
        starGroups.add(priceStarBoxes);
        // scoreType 0 shows the submit label and 1 the complete label; any other value leaves the
        // layout's own text. This dereferences submitButton even though it was null-checked just
        // above.
        if(scoreType == 0)
            submitButton.setText(submitLabel);
        else
        if(scoreType == 1)
            submitButton.setText(completeLabel);
        TextView textview = fisheryNameView;
        String s;
        // A missing name shows as empty text instead of the string "null".
        if(fisherName == null)
            s = "";
        else
            s = fisherName;
        textview.setText(s);
        super.setStars(0, totalStars);
        super.setStars(1, environmentStars);
        super.setStars(2, serviceStars);
        super.setStars(3, priceStars);
        // nobody has rated yet: hide the per-category rows
        if(totalStars == 0 && environmentStars == 0 && serviceStars == 0 && priceStars == 0)
            othersStarView.setVisibility(8);
    }

    /**
     * Each setContentView overload notifies listeners afterwards, so view lookups always see the
     * new layout.
     */
    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * A new intent rereads the extras, but the views are not refreshed until the next
     * onViewChanged.
     */
    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * Builds the intent for this activity and records the target fragment or context used when it
     * is started.
     */
    public static final class FisheryScoreIntentBuilder extends ActivityIntentBuilder<FisheryScoreIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public final FisheryScoreIntentBuilder linkId(String s)
        {
            return super.extra("u_linkid", s);
        }

        public final FisheryScoreIntentBuilder environmentStars(int i)
        {
            return super.extra("environmentStars", i);
        }

        public final FisheryScoreIntentBuilder serviceStars(int i)
        {
            return super.extra("serviceStars", i);
        }

        public final FisheryScoreIntentBuilder fisherName(String s)
        {
            return super.extra("fisherName", s);
        }

        public final FisheryScoreIntentBuilder priceStars(int i)
        {
            return super.extra("priceStars", i);
        }

        public final FisheryScoreIntentBuilder totalStars(int i)
        {
            return super.extra("totalStars", i);
        }

        public final FisheryScoreIntentBuilder scoreType(int i)
        {
            return super.extra("scoreType", i);
        }

        /**
         * Starts from the most specific caller: a support fragment, then a platform fragment, then
         * an Activity. A plain context cannot receive a result, so the request code is dropped.
         * Launch options need SDK 16.
         */
        @Override
        public final void startForResult(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                if(Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, i, lastOptions);
                else
                    fragment.startActivityForResult(intent, i);
            } else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                ActivityCompat.startActivityForResult(activity, intent, i, lastOptions);
            } else
            if(Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }

        public FisheryScoreIntentBuilder(Context context)
        {
            super(context, FisheryScoreActivity_.class);
        }
    }

}
