/*
 * Fills a profile header's views from a User, with two display modes picked by u_type: type 4
 * shows ratings, route and distance, and any other type shows city, fishing age, gender, sign and
 * a possible VIP badge. bindUser first hides every view either mode toggles, so a rebind never
 * leaves the other mode's views showing, then sets name, avatar and background for both. Follows
 * and fans counts are written separately through setFollowCount as count results arrive; the
 * activity sets viewsReady and boundUser and reads pendingBind.
 */
package com.ralvimex.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltadex.entity.User;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.geo.DistanceFormatter;
import com.ralvimex.lib.util.ImageUtils;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

@EBean
public class UserInfoBinder {

	@RootContext
	Context context;

	@ViewById
	TextView nameText;

	@ViewById
	ImageView backgroundImage;

	@ViewById
	CircleImageView avatarImage;

	@ViewById
	View vipBadge;

	@ViewById
	View ratingLayout;

	@ViewById
	RatingBar ratingBar;

	@ViewById
	TextView environmentText;

	@ViewById
	TextView serviceText;

	@ViewById
	TextView priceText;

	@ViewById
	View cityLayout;

	@ViewById
	TextView cityText;

	@ViewById
	TextView fishageText;

	@ViewById
	View femaleIcon;

	@ViewById
	View maleIcon;

	@ViewById
	TextView fansText;

	@ViewById
	TextView rangeText;

	@ViewById
	TextView followsText;

	@ViewById
	View signLayout;

	@ViewById
	TextView routeText;

	@ViewById
	View ratingInfoLayout;

	@ViewById
	TextView signText;

	/**
	 * Set by the activity alongside viewsReady when a profile loads; not read within this class.
	 */
	User boundUser;
	boolean viewsReady = false;
	boolean pendingBind = false;

	/**
	 * Leaves fansText, fishageText and the texts inside the rating layouts untouched.
	 */
	final void hideAllViews() {
		vipBadge.setVisibility(View.GONE);
		ratingBar.setVisibility(View.GONE);
		ratingLayout.setVisibility(View.GONE);
		cityLayout.setVisibility(View.GONE);
		rangeText.setVisibility(View.GONE);
		followsText.setVisibility(View.GONE);
		ratingInfoLayout.setVisibility(View.GONE);
		signText.setVisibility(View.GONE);
		signLayout.setVisibility(View.GONE);
		femaleIcon.setVisibility(View.GONE);
		maleIcon.setVisibility(View.GONE);
	}

	/**
	 * 更新粉丝和关注数据。
	 * 
	 * @param count
	 *            粉丝或关注数。
	 * @param isFollow
	 *            <code>true</code>表示是用户的关注数，<code>false</code>表示是用户的粉丝数。
	 */
	public final void setFollowCount(int count, boolean isFollow) {
		String label = isFollow ? "关注" : "粉丝";
		// The follows count (isFollow true) goes into followsText and the fans count into
		// fansText.
		TextView textView = isFollow ? followsText : fansText;
		// e.g. count 12 with isFollow false writes the fans label followed by 12 into fansText.
		textView.setText(label + count);
	}

	final void bindUser(User user) {
		hideAllViews();

		if ("4".equals(user.getU_type())) {
			ratingBar.setVisibility(View.VISIBLE);
			ratingLayout.setVisibility(View.VISIBLE);
			rangeText.setVisibility(View.VISIBLE);
			ratingInfoLayout.setVisibility(View.VISIBLE);
			String rating = user.getU_total_star();

			float r = 0.0f;
			// A null or malformed star total throws here and falls back to 0 stars; the exception
			// is only printed.
			try {
				r = Float.parseFloat(rating);
			} catch (Exception e) {
				e.printStackTrace();
			}

			ratingBar.setRating(r);
			String environment = user.getU_environment_star();
			// Each sub-score shows 0 when empty, e.g. an empty service value reads as the service
			// label followed by 0.
			if (StringUtils.isEmpty(environment)) {
				environment = "0";
			}
			environmentText.setText("环境" + environment);

			String service = user.getU_service_star();
			if (StringUtils.isEmpty(service)) {
				service = "0";
			}
			serviceText.setText("服务" + service);
			String price = user.getU_price_star();
			if (StringUtils.isEmpty(price)) {
				price = "0";
			}
			priceText.setText("价格" + price);
			String route = user.getU_route();
			routeText.setText(route);

			// Starts from the server's u_range; the activity may later overwrite it with a
			// distance from the device location.
			String range = DistanceFormatter.formatDistance(user.getU_range());
			rangeText.setText(range);
		} else {
			signLayout.setVisibility(View.VISIBLE);
			cityLayout.setVisibility(View.VISIBLE);
			followsText.setVisibility(View.VISIBLE);
			signText.setVisibility(View.VISIBLE);

			String vipLevel = user.getU_total_star();
			// For other types the same star-total field acts as a VIP level, and only exactly "5"
			// shows the badge.
			if ("5".equals(vipLevel)) {
				vipBadge.setVisibility(View.VISIBLE);
			}

			String city = user.getU_city();
			// An empty city falls back to a fixed city name.
			if (StringUtils.isEmpty(city)) {
				cityText.setText("北京");
			} else {
				cityText.setText(city);
			}

			String age = user.getU_fishage();
			if (StringUtils.isEmpty(age)) {
				age = "0";
			}
			fishageText.setText("钓龄" + age + "年");

			String sex = user.getU_sex();
			// Only "1" counts as male; any other value, including null, shows the female icon.
			if ("1".equals(sex)) {
				maleIcon.setVisibility(View.VISIBLE);
			} else {
				femaleIcon.setVisibility(View.VISIBLE);
			}

			String sign = user.getU_signname();
			if (StringUtils.isEmpty(sign)) {
				// Hides the sign layout again, undoing the visibility set at the start of this
				// branch.
				signLayout.setVisibility(View.GONE);
			} else {
				signText.setText("签名：" + sign);
			}
		}

		String name = user.getU_name();
		nameText.setText(name);

		String avatarUrl = user.getU_icon();
		// The avatar is loaded on every bind, whether or not u_icon is empty.
		avatarUrl = ImageUtils.toAbsoluteUrl(avatarUrl);
		ImageLoaderHelper.displayPhoto(avatarUrl, avatarImage);

		String pictureUrl = user.getU_bgicon();
		String absolutePictureUrl = ImageUtils.toAbsoluteUrl(pictureUrl);
		// The check uses the raw value rather than the converted URL, so an empty background falls
		// back to a bundled picture chosen by type.
		if (!StringUtils.isEmpty(pictureUrl)) {
			ImageLoader.getInstance().displayImage(absolutePictureUrl, backgroundImage);
		} else {
			int pictureId = "4".equals(user.getU_type()) ? R.drawable.diaochang : R.drawable.profilebg;
			backgroundImage.setImageResource(pictureId);
		}
	}

}
