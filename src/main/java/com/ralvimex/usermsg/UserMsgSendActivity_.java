/*
 * Drives the screen for composing and sending a user message with text, a count, a type, a rating,
 * a location and up to six photos. init_ creates the photo adapter and reads the u_id extra, then
 * requests a window without a title and runs the base onCreate. setContentView then fires
 * onViewChanged, which binds the fields, attaches the click listeners, registers for events,
 * configures the photo grid and starts a location request. The rating and location pickers report
 * back through onActivityResult, which updates the rating bar, the star fields, the address text
 * and linkId. The intent builder writes the u_id extra that loadExtras reads.
 */
package com.ralvimex.usermsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.LocationHelper;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMsgSendActivity_ extends SendUserMsgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Obtained through intent(context). setUserId stores the id under u_id, the key that
     * loadExtras reads.
     */
    public static final class UserMsgSendIntentBuilder extends ActivityIntentBuilder<UserMsgSendIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public final UserMsgSendIntentBuilder setUserId(String userId)
        {
            return super.extra("u_id", userId);
        }

        /**
         * Picks the launch target in this order: support fragment, then framework fragment, then
         * an Activity context, then a plain context. The options bundle is passed only on API 16
         * and later.
         */
        @Override
        public final void startForResult(int requestCode)
        {
            if (supportFragment_ != null)
            {
                supportFragment_.startActivityForResult(intent, requestCode);
                return;
            }
            if (fragment_ != null)
            {
                if (android.os.Build.VERSION.SDK_INT >= 16)
                {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    return;
                } else
                {
                    fragment_.startActivityForResult(intent, requestCode);
                    return;
                }
            }
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= 16)
            {
                context.startActivity(intent, lastOptions);
                return;
            } else
            {
                context.startActivity(intent);
                return;
            }
        }

        public UserMsgSendIntentBuilder(Context context)
        {
            super(context, UserMsgSendActivity_.class);
        }
    }


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The image adapter is created before super.onCreate so it exists when onViewChanged runs.
     * The no-title feature must be requested before any content is set.
     */
    private void init_(Bundle bundle)
    {
        // replaceNotifier makes viewChangedNotifier_ current, so the registration below lands on
        // it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imagePicker = GeneratedPhotoGridViewAdapter.create(this);
        loadExtras();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserMsgSendIntentBuilder intent(Context context)
    {
        return new UserMsgSendIntentBuilder(context);
    }

    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // userId is overwritten only when u_id is present, so a later intent without it keeps the
        // earlier id.
        if (bundle != null && bundle.containsKey("u_id"))
        {
            userId = bundle.getString("u_id");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 2 returns star ratings and 4 returns a chosen location. Other codes (the
        // photo picker's 0 and 1) are left to the superclass call above.
        switch (requestCode)
        {
        case 2:
        {
            Bundle extras;
            // A missing result intent or missing extras falls back to an empty Bundle, so each
            // getInt below reads 0 instead of throwing.
            if (intent != null && intent.getExtras() != null)
            {
                extras = intent.getExtras();
            } else
            {
                extras = new Bundle();
            }
            int total = extras.getInt("totalStars");
            int environment = extras.getInt("environmentStars");
            int service = extras.getInt("serviceStars");
            int price = extras.getInt("priceStars");
            // A cancelled picker leaves the earlier rating untouched.
            if (resultCode == RESULT_OK)
            {
                // hasRating records that a rating was chosen. onViewChanged resets it to false.
                hasRating = true;
                totalStar = total;
                environmentStar = environment;
                serviceStar = service;
                priceStar = price;
                // Only the total appears on the bar. For example, totalStars 4 shows four stars,
                // while the three sub-ratings are kept only in the fields.
                ratingBar.setRating(totalStar);
            }
            break;
        }
        case 4:
        {
            Bundle extras;
            if (intent != null && intent.getExtras() != null)
            {
                extras = intent.getExtras();
            } else
            {
                // The same empty-Bundle fallback applies here, so each getString returns null.
                extras = new Bundle();
            }
            String address = extras.getString("address");
            extras.getString("lat");
            extras.getString("lng");
            String city = extras.getString("city");
            String link = extras.getString("u_linkid");
            if (resultCode == RESULT_OK)
            {
                // The address is shown as the city, a space, then the address. A null city appears
                // as the text "null". linkId is replaced only on RESULT_OK.
                addressText.setText((new StringBuilder(String.valueOf(city))).append(" ").append(address).toString());
                linkId = link;
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        init_(bundle);
        // Setting the layout fires onViewChanged through the notifier.
        setContentView(R.layout.activity_layout_usermsg_send);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Devices before API 5 do not route the back key to onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        contentEdit = (EditText)hasViews.findViewById(R.id.um_content);
        sendButton = hasViews.findViewById(R.id.btn_send);
        numEdit = (EditText)hasViews.findViewById(R.id.um_num);
        fishTypeText = (TextView)hasViews.findViewById(R.id.um_fishtype);
        ratingBar = (RatingBar)hasViews.findViewById(R.id.um_total_star);
        addressText = (TextView)hasViews.findViewById(R.id.um_address);
        photoGrid = (GridView)hasViews.findViewById(R.id.um_images);
        // Each button lookup is checked for null, so a button absent from the layout simply gets
        // no listener.
        View addressButton = hasViews.findViewById(R.id.btn_location);
        if (addressButton != null)
        {
            addressButton.setOnClickListener(new SendAddressClickListener(this));
        }
        View backButton = hasViews.findViewById(R.id.btn_back);
        if (backButton != null)
        {
            backButton.setOnClickListener(new SendBackClickListener(this));
        }
        View scoreButton = hasViews.findViewById(R.id.btn_score);
        if (scoreButton != null)
        {
            scoreButton.setOnClickListener(new SendRateClickListener(this));
        }
        if (sendButton != null)
        {
            sendButton.setOnClickListener(new SendSubmitClickListener(this));
        }
        View fishNumButton = hasViews.findViewById(R.id.btn_fishnum);
        if (fishNumButton != null)
        {
            fishNumButton.setOnClickListener(new SendFishNumClickListener(this));
        }
        View fishTypeButton = hasViews.findViewById(R.id.btn_fishtype);
        if (fishTypeButton != null)
        {
            fishTypeButton.setOnClickListener(new SendFishTypeClickListener(this));
        }
        // The activity and the photo adapter each register on the event bus here.
        EventBusHelper.register(this);
        imagePicker.registerEventBus();
        initBaseViews();
        // Binding a fresh layout clears any earlier rating flag.
        hasRating = false;
        imagePicker.setEditable(true);
        // The grid is editable and holds at most six photos.
        imagePicker.setMaxCount(6);
        photoGrid.setAdapter(imagePicker);
        // Starts a location request, passing this activity for both arguments.
        LocationHelper.requestLocationWithTag(this, this);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Each overload notifies after the layout is set, so onViewChanged binds the new views.
        // Calling any overload again repeats the registrations and the location request.
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        // Reloads u_id from the new intent, overwriting userId only when the key is present.
        super.setIntent(intent);
        loadExtras();
    }
}
