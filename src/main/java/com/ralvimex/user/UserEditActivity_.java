/*
 * Subclass that sets up UserEditActivity in a fixed order. onCreate creates the photo adapter
 * while its own notifier is current, then sets the layout, whose notification runs onViewChanged.
 * onViewChanged finds the form's views, binds each section's click either to a named listener or
 * to an edit method on the activity, and builds the birthday and fish-age pickers. It then
 * configures the photo grid, registers on the EventBus, binds the current user and finally
 * attaches the project checkbox listeners. onActivityResult hands photos returned under request
 * code 2 to handlePhotoResult.
 */
package com.ralvimex.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.UserSession;
import com.photoselector.model.PhotoModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires UserEditActivity: views, clicks, the two pickers and the photo grid, then binds the
 * signed-in account.
 */
public final class UserEditActivity_ extends UserEditActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

	public static UserEditIntentBuilder createIntentBuilder(Context context) {
		return new UserEditIntentBuilder(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Built while this notifier is current, so the grid's item clicks are bound with the views.
		imageAdapter = GeneratedPhotoGridViewAdapter.create(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The previous notifier is restored before setContentView, which notifies this activity's
		// own notifier directly.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_user_edit);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * All three setContentView overloads notify, so onViewChanged runs whichever one is used.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first for every result, and only request code 2 gets the extra handling
		// below.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			// A cancelled pick, or a result with no data, passes null, so handlePhotoResult
			// receives null in those cases. The cast checks only that the extra is an ArrayList,
			// not the type of its items.
			handlePhotoResult(resultCode == Activity.RESULT_OK && data != null
					? (ArrayList<PhotoModel>) data.getSerializableExtra("photos") : null);
		}
	}

	/**
	 * A view id missing from the layout is skipped and simply gets no click listener.
	 */
	private void click(HasViews hasViews, int id, View.OnClickListener listener) {
		View view = hasViews.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	/** The photo grid is the view whose item clicks the photo adapter binds (u_images). */
	@Override
	public void onViewChanged(HasViews hasViews) {
		personalHeader = hasViews.findViewById(R.id.personalHeader);
		projectsLayout = (TextView) hasViews.findViewById(R.id.projectsLayout);
		companyLayout = hasViews.findViewById(R.id.companyLayout);
		personalSection = hasViews.findViewById(R.id.personalSection);
		nicknameView = (TextView) hasViews.findViewById(R.id.nicknameView);
		signView = (TextView) hasViews.findViewById(R.id.signView);
		idLabel = (TextView) hasViews.findViewById(R.id.idLabel);
		avatarView = (CircleImageView) hasViews.findViewById(R.id.avatarView);
		imageGrid = (NoScrollGridView) hasViews.findViewById(R.id.u_images);
		projectCheckBox1 = (CheckBox) hasViews.findViewById(R.id.projectCheckBox1);
		projectCheckBox2 = (CheckBox) hasViews.findViewById(R.id.projectCheckBox2);
		projectCheckBox3 = (CheckBox) hasViews.findViewById(R.id.projectCheckBox3);
		companyAddressView = (TextView) hasViews.findViewById(R.id.companyAddressView);
		routeView = (TextView) hasViews.findViewById(R.id.routeView);
		descView = (TextView) hasViews.findViewById(R.id.descView);
		ruleView = (TextView) hasViews.findViewById(R.id.ruleView);
		contactNameView = (TextView) hasViews.findViewById(R.id.contactNameView);
		contactPhonesView = (TextView) hasViews.findViewById(R.id.contactPhonesView);
		contactQqsView = (TextView) hasViews.findViewById(R.id.contactQqsView);
		genderView = (TextView) hasViews.findViewById(R.id.genderView);
		birthdayView = (TextView) hasViews.findViewById(R.id.birthdayView);
		fishAgeView = (TextView) hasViews.findViewById(R.id.fishAgeView);
		addressView = (TextView) hasViews.findViewById(R.id.addressView);
		phoneView = (TextView) hasViews.findViewById(R.id.phoneView);
		emailView = (TextView) hasViews.findViewById(R.id.emailView);
		qqView = (TextView) hasViews.findViewById(R.id.qqView);
		saveButton = hasViews.findViewById(R.id.saveButton);
		// Tapping the avatar goes to PickPhotoClickListener, which holds this activity.
		click(hasViews, R.id.avatarView, new PickPhotoClickListener(this));
		click(hasViews, R.id.backView, new UserEditBackClickListener(this));
		click(hasViews, R.id.saveButton, new SaveClickListener(this));
		click(hasViews, R.id.pickAddressView2, new AddressClickListener(this));
		click(hasViews, R.id.contactPhonesSection, new ContactPhoneClickListener(this));
		click(hasViews, R.id.contactQqsSection, new ContactQqClickListener(this));
		click(hasViews, R.id.nicknameSection, new NicknameClickListener(this));
		click(hasViews, R.id.phoneSection, new PhoneClickListener(this));
		click(hasViews, R.id.birthdaySection, new BirthdayClickListener(this));
		click(hasViews, R.id.fishAgeSection, new FishAgeClickListener(this));
		// From here on, anonymous listeners capture this activity and call its method directly on
		// click, instead of using a named listener class.
		click(hasViews, R.id.pickAddressView, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickLocation();
			}
		});
		click(hasViews, R.id.signContainer, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editSign();
			}
		});
		click(hasViews, R.id.routeSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editRoute();
			}
		});
		click(hasViews, R.id.descSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editIntro();
			}
		});
		click(hasViews, R.id.ruleSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editRules();
			}
		});
		click(hasViews, R.id.contactNameSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editContactName();
			}
		});
		click(hasViews, R.id.emailSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editEmail();
			}
		});
		click(hasViews, R.id.qqSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editQq();
			}
		});
		click(hasViews, R.id.genderSection, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showGenderDialog();
			}
		});
		// Runs after all view lookups and click bindings above.
		initBaseViews();
		birthdayPicker = new TimePopupWindow(this);
		// Picked times reach the activity through TimeSelectListener, which holds it.
		birthdayPicker.setOnTimeSelectListener(new TimeSelectListener(this));
		// Example: the loop appends "1" through "50", fifty options. They must be in the list
		// before setPicker below receives it.
		for (int age = 1; age <= 50; age++) {
			fishAgeOptions.add(String.valueOf(age));
		}
		fishAgePicker = new OptionsPopupWindow(this);
		fishAgePicker.setPicker(fishAgeOptions);
		// Picked options reach the activity through OptionsSelectListener, which holds it.
		fishAgePicker.setOnOptionsSelectListener(new OptionsSelectListener(this));
		// The grid is editable and capped at 9 photos; the adapter's EventBus registration and
		// settings are done before it is set on the grid.
		imageAdapter.setEditable(true);
		imageAdapter.setMaxCount(9);
		imageAdapter.registerEventBus();
		imageGrid.setAdapter(imageAdapter);
		EventBusHelper.register(this);
		// Binding runs only after every view, picker and the adapter above are set up, and before
		// the checkbox listeners are attached.
		bindUser(UserSession.getCurrentUser());
		// Bound after the account, so only the owner's own ticks mark the form modified.
		projectCheckBox1.setOnCheckedChangeListener(new UserEditFirstToggleListener(this));
		// The second and third project checkboxes get their own listeners, attached after the user
		// is bound like the first.
		projectCheckBox2.setOnCheckedChangeListener(new UserEditSecondToggleListener(this));
		projectCheckBox3.setOnCheckedChangeListener(new UserEditThirdToggleListener(this));
	}

	public static final class UserEditIntentBuilder extends ActivityIntentBuilder<UserEditIntentBuilder> {

		public UserEditIntentBuilder(Context context) {
			super(context, UserEditActivity_.class);
		}

		@Override
		public void startForResult(int requestCode) {
			// An Activity gets a result. Any other context on API 16 or later starts with
			// lastOptions, older ones without them, and in both cases the request code is lost.
			if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				context.startActivity(intent, lastOptions);
			} else {
				context.startActivity(intent);
			}
		}
	}
}
