/*
 * Lets a user edit a profile held in one User object. bindUser fills the views from that object,
 * showing the company sections for type "4" accounts and the personal section for all others. Tap
 * handlers open text editors, pickers, dialogs and a photo picker, and their results write back
 * into the views and set modified. saveUser checks the input, copies the views back into the same
 * User and posts it. Upload progress, location and save replies arrive through the onEvent
 * overloads. bindUser must run before any handler that reads user.
 */
package com.ralvimex.user;

import com.ralvimex.network.ApiClient;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.seltadex.entity.User;
import com.ralvimex.activity.EditTextActivity_;
import com.ralvimex.api.LocationCallback;
import com.ralvimex.api.DownloadApi.StringListCallback;
import com.ralvimex.api.UserApi.UserCodeCallback;
import com.ralvimex.api.UserApi.UserProfileCallback;
import com.ralvimex.bean.Progress;
import com.ralvimex.bean.Result;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.app.AppContext;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.DateUtils;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.NumberUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.lib.view.NoScrollGridView;
import com.ralvimex.lib.view.PhotoGridViewAdapter;
import com.ralvimex.util.AlertHelper;
import com.ralvimex.util.FileTransfer;
import com.ralvimex.util.ImageLoaderHelper;
import com.ralvimex.util.RequestManager;
import com.ralvimex.util.UserCache;
import com.ralvimex.util.UserSession;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_user_edit)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class UserEditActivity extends BaseActivity {
	@ViewById
	View personalHeader;
	
	@ViewById
	TextView projectsLayout;
	
	@ViewById
	View companyLayout, personalSection;
		
	@ViewById
	TextView nicknameView, signView, idLabel;
	
	@ViewById
	CircleImageView avatarView;
	
	@ViewById
	NoScrollGridView imageGrid;
	
	@Bean
	PhotoGridViewAdapter imageAdapter;
	
	//水钓项目管理
	@ViewById
	CheckBox projectCheckBox1, projectCheckBox2, projectCheckBox3;
	
	//钓场信息和推荐
	@ViewById
	TextView companyAddressView, routeView, descView, ruleView;
	
	//钓场联系人信息
	@ViewById
	TextView contactNameView, contactPhonesView, contactQqsView;
	
	//个人资料
	@ViewById
	TextView genderView, birthdayView, fishAgeView, addressView, phoneView, emailView, qqView;
	
	User user;
	
	// Set by every edit path. saveUser refuses to post while it is false, and onBackPressed asks
	// for confirmation while it is true.
	boolean modified;
	
	@ViewById
	View saveButton;
	
	// If these listeners are already attached when bindUser runs, its setChecked calls also set
	// this flag.
	@CheckedChange({ R.id.projectCheckBox1, R.id.projectCheckBox2, R.id.projectCheckBox3 })
	public final void markModified() {
		modified = true;
	}
	
	// Keeps the object for the handlers and for saveUser, which writes into the same instance. For
	// non-"4" users, birthdayPicker and fishAgePicker must already be assigned.
	public final void bindUser(User user) {
		this.user = user;
		String userType = user.getU_type();
		if ("4".equals(userType)) {
			//单位用户
			companyLayout.setVisibility(View.VISIBLE);
			projectsLayout.setVisibility(View.VISIBLE);
			
			String projects = user.getU_projects();
			if (!StringUtils.isEmpty(projects)) {
				// Tests for each digit as a substring. For example, "1,3" checks boxes 1 and 3 and
				// leaves box 2 as it is.
				if (projects.contains("1"))
					projectCheckBox1.setChecked(true);
				if (projects.contains("2"))
					projectCheckBox2.setChecked(true);
				if (projects.contains("3"))
					projectCheckBox3.setChecked(true);
			}
			
			String address = user.getU_address();
			companyAddressView.setText(address);
			
			String route = user.getU_route();
			routeView.setText(route);
			
			String desc = user.getU_desc();
			descView.setText(desc);
			
			String rule = user.getU_rule();
			ruleView.setText(rule);
			
			String contactName = user.getU_contactname();
			contactNameView.setText(contactName);
			
			String contactPhones = user.getU_phones();
			contactPhonesView.setText(contactPhones);
			
			String contactQqs = user.getU_qqs();
			contactQqsView.setText(contactQqs);
		} else {
			//普通用户
			idLabel.setText("江湖绰号");
			
			personalHeader.setVisibility(View.VISIBLE);
			
			personalSection.setVisibility(View.VISIBLE);
			projectsLayout.setVisibility(View.INVISIBLE);
			
			String sign = user.getU_signname();
			signView.setText(sign);
			
			String sex = user.getU_sex();
			if ("1".equals(sex)) {
				genderView.setText("男");
			} else {
				genderView.setText("女");
			}
			
			String birthday = user.getU_birthday();
			// With an empty birthday the picker, the text and the hint are all left unset.
			if (!StringUtils.isEmpty(birthday)) {
				Date date = DateUtils.parseDate(birthday);
				String chineseDate = DateUtils.formatChineseDate(date);
				birthdayPicker.setTime(date);
				birthdayView.setText(chineseDate);
				// the hint keeps the raw value that is saved back to the user
				birthdayView.setHint(birthday);
			}
			
			String fishage = user.getU_fishage();
			// The picker position is one less than the stored number. For example, "3" selects
			// position 2.
			int index = NumberUtils.toInt(fishage);
			fishAgePicker.setSelectOptions(index - 1);
			fishAgeView.setText(fishage);
			
			String address = user.getU_address();
			addressView.setText(address);
			
			String phone = user.getU_phone();
			phoneView.setText(phone);
			
			String email = user.getU_email();
			emailView.setText(email);
			
			String qq = user.getU_qq();
			qqView.setText(qq);
		}
		
		String nickname = user.getU_name();
		if (!StringUtils.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		}
		
		// The stored icon is a relative path and is turned into a full URL for loading.
		String imagePath = ImageUtils.toAbsoluteUrl(user.getU_icon());
		ImageLoaderHelper.displayPhoto(imagePath, avatarView);
		String images = user.getU_images();
		if (!StringUtils.isEmpty(images)) {
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
			
			// Empty pieces are skipped: "a.jpg,,b.jpg" gives two photos. The adapter is replaced
			// only when at least one path remains.
			String[] strings = images.split(",");
			for (String path : strings) {
				if (!StringUtils.isEmpty(path)) {
					PhotoModel photo = new PhotoModel();
					photo.setHost(ApiClient.HOST);
					photo.setOriginalPath(path);
					photos.add(photo);
				}
			}
			
			if (!photos.isEmpty()) {
				imageAdapter.clearPhotos();
				imageAdapter.addPhotos(photos);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	// Both pickers are dereferenced in bindUser and in the show handlers, so they must be assigned
	// before either runs.
	TimePopupWindow birthdayPicker;
	OptionsPopupWindow fishAgePicker;
	
	// OptionsSelectListener reads the chosen text from this list by wheel index.
	ArrayList<String> fishAgeOptions = new ArrayList<String>();
	
	// Request code 2 matches pickPhoto. Only the first photo is used. It is downsampled with a 512
	// limit, rotated by its EXIF angle, saved to the cache directory and previewed from that local
	// file. The picked source file is then deleted, and the saved copy is uploaded. Progress and
	// the server path come back through onEvent(StringListCallback).
	@OnActivityResult(2)
	public final void handlePhotoResult(@OnActivityResult.Extra ArrayList<PhotoModel> photos) {
		if (photos != null && !photos.isEmpty()) {
			PhotoModel photo = photos.get(0);
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(photo.getOriginalPath(), 512);
			
			int angle = ImageUtils.getExifRotation(photo.getOriginalPath());
			if (angle != 0) {
				bitmap = ImageUtils.rotateBitmap(bitmap, angle);
			}
			
			String imagePath = ImageUtils.saveBitmap(bitmap, AppContext.getCacheDir());
			ImageLoaderHelper.displayPhoto("file://" + imagePath, avatarView);
			
			// The preview loads from the saved file path, not from this bitmap, so the bitmap can
			// be recycled here.
			bitmap.recycle();
			
			File file = new File(photo.getOriginalPath());
			file.delete();
			
			FileTransfer.uploadFile(new File(imagePath), this);
		}
	}
	
	@Click(R.id.avatarView)
	public final void pickPhoto() {
		// The extras ask for a single photo, flagged as a head image. The result returns under
		// request code 2.
		Intent intent = new Intent();
		intent.putExtra("limit", 1);
		intent.putExtra("head", true);
		intent.setClass(this, PhotoSelectorActivity.class);
		
		startActivityForResult(intent, 2);
	}
	
	@Click(R.id.backView)
	public final void onBackClick() {
		onBackPressed();
	}
	
	@Click(R.id.saveButton)
	public final void saveUser() {
		// Disabling the button blocks repeated taps. Each early return re-enables it, and so does
		// onEvent(UserCodeCallback) once the server replies.
		saveButton.setClickable(false);
		if (!modified) {
			SVProgressHUD.showErrorWithStatus(this, "没有任何修改！");
			saveButton.setClickable(true);
			return;
		}
		
		// Checks run in order and only the first failure is shown. An empty nickname is checked
		// first, then sensitive words, then, for type "4" accounts only, an empty photo list.
		SVProgressHUD.showWithMaskType(this, SVProgressHUDMaskType.Black);
		boolean hasError = false;
		
		//判断昵称
		String nickname = nicknameView.getText().toString();
		if (StringUtils.isEmpty(nickname)) {
			hasError = true;
			SVProgressHUD.showErrorWithStatus(this, "昵称不能为空！", SVProgressHUDMaskType.GradientCancel);
		} else if (StringUtils.containsSensitiveWord(this, nickname)) {
			hasError = true;
			SVProgressHUD.showErrorWithStatus(this, "昵称中含有敏感字符！", SVProgressHUDMaskType.GradientCancel);
		} else if (StringUtils.isEmpty(imageAdapter.getPhotoPaths())) {
			if ("4".equals(user.getU_type())) {
				hasError = true;
				SVProgressHUD.showErrorWithStatus(this, "添加几张图片吧！", SVProgressHUDMaskType.GradientCancel);
			}
		}
		
		if (hasError) {
			saveButton.setClickable(true);
			return;
		}
		
		user.setU_name(nicknameView.getText().toString());
	
		String userType = user.getU_type();
		if ("4".equals(userType)) {
			// For example, boxes 1 and 2 give "1,2,", which is trimmed to "1,2". Box 3 alone gives
			// "3", and no boxes give "".
			String projects = "";
			if (projectCheckBox1.isChecked()) {
				projects += "1,";
			}
			if (projectCheckBox2.isChecked()) {
				projects += "2,";
			}
			if (projectCheckBox3.isChecked()) {
				projects += "3";
			}
			
			if (projects.endsWith(",")) {
				int length = projects.length();
				projects = projects.substring(0, length - 1);
			}
			user.setU_projects(projects);
			user.setU_address(companyAddressView.getText().toString());
			user.setU_route(routeView.getText().toString());
			user.setU_desc(descView.getText().toString());
			user.setU_rule(ruleView.getText().toString());
			user.setU_contactname(contactNameView.getText().toString());
			user.setU_phones(contactPhonesView.getText().toString());
			user.setU_qqs(contactQqsView.getText().toString());
		} else {
			user.setU_signname(signView.getText().toString());
			
			String gender = genderView.getText().toString();
			// Any text other than "男" is saved as "2".
			if ("男".equals(gender)) {
				user.setU_sex("1");
			} else {
				user.setU_sex("2");
			}
			// Reads the hint, which bindUser or TimeSelectListener filled with the raw date value.
			user.setU_birthday(birthdayView.getHint().toString());
			user.setU_fishage(fishAgeView.getText().toString());
			user.setU_address(addressView.getText().toString());
			user.setU_phone(phoneView.getText().toString());
			user.setU_email(emailView.getText().toString());
			user.setU_qq(qqView.getText().toString());
		}
		user.setU_images(imageAdapter.getPhotoPaths());
		
		// The id is taken from the session rather than from the bound object. The reply arrives as
		// a UserCodeCallback event.
		String userId = UserSession.getSessionUserId();
		user.setU_id(userId);
		
		user.setU_req_type("4");
		RequestManager.postJsonWithCallback(ApiClient.HOST + "/api/security", user, new UserCodeCallback());
	}
	
	@Click(R.id.pickAddressView)
	public final void pickLocation() {
		String address = user.getU_address();
		String lat = user.getU_lat();
		String lng = user.getU_lng();
		
		UserAddressEditActivity_.intent(this)
			.editMode(true)
			.address(address)
			.lat(lat)
			.lng(lng)
			.startForResult(4);
	}
	
	@Click(R.id.signContainer)
	public final void editSign() {
		editIndex = 0;
		
		String sign = signView.getText().toString();
		EditTextActivity_.intent(this)
			.title("签名")
			.maxLength(100)
			.hint("请输入签名")
			.text(sign)
			.startForResult(8);
	}
	
	@Click(R.id.routeSection)
	public final void editRoute() {
		editIndex = 1;
		
		String route = routeView.getText().toString();
		EditTextActivity_.intent(this)
			.title("路线")
			.maxLength(500)
			.hint("请输入钓场路线")
			.text(route)
			.startForResult(8);
	}
	
	@Click(R.id.descSection)
	public final void editIntro() {
		editIndex = 2;
		
		String desc = descView.getText().toString();
		EditTextActivity_.intent(this)
			.title("简介")
			.maxLength(500)
			.hint("请输入钓场简介")
			.text(desc)
			.startForResult(8);
	}
	
	@Click(R.id.ruleSection)
	public final void editRules() {
		editIndex = 3;
		
		String rule = ruleView.getText().toString();
		EditTextActivity_.intent(this)
			.title("规则")
			.maxLength(500)
			.hint("请输入钓场规则")
			.text(rule)
			.startForResult(8);
	}
	
	@Click(R.id.contactNameSection)
	public final void editContactName() {
		editIndex = 4;
		
		String name = contactNameView.getText().toString();
		EditTextActivity_.intent(this)
			.title("联系人")
			.maxLength(200)
			.hint("请输入钓场联系人")
			.text(name)
			.startForResult(8);
	}
	
	@Click(R.id.contactPhonesSection)
	public final void editContactPhones() {
		editIndex = 5;
		
		String phones = contactPhonesView.getText().toString();
		EditTextActivity_.intent(this)
			.title("联系电话")
			.maxLength(200)
			.hint("请输入钓场联系电话多个用逗号分隔")
			.text(phones)
			.startForResult(8);
	}
	
	@Click(R.id.contactQqsSection)
	public final void editContactQqs() {
		editIndex = 6;
		
		String qqs = contactQqsView.getText().toString();
		EditTextActivity_.intent(this)
			.title("联系QQ")
			.maxLength(200)
			.hint("请输入钓场联系qq多个用逗号分隔")
			.text(qqs)
			.startForResult(8);
	}
	
	@Click(R.id.pickAddressView2)
	public final void editAddress() {
		editIndex = 7;
		
		String address = addressView.getText().toString();
		EditTextActivity_.intent(this)
			.title("所在地")
			.maxLength(200)
			.hint("请输入所在地")
			.text(address)
			.startForResult(8);
	}
	
	// -1 means no text edit is pending. Values 0 to 11 index the fields array in onActivityResult.
	int editIndex = -1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The adapter sees every result first, whatever the request code.
		imageAdapter.handleActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			// For request codes 0 and 1 this only sets modified.
			if (requestCode == 1 || requestCode == 0) {
				modified = true;
			}
			// The text editor hands back "text" for the field that editIndex names.
			if (requestCode == 8 && data != null && editIndex >= 0) {
				// The array order must match the editIndex values set by the edit methods. For
				// example, editNickname sets 8, which selects nicknameView. Resetting to -1 stops
				// a later result from overwriting a field.
				TextView[] fields = { signView, routeView, descView, ruleView, contactNameView, contactPhonesView,
						contactQqsView, addressView, nicknameView, phoneView, emailView, qqView };
				fields[editIndex].setText(data.getStringExtra("text"));
				editIndex = -1;
				modified = true;
			}
			// The address picker hands back the address and its point.
			if (requestCode == 4 && data != null) {
				companyAddressView.setText(data.getStringExtra("address"));
				user.setU_city(data.getStringExtra("city"));
				user.setU_lat(data.getStringExtra("lat"));
				user.setU_lng(data.getStringExtra("lng"));
				modified = true;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// An open alert is closed first. With unsaved changes, the only action button is at
		// position 0 and leaves the screen; the cancel button keeps the user here.
		if (AlertHelper.isAlertShowing(this)) {
			AlertHelper.dismissAlert(this);
		} else if (modified) {
			AlertHelper.showAlert("提示", "有修改还没有保存，确定要返回吗？", "取消", new String[] { "确定" }, null, this, AlertView.Style.Alert,
					new OnItemClickListener() {
						@Override
						public void onItemClick(Object obj, int position) {
							if (position == 0) {
								UserEditActivity.super.onBackPressed();
							}
						}
					}).show();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops event delivery to this activity and to the photo adapter once the activity is
		// destroyed.
		EventBus.getDefault().unregister(this);
		imageAdapter.unregisterEventBus();
	}
	
	public void onEvent(StringListCallback event) {
		// Only events that match this activity are handled. One event can carry several of the
		// flags below, and each is handled in turn.
		if (event.matches(this)) {
			if (event.cancelled) {
				SVProgressHUD.showWithProgress(this, "进度 0%", SVProgressHUDMaskType.Black);
			}
			if (event.hasProgress) {
				Progress progress = event.request;
				// The 100L makes the product long, so a large current value cannot overflow int.
				// For example, 30 of 120 gives 100 * 30 / 120 = 25.
				long percent = 100L * progress.getCurrent() / progress.getTotal();
				
				SVProgressHUD.getProgressBar(this).setProgress((int) percent);
				SVProgressHUD.setText(this, "进度 " + percent + "%");
			}
			if (event.hasResult) {
				modified = true;
				SVProgressHUD.getInstance(this).dismiss();
				SVProgressHUD.getProgressBar(this).setProgress(0);
				
				// The first returned path becomes the new icon and is sent with the next save.
				String imagePath = event.response.get(0);
				user.setU_icon(imagePath);
				ImageLoaderHelper.displayPhoto(ImageUtils.toAbsoluteUrl(imagePath), avatarView);
			}
			if (event.hasError) {
				SVProgressHUD.getInstance(this).dismiss();
				SVProgressHUD.getProgressBar(this).setProgress(0);
				SVProgressHUD.showErrorWithStatus(this, "上传失败！", SVProgressHUDMaskType.GradientCancel);
				
				// On failure the avatar reverts to the icon still stored in user.
				String imagePath = ImageUtils.toAbsoluteUrl(user.getU_icon());
				ImageLoaderHelper.displayPhoto(imagePath, avatarView);
			}
		}
	}
	
	public void onEvent(LocationCallback event) {
		// A successful location fills in province, area and city on the user that saveUser posts.
		if (event.matches(this) && !event.isFailed()) {
			AMapLocation location = event.response;
			user.setU_province(location.getProvince());
			user.setU_area(location.getDistrict());
			user.setU_city(location.getCity());
		}
	}
	
	public void onEvent(UserCodeCallback event) {
		// The button and the HUD are reset on every reply, so the user can retry after any
		// failure.
		saveButton.setClickable(true);
		SVProgressHUD.getInstance(this).dismiss();
		if (!event.isFailed()) {
			Result result = event.response;
			String state = result.getState();
			// State "1" means success. The cache and the database take the edited user, a profile
			// event is posted with it as both request and response, and the screen closes. State
			// "2" means the name is taken, and any other state gets a generic message.
			if ("1".equals(state)) {
				UserCache.userStore.replaceUser(user);
				UserCache.saveUserToDb(user);
				
				UserProfileCallback callback = new UserProfileCallback();
				callback.request = user;
				callback.response = user;
				EventBus.getDefault().post(callback);
				
				SVProgressHUD.showSuccessWithStatus(this, "保存成功！");
				this.finish();
			} else if ("2".equals(state)) {
				SVProgressHUD.showErrorWithStatus(this, "用户名已存在！", SVProgressHUDMaskType.GradientCancel);
			} else {
				SVProgressHUD.showErrorWithStatus(this, "未知错误，请联系客服！", SVProgressHUDMaskType.GradientCancel);
			}
		} else {
			SVProgressHUD.showErrorWithStatus(this, event.errorMessage, SVProgressHUDMaskType.GradientCancel);
		}
	}
	
	@Click(R.id.nicknameSection)
	public final void editNickname() {
		editIndex = 8;
		String nickname = nicknameView.getText().toString().trim();
		EditTextActivity_.intent(this)
			.title("昵称")
			.maxLength(50)
			.hint("请输入昵称")
			.text(nickname)
			.startForResult(8);
	}
	
	@Click(R.id.phoneSection)
	public final void editPhone() {
		// The check uses the session user's type, not the bound user. Type "2" accounts cannot
		// edit the phone. Slot 9 is phoneView.
		String userType = UserSession.getCurrentUser().getU_type();
		if ("2".equals(userType)) {
			SVProgressHUD.showErrorWithStatus(this, "注册账号无法修改！");
			return;
		}
		
		editIndex = 9;
		String phone = phoneView.getText().toString();
		EditTextActivity_.intent(this)
			.title("电话")
			.maxLength(100)
			.hint("请输入电话号或手机号")
			.text(phone)
			.startForResult(8);
	}
	
	@Click(R.id.emailSection)
	public final void editEmail() {
		// Type "1" accounts cannot edit the email. Slot 10 is emailView.
		String userType = UserSession.getCurrentUser().getU_type();
		if ("1".equals(userType)) {
			SVProgressHUD.showErrorWithStatus(this, "注册账号无法修改！");
			return;
		}
		
		editIndex = 10;
		String email = emailView.getText().toString();
		EditTextActivity_.intent(this)
			.title("邮箱")
			.maxLength(100)
			.hint("请输入邮箱地址")
			.text(email)
			.startForResult(8);
	}
	
	@Click(R.id.qqSection)
	public final void editQq() {
		// Slot 11 is qqView.
		editIndex = 11;
		String qq = qqView.getText().toString();
		EditTextActivity_.intent(this)
			.title("QQ")
			.maxLength(100)
			.hint("请输入QQ号")
			.text(qq)
			.startForResult(8);
	}
	
	@Click(R.id.birthdaySection)
	public final void showBirthdayPicker() {
		// The picker opens at the birthday stored in user, not the hint, so a date picked earlier
		// but not yet saved is not its starting point.
		Date date = DateUtils.parseDate(user.getU_birthday());
		birthdayPicker.showAtLocation(birthdayView, Gravity.BOTTOM, 0, 0, date);
	}
	
	@Click(R.id.fishAgeSection)
	public final void showFishAgePicker() {
		fishAgePicker.showAtLocation(fishAgeView, Gravity.BOTTOM, 0, 0);
	}
	
	@Click(R.id.genderSection)
	public final void showGenderDialog() {
		// Position 0 selects "男" and any other position "女". modified is set even when the same
		// gender is chosen again.
		AlertHelper.showAlert("性别", null, null, null, new String[] { "男", "女" }, this, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object obj, int position) {
				modified = true;
				if (position == 0) {
					genderView.setText("男");
				} else {
					genderView.setText("女");
				}
			}
		}).setCancelable(true).show();
	}
	
}
