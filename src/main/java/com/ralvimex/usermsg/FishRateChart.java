/*
 * Fills the fish-rate chart views. These are a header with the user name and fish type, a six-step
 * weight axis, up to five date labels, and for each entry a pair of bars, plus an averaged catch
 * rate. Callers run updateCaughtFishInfo, then updateAxisLabels, then updateRecentRate. Bars are
 * scaled by maxWeight and by tableHeight, which FishRateChartHeightUpdater sets after layout.
 */
package com.ralvimex.usermsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EBean
public class FishRateChart {

	@RootContext
	Context context;
	
	@ViewById
	TextView userNameView;
	
	@ViewById
	TextView fishTypeView;
	
	@ViewById
	TextView rateView;
	
	@ViewById
	View ballView;

	@ViewById
	TextView ballTextView;
	
	@ViewsById({R.id.weight1, R.id.weight2, R.id.weight3, R.id.weight4, R.id.weight5, R.id.weight6})
	List<TextView> weightLabels;
	
	@ViewsById({R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5})
	List<TextView> dateLabels;
	
	@ViewsById({R.id.um_pushweight1, R.id.um_pushweight2, R.id.um_pushweight3, R.id.um_pushweight4, R.id.um_pushweight5})
	List<View> pushWeightBars;
	
	@ViewsById({R.id.um_pullstock1, R.id.um_pullstock2, R.id.um_pullstock3, R.id.um_pullstock4, R.id.um_pullstock5})
	List<View> pullStockBars;
	
	@ViewById
	View tableView;
	
	/**
	 * This is the measured table height in pixels. It stays 0 until the posted updater runs, and
	 * any bars drawn before then get zero height.
	 */
	int tableHeight;
	
	int maxWeight;
	
	final void updateCaughtFishInfo(UserMsg userMsg) {
		
		String userName = userMsg.getU_name();
		
		userNameView.setVisibility(View.VISIBLE);
		userNameView.setText(userName);
		
		String fishType;
		String pushType = userMsg.getUm_pushtype();
		// Push type "1" uses the red ball and "2" the blue one. Any other type gets a generic
		// title and leaves the ball grey and its label hidden, as the binding reset them.
		if("1".equals(pushType)) {
			fishType = "近期鲫鱼出鱼讯息";
			ballView.setBackgroundResource(R.drawable.cylindrical_red);
			ballTextView.setText("鲫鱼出获");
			ballTextView.setVisibility(View.VISIBLE);
		}else if("2".equals(pushType)) {
			fishType = "近期鲤鱼出鱼讯息";
			ballView.setBackgroundResource(R.drawable.cylindrical_blue);
			ballTextView.setText("鲤鱼出获");
			ballTextView.setVisibility(View.VISIBLE);
		}else {
			fishType = "近期出鱼讯息";
		}

		fishTypeView.setText(fishType);
		fishTypeView.setVisibility(View.VISIBLE);
		
	}

	final void updateAxisLabels(List<UserMsg> um_list) {

		List<UserMsg> msgList = new ArrayList<UserMsg>();
		// Sorting a copy keeps the caller's order, which both the date labels here and the bars in
		// updateRecentRate rely on.
		msgList.addAll(um_list);
		
		Collections.sort(msgList, new UserMsgWeightComparator(this));

		String um_pushweight = msgList.get(0).getUm_pushweight();
		
		int theBiggest = 0;
		try {
			theBiggest = Integer.parseInt(um_pushweight);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// round the largest weight up to a multiple of 5 for the axis
		maxWeight = 0;
		while(maxWeight < theBiggest) {
			maxWeight += 5;
		}
		
		// For a biggest weight of 23, maxWeight is 25 and the interval is 5, giving labels 0, 5,
		// 10, 15, 20, 25. An unparsable weight leaves maxWeight at 0, so every label reads 0.
		int interval = maxWeight / 5;
		for(int i = 0;i < 6;i++) {
			TextView textView = weightLabels.get(i);
			textView.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(i * interval));
		}

		int size = um_list.size();
		int dateCount = size > 5 ? 5 : size;
		// Dates come from the first five entries in list order, one per label slot.
		for(int i = 0;i < dateCount;i++) {
			String date = DateUtils.formatDate(DateUtils.parseDate(um_list.get(i).getUm_pushstarttime()));
			TextView dateLabel = dateLabels.get(i);
			dateLabel.setVisibility(View.VISIBLE);
			dateLabel.setText(date);
		}
	}
	
	final void updateRecentRate(List<UserMsg> um_list) {
		
		int size = um_list.size();

		int count = size > 5 ? 5 : size;

		double rate_all = 0;

		for (int i = 0; i < count; i++) {

			UserMsg userMsg = um_list.get(i);

			String um_pullstock = userMsg.getUm_pullstock();
			String um_pushweight = userMsg.getUm_pushweight();
			
			double pullstock = 0;
			double pushweight = 0;
			// If pull stock parses but push weight does not, push weight stays 0 for this entry.
			try {
				 pullstock = Double.parseDouble(um_pullstock);
				 pushweight = Double.parseDouble(um_pushweight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// With tableHeight 300, pull stock 10 and maxWeight 25, the ratio is 0.4 and the bar
			// is 120 pixels high. Adding .5 before the cast rounds to the nearest pixel.
			double ratio = pullstock / maxWeight;
			
			double height = tableHeight * ratio;
			
			View v_pullstock = pullStockBars.get(i);
			
			v_pullstock.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams lp_pull = v_pullstock.getLayoutParams();
			
			lp_pull.height = (int)(height + .5f);
			
			v_pullstock.setLayoutParams(lp_pull);

			String pushType = userMsg.getUm_pushtype();
			if("1".equals(pushType)) {
				v_pullstock.setBackgroundResource(R.drawable.cylindrical_red);
			}else if("2".equals(pushType)) {
				v_pullstock.setBackgroundResource(R.drawable.cylindrical_blue);
			}else {
				v_pullstock.setBackgroundResource(R.drawable.cylindrical_red);
			}
			
			ratio = pushweight / maxWeight;
			
			height = tableHeight * ratio;
			
			View v_pushweight = pushWeightBars.get(i);
			
			v_pushweight.setVisibility(View.VISIBLE);
			
			ViewGroup.LayoutParams lp_push = v_pushweight.getLayoutParams();
			
			lp_push.height = (int)(height + .5f);
			
			v_pushweight.setLayoutParams(lp_push);
			
			double rate = pullstock / pushweight;

			rate_all += rate;

		}

		// Each entry's rate is pull stock over push weight. Rates of 0.5 and 1.0 over two entries
		// give 1.5 / 2 * 100 = 75, shown as 75%, and the int cast drops any fraction.
		String rateText = "近" + count + "次出鱼率：" + ((int) (rate_all / count * 100)) + "%";

		rateView.setText(rateText);
		rateView.setVisibility(View.VISIBLE);
	}
	
}
