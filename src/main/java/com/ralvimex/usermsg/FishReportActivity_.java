/*
 * Shows a read-only report for one message that arrives as JSON. The intent builder stores the
 * JSON under umJson. loadExtras reads it and parses it into userMsg during init_, before the base
 * onCreate, and again on every setIntent call, which onNewIntent makes. Setting the layout fires
 * the notifier. onViewChanged then binds the text views and the photo grid, hides them all, and
 * fills and reveals each one from userMsg before handing the message to showPhotos. When no
 * message was parsed, every field stays hidden.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.lib.view.NoScrollGridView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FishReportActivity_ extends FishReportActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Obtained through intent(context). setUmJson stores the serialized message under the key that
     * loadExtras reads.
     */
    public static final class FishReportIntentBuilder
        extends ActivityIntentBuilder<FishReportIntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public final FishReportIntentBuilder setUmJson(String umJson)
        {
            return super.extra("umJson", umJson);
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

        public FishReportIntentBuilder(Context context)
        {
            super(context, FishReportActivity_.class);
        }
    }


    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle bundle)
    {
        // replaceNotifier makes viewChangedNotifier_ current, so this activity's registration
        // lands on it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter must exist before onViewChanged, which configures it and sets it on the
        // grid.
        photoGridAdapter = GeneratedPhotoGridViewAdapter.create(this);
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void loadExtras()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // A missing key keeps the previous umJson, which is then parsed again below.
            if (bundle.containsKey("umJson"))
            {
                umJson = bundle.getString("umJson");
            }
            // This parses whenever umJson is non-null, including a value kept from an earlier
            // intent. Invalid JSON makes the fastjson parse throw.
            if (umJson != null)
            {
                userMsg = JSON.parseObject(umJson, UserMsg.class);
            }
        }
    }

    public static FishReportIntentBuilder intent(Context context)
    {
        return new FishReportIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        init_(bundle);
        setContentView(R.layout.activity_fishreport);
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
    public final void onNewIntent(Intent intent)
    {
        // setIntent stores the new intent and reloads umJson and userMsg. The views are filled
        // only in onViewChanged, so this call alone does not rewrite them.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        starfishNumView = (TextView)hasViews.findViewById(R.id.um_pullstarfishnum);
        photoGrid = (NoScrollGridView)hasViews.findViewById(R.id.um_backimages);
        descView = (TextView)hasViews.findViewById(R.id.um_backdesc);
        championStockView = (TextView)hasViews.findViewById(R.id.um_pullchampionstock);
        pullStockView = (TextView)hasViews.findViewById(R.id.um_pullstock);
        titleView = (TextView)hasViews.findViewById(R.id.report_pushtime);
        userNameView = (TextView)hasViews.findViewById(R.id.u_name);
        pushWeightView = (TextView)hasViews.findViewById(R.id.um_pushweight);
        View backButton = hasViews.findViewById(R.id.btn_back);
        if (backButton != null)
        {
            backButton.setOnClickListener(new FishReportBackListener(this));
        }
        initBaseViews();
        // The adapter is made non-editable before it is attached, so the grid only displays
        // photos.
        photoGridAdapter.setEditable(false);
        photoGrid.setAdapter(photoGridAdapter);
        // Every field starts INVISIBLE. With no userMsg the screen stays blank.
        userNameView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.INVISIBLE);
        pushWeightView.setVisibility(View.INVISIBLE);
        pullStockView.setVisibility(View.INVISIBLE);
        starfishNumView.setVisibility(View.INVISIBLE);
        championStockView.setVisibility(View.INVISIBLE);
        descView.setVisibility(View.INVISIBLE);
        photoGrid.setVisibility(View.INVISIBLE);
        if (userMsg != null)
        {
            String s = userMsg.getU_name();
            userNameView.setText(s);
            userNameView.setVisibility(View.VISIBLE);
            // The title begins with the push start time, parsed and reformatted by DateUtils.
            s = DateUtils.formatChineseShortDate(DateUtils.parseDate(userMsg.getUm_pushstarttime()));
            String fishType = "";
            String pushType = userMsg.getUm_pushtype();
            // Push types "1" and "2" each pick a fixed fish label. Any other value, null included,
            // leaves fishType empty. Calling equals on the literal avoids a null dereference.
            if ("1".equals(pushType))
            {
                fishType = "\u9CAB\u9C7C";
            } else
            if ("2".equals(pushType))
            {
                fishType = "\u9CA4\u9C7C";
            }
            // String.valueOf turns a null date string into the text "null" instead of throwing.
            // The title is the date, then a fixed label, then fishType between two fixed
            // characters.
            s = (new StringBuilder(String.valueOf(s))).append("\u9C7C\u60C5\u6C47\u62A5\uFF08").append(fishType).append("\uFF09").toString();
            titleView.setText(s);
            titleView.setVisibility(View.VISIBLE);
            // Each remaining line is a fixed prefix, the value from userMsg and a fixed unit.
            // StringBuilder.append writes a null value as the text "null".
            String text = (new StringBuilder("\u653E\u9C7C\u6570\u91CF\uFF1A")).append(userMsg.getUm_pushweight()).append("\u65A4").toString();
            pushWeightView.setText(text);
            pushWeightView.setVisibility(View.VISIBLE);
            text = (new StringBuilder("\u51FA\u9C7C\u6570\u91CF\uFF1A")).append(userMsg.getUm_pullstock()).append("\u65A4").toString();
            pullStockView.setText(text);
            pullStockView.setVisibility(View.VISIBLE);
            text = (new StringBuilder("\u51FA\u6807\u9C7C\u6570\u91CF\uFF1A")).append(userMsg.getUm_pullstarfishnum()).append("\u6761").toString();
            starfishNumView.setText(text);
            starfishNumView.setVisibility(View.VISIBLE);
            text = (new StringBuilder("\u5751\u51A0\u51FA\u9C7C\u6570\u91CF\uFF1A")).append(userMsg.getUm_pullchampionstock()).append("\u65A4").toString();
            championStockView.setText(text);
            championStockView.setVisibility(View.VISIBLE);
            // The description line has a prefix but no unit suffix.
            text = (new StringBuilder("\u8BE6\u60C5\u63CF\u8FF0\uFF1A")).append(userMsg.getUm_backdesc()).toString();
            descView.setText(text);
            descView.setVisibility(View.VISIBLE);
            // showPhotos receives the whole message and fills the grid that was attached above.
            super.showPhotos(userMsg);
        }
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        // Each overload notifies after the layout is set, so onViewChanged runs against the new
        // views. Calling any overload again rebinds the views and refills them from the current
        // userMsg.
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
        // Reloads umJson and reparses userMsg from the new intent.
        super.setIntent(intent);
        loadExtras();
    }
}
