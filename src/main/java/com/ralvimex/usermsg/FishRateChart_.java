/*
 * Binds the FishRateChart fields to a laid-out view hierarchy. The constructor registers the chart
 * with whichever OnViewChangedNotifier is current and sets up empty lists. Once views exist,
 * onViewChanged looks up each one, queues the table-height measurement and hides every chart
 * element, so nothing shows until showRates fills it in.
 */
package com.ralvimex.usermsg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvimex.fishingapp.R;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FishRateChart_ extends FishRateChart
    implements OnViewChangedListener
{

    private Context rootContext;

    FishRateChart_(Context context) {
        rootContext = context;
        // Registration goes to the notifier active at construction, so the chart has to be built
        // while its owner's notifier is in place, or onViewChanged never runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.pushWeightBars = new ArrayList<View>();
        this.pullStockBars = new ArrayList<View>();
        this.dateLabels = new ArrayList<TextView>();
        this.weightLabels = new ArrayList<TextView>();
        this.context = rootContext;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Clearing first means a repeated notification rebuilds the lists instead of appending
        // duplicates.
        pushWeightBars.clear();
        pullStockBars.clear();
        dateLabels.clear();
        weightLabels.clear();
        // Single views are looked up directly and are null when the layout lacks the id; the
        // visibility calls below assume each one exists.
        fishTypeView = ((TextView) hasViews.findViewById(R.id.recent_fishtype));
        ballTextView = ((TextView) hasViews.findViewById(R.id.ball_text));
        ballView = hasViews.findViewById(R.id.ball);
        rateView = ((TextView) hasViews.findViewById(R.id.recent_fishrate));
        userNameView = ((TextView) hasViews.findViewById(R.id.u_name));
        tableView = hasViews.findViewById(R.id.table);
        // Bars are added in id order, so index 0 is the first slot. A missing id is skipped, which
        // moves every later bar down one index.
        View _pushWeightView1 = hasViews.findViewById(R.id.um_pushweight1);
        if (_pushWeightView1 != null) {
            pushWeightBars.add(_pushWeightView1);
        }
        View _pushWeightView2 = hasViews.findViewById(R.id.um_pushweight2);
        if (_pushWeightView2 != null) {
            pushWeightBars.add(_pushWeightView2);
        }
        View _pushWeightView3 = hasViews.findViewById(R.id.um_pushweight3);
        if (_pushWeightView3 != null) {
            pushWeightBars.add(_pushWeightView3);
        }
        View _pushWeightView4 = hasViews.findViewById(R.id.um_pushweight4);
        if (_pushWeightView4 != null) {
            pushWeightBars.add(_pushWeightView4);
        }
        View _pushWeightView5 = hasViews.findViewById(R.id.um_pushweight5);
        if (_pushWeightView5 != null) {
            pushWeightBars.add(_pushWeightView5);
        }
        View _pullStockView1 = hasViews.findViewById(R.id.um_pullstock1);
        if (_pullStockView1 != null) {
            pullStockBars.add(_pullStockView1);
        }
        View _pullStockView2 = hasViews.findViewById(R.id.um_pullstock2);
        if (_pullStockView2 != null) {
            pullStockBars.add(_pullStockView2);
        }
        View _pullStockView3 = hasViews.findViewById(R.id.um_pullstock3);
        if (_pullStockView3 != null) {
            pullStockBars.add(_pullStockView3);
        }
        View _pullStockView4 = hasViews.findViewById(R.id.um_pullstock4);
        if (_pullStockView4 != null) {
            pullStockBars.add(_pullStockView4);
        }
        View _pullStockView5 = hasViews.findViewById(R.id.um_pullstock5);
        if (_pullStockView5 != null) {
            pullStockBars.add(_pullStockView5);
        }
        // Date and weight labels follow the same rule: id order is kept and missing ids are
        // skipped.
        TextView _dateView1 = ((TextView) hasViews.findViewById(R.id.date1));
        if (_dateView1 != null) {
            dateLabels.add(_dateView1);
        }
        TextView _dateView2 = ((TextView) hasViews.findViewById(R.id.date2));
        if (_dateView2 != null) {
            dateLabels.add(_dateView2);
        }
        TextView _dateView3 = ((TextView) hasViews.findViewById(R.id.date3));
        if (_dateView3 != null) {
            dateLabels.add(_dateView3);
        }
        TextView _dateView4 = ((TextView) hasViews.findViewById(R.id.date4));
        if (_dateView4 != null) {
            dateLabels.add(_dateView4);
        }
        TextView _dateView5 = ((TextView) hasViews.findViewById(R.id.date5));
        if (_dateView5 != null) {
            dateLabels.add(_dateView5);
        }
        TextView _weightView1 = ((TextView) hasViews.findViewById(R.id.weight1));
        if (_weightView1 != null) {
            weightLabels.add(_weightView1);
        }
        TextView _weightView2 = ((TextView) hasViews.findViewById(R.id.weight2));
        if (_weightView2 != null) {
            weightLabels.add(_weightView2);
        }
        TextView _weightView3 = ((TextView) hasViews.findViewById(R.id.weight3));
        if (_weightView3 != null) {
            weightLabels.add(_weightView3);
        }
        TextView _weightView4 = ((TextView) hasViews.findViewById(R.id.weight4));
        if (_weightView4 != null) {
            weightLabels.add(_weightView4);
        }
        TextView _weightView5 = ((TextView) hasViews.findViewById(R.id.weight5));
        if (_weightView5 != null) {
            weightLabels.add(_weightView5);
        }
        TextView _weightView6 = ((TextView) hasViews.findViewById(R.id.weight6));
        if (_weightView6 != null) {
            weightLabels.add(_weightView6);
        }

        // the table height is only known after layout
        tableView.post(new FishRateChartHeightUpdater(this));

        // Everything starts hidden and the ball starts grey. The three update methods make the
        // filled parts visible, so slots beyond the data stay hidden.
        userNameView.setVisibility(View.INVISIBLE);
        fishTypeView.setVisibility(View.INVISIBLE);
        rateView.setVisibility(View.INVISIBLE);
        ballView.setBackgroundResource(R.drawable.cylindrical_grey);
        ballTextView.setVisibility(View.INVISIBLE);
        // These loops read six weight labels and five entries from each other list, so the layout
        // must provide all of those ids, or get() throws.
        for(int i = 0;i < 6;i++) {
            TextView textView = weightLabels.get(i);
            textView.setVisibility(View.INVISIBLE);
        }
        for(int i = 0;i < 5;i++) {
            TextView textView = dateLabels.get(i);
            textView.setVisibility(View.INVISIBLE);
        }
        for(int i = 0;i < 5;i++) {
            View v_pushweight = pushWeightBars.get(i);
            v_pushweight.setVisibility(View.INVISIBLE);
        }
        for(int i = 0;i < 5;i++) {
            View v_pullstock = pullStockBars.get(i);
            v_pullstock.setVisibility(View.INVISIBLE);
        }

    }

}
