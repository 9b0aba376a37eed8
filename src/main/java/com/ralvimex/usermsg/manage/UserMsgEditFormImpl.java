/*
 * Concrete edit form that loads the base class's resources in its constructor and wires its views
 * once the layout is announced. The constructor reads the labels, separator and project names,
 * creates the photo adapter and registers with the current view-change notifier. onViewChanged
 * later finds each view by id, sets up the editable photo grid and hides every field. Only if
 * userMsg is already set does it then fill and show the fields, so the message must be assigned
 * before the views are announced or the form stays blank.
 */
package com.ralvimex.usermsg.manage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltadex.entity.UserMsg;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.lib.view.NoScrollGridView;

import java.util.Date;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserMsgEditFormImpl extends UserMsgEditForm implements OnViewChangedListener {
  private Context context;

  UserMsgEditFormImpl(Context context) {
    this.context = context;
    // Registers with whichever notifier is current at construction; onViewChanged runs only when
    // that notifier announces the views.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Initialize resources
    Resources resources_ = this.context.getResources();
    pushWeightLabel = resources_.getString(R.string.pushweight);
    separator = resources_.getString(R.string.semicolon);
    pushTimeLabel = resources_.getString(R.string.pushtime);
    projectNames = resources_.getStringArray(R.array.projects);
    // The adapter must exist before onViewChanged attaches it to the grid.
    photoAdapter = GeneratedPhotoGridViewAdapter.create(this.context);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    pushWeightText = (TextView) hasViews.findViewById(R.id.um_pushweight);
    projectStartText = (TextView) hasViews.findViewById(R.id.um_projectstarttime);
    stockInput = (EditText) hasViews.findViewById(R.id.um_pullstock);
    starfishNumInput = (EditText) hasViews.findViewById(R.id.um_pullstarfishnum);
    backDescText = (TextView) hasViews.findViewById(R.id.um_backdesc);
    pushDateText = (TextView) hasViews.findViewById(R.id.um_pushdate);
    pushStartTimeText = (TextView) hasViews.findViewById(R.id.um_pushstarttime);
    pushTypeText = (TextView) hasViews.findViewById(R.id.um_pushtype);
    championStockInput = (EditText) hasViews.findViewById(R.id.um_pullchampionstock);
    pushTimeText = (TextView) hasViews.findViewById(R.id.um_pushtime);
    imageGrid = (NoScrollGridView) hasViews.findViewById(R.id.um_backimages);
    locationText = (TextView) hasViews.findViewById(R.id.um_location);
    // The grid accepts edits and allows at most six photos.
    photoAdapter.setEditable(true);
    photoAdapter.setMaxCount(6);
    imageGrid.setAdapter(photoAdapter);
    // Every field is hidden first, so a form with no message shows no field at all.
    pushDateText.setVisibility(View.INVISIBLE);
    pushTimeText.setVisibility(View.INVISIBLE);
    locationText.setVisibility(View.INVISIBLE);
    pushTypeText.setVisibility(View.INVISIBLE);
    pushStartTimeText.setVisibility(View.INVISIBLE);
    projectStartText.setVisibility(View.INVISIBLE);
    pushWeightText.setVisibility(View.INVISIBLE);
    stockInput.setVisibility(View.INVISIBLE);
    championStockInput.setVisibility(View.INVISIBLE);
    starfishNumInput.setVisibility(View.INVISIBLE);
    backDescText.setVisibility(View.INVISIBLE);
    imageGrid.setVisibility(View.INVISIBLE);
    if (userMsg!=null) {
      UserMsg userMsg = this.userMsg;
      String startTime = userMsg.getUm_pushstarttime();
      // The push start time is parsed once and shown as a short date in one field and a time of
      // day in another.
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
      String projectName;
      // Codes "1", "2" and "3" pick the first three names. Any other value, including null, falls
      // back to the fourth entry, so the projects array needs at least four items.
      if ("1".equals(projectString)) {
        projectName = projectNames[0];
      } else if ("2".equals(projectString)) {
        projectName = projectNames[1];
      } else if ("3".equals(projectString)) {
        projectName = projectNames[2];
      } else {
        projectName = projectNames[3];
      }
      projectStartText.setText(super.joinWithSeparator(projectName, startEndTime));
      projectStartText.setVisibility(View.VISIBLE);
      // Builds the push label, then the separator, then the raw start string formatted as a date
      // or a time.
      String startTimeString = super.joinWithSeparator(pushTimeLabel, DateUtils.formatDateOrTime(startTime));
      pushStartTimeText.setText(startTimeString);
      pushStartTimeText.setVisibility(View.VISIBLE);
      // The weight gets the unit character 斤 appended; a null weight prints as "null斤".
      String weightString = super.joinWithSeparator(pushWeightLabel, userMsg.getUm_pushweight() + "斤");
      pushWeightText.setText(weightString);
      pushWeightText.setVisibility(View.VISIBLE);
      // Only state "3" copies the stock counts, the description and the back images into the
      // inputs. For other states the inputs are left as they are but are still shown below.
      if ("3".equals(userMsg.getUm_state())) {
        String um_pullstock = userMsg.getUm_pullstock();
        stockInput.setText(um_pullstock);
        String um_pullchampionstock = userMsg.getUm_pullchampionstock();
        championStockInput.setText(um_pullchampionstock);
        String um_pullstarfishnum = userMsg.getUm_pullstarfishnum();
        starfishNumInput.setText(um_pullstarfishnum);
        String um_backdesc = userMsg.getUm_backdesc();
        backDescText.setText(um_backdesc);
        super.bindImages(userMsg);
      }
      // These inputs become visible for every message, whatever its state.
      stockInput.setVisibility(View.VISIBLE);
      championStockInput.setVisibility(View.VISIBLE);
      starfishNumInput.setVisibility(View.VISIBLE);
      backDescText.setVisibility(View.VISIBLE);
      imageGrid.setVisibility(View.VISIBLE);
    }
  }
}
