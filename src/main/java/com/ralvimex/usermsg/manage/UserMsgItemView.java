/*
 * A list row that shows one message: its push date and time, location, type, project and time
 * range, push start and weight. It also has a manage button whose look depends on whether the
 * message has been filled back. bind stores the message and fills the row, and both click handlers
 * read that stored message, so bind must run before any click. An edit click opens the edit screen
 * with the message as JSON. A detail click posts the message as a sticky event and then opens the
 * message screen by id.
 */
package com.ralvimex.usermsg.manage;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.seltadex.entity.UserMsg;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.api.UserMsgApi;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.usermsg.UserMsgActivity_;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.layout_ummanage_item)
public class UserMsgItemView extends LinearLayout {

	@ViewById
	TextView pushDateText, pushTimeText, locationText, pushTypeText;
	
	@ViewById
	TextView projectStartText, pushStartTimeText, pushWeightText;
	
	@ViewById
	View manageIcon;
	@ViewById
	TextView manageText;
	@ViewById
	View editButton;
	
	@StringRes
	String separator, pushTimeLabel, pushWeightLabel;
	
	private UserMsg userMsg;
	
	public UserMsgItemView(Context context) {
		super(context);
	}
	
	private String joinWithSeparator(String str1, String str2) {
		return new StringBuilder(String.valueOf(str1)).append(separator).append(str2).toString();
	}
	
	@Click(R.id.btn_edit)
	public final void onEditClick() {
		// Now minus end below -1,800,000 ms means more than half an hour remains. With the end at
		// 12:00, a click at 11:20 gives -2,400,000 and shows the error, while a click at 11:40
		// gives -1,200,000 and opens the editor.
		long endTime = DateUtils.parseDate(userMsg.getUm_projectendtime()).getTime();
		// 收杆时间前30分钟内才可回填
		if (DateUtils.now().getTime() - endTime < -1800000) {
			SVProgressHUD.showErrorWithStatus(getContext(), "收杆时间还没到，请稍后再来吧！",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		} else {
			// The whole message goes to the edit activity as a JSON string extra.
			String msgInfo = JSON.toJSONString(userMsg);
			FisheryMsgEditActivity_.intent(getContext()).userMsgJson(msgInfo).start();
		}
	}

	public final void bind(UserMsg userMsg) {
		this.userMsg = userMsg;
		
		// Any state other than "3", including null, gets the not-yet-filled styling.
		if (!"3".equals(userMsg.getUm_state())) {
			// 尚未回填渔情
			final int color1 = 0xfff44062;
			pushDateText.setTextColor(color1);
			pushTimeText.setTextColor(color1);
			manageIcon.setBackgroundResource(R.drawable.guanli_add);
			editButton.setBackgroundColor(0xffffae01);
			manageText.setText("渔情回填");
		} else {
			// 已回填渔情
			final int color2 = 0xff2399f0;
			pushDateText.setTextColor(color2);
			pushTimeText.setTextColor(color2);
			manageIcon.setBackgroundResource(R.drawable.guanli_edit);
			editButton.setBackgroundColor(0xff6ec36a);
			manageText.setText("修改渔情");
		}
		
		// Unlike the edit form, the row shows these fields on every bind; none of them is hidden
		// first.
		String startTime = userMsg.getUm_pushstarttime();
		Date startDate = DateUtils.parseDate(startTime);
		final String dateString = DateUtils.formatChineseShortDate(startDate);
		final String timeString = DateUtils.formatChineseTime(startDate);
		pushDateText.setText(dateString);
		pushDateText.setVisibility(View.VISIBLE);
		pushTimeText.setText(timeString);
		pushTimeText.setVisibility(View.VISIBLE);
		
		final String locationString = userMsg.getUm_location();
		locationText.setText(locationString);
		locationText.setVisibility(View.VISIBLE);
		
		final String pushTypeString = AppUtils.getFishName(userMsg.getUm_pushtype());
		pushTypeText.setText(pushTypeString);
		pushTypeText.setVisibility(View.VISIBLE);
		
		final String startEndTime = DateUtils.formatDateRange(userMsg.getUm_projectstarttime(), userMsg.getUm_projectendtime());
		final String projectString = userMsg.getUm_project();
		final String[] projectNames = new String[] {"高　　钓", "偷　　驴", "杆　　坑", };
		// Any value that converts to something outside 1..3 maps to 3, which keeps the index
		// projectPosition - 1 within 0..2. For example, "2" picks the second name and "7" picks
		// the third.
		int projectPosition = NumberUtils.toInt(projectString);
		if (projectPosition <= 0 || projectPosition > 3) projectPosition = 3;
		projectStartText.setText(joinWithSeparator(projectNames[projectPosition - 1], startEndTime));
		projectStartText.setVisibility(View.VISIBLE);
		
		String startTimeString = joinWithSeparator(pushTimeLabel, DateUtils.formatDateOrTime(startTime));
		pushStartTimeText.setText(startTimeString);
		pushStartTimeText.setVisibility(View.VISIBLE);
		
		String weightString = joinWithSeparator(pushWeightLabel, userMsg.getUm_pushweight() + "斤");
		pushWeightText.setText(weightString);
		pushWeightText.setVisibility(View.VISIBLE);
	}

	@Click({R.id.btn_content, R.id.btn_date})
	public final void onDetailClick() {
		// The message is set as both request and response of a by-id handler that is posted
		// sticky, so a subscriber that registers after the post still receives it.
		RequestCallback byIdHandler = new UserMsgApi.UserMsgByIdHandler();
		byIdHandler.response = userMsg;
		byIdHandler.request = userMsg;
		EventBus.getDefault().postSticky(byIdHandler);
		UserMsgActivity_.intent(getContext()).setUmId(userMsg.getUm_id()).start();
	}
}
