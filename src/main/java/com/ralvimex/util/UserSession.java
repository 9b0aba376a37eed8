/*
 * Manages the logged-in user's session. saveSession stores the id, link id and token in
 * preferences and the user in the local database, and getCurrentUser rebuilds the current user
 * from those stored ids. Lookup tries memory first, then the database, first by user id and, only
 * if that finds nothing, by link id. Whatever a database lookup returns is added to the in-memory
 * store.
 */
package com.ralvimex.util;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.seltadex.entity.User;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.lib.util.StringUtils;

import de.greenrobot.dao.DaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.UserDb;
import de.greenrobot.dao.UserDbDao;

import java.util.List;

/**
 * 用户会话处理工具类
 */
public final class UserSession {

	/**
	 * 用户未登陆，提示用户进入登陆界面
	 * 
	 * @param activity
	 *            所在的Activity
	 */
	public static void showLoginPrompt(Context activity) {
		// Any alert already tracked for this context is dismissed and replaced. The single item's
		// click goes to LoginPromptClickListener as position 0.
		AlertHelper.showAlert(null, "\n踏入江湖前\n请先进行注册登陆", "再看看",
				new String[] { "踏入江湖" }, null, activity, AlertView.Style.Alert,
				new LoginPromptClickListener(activity)).setCancelable(true)
				.show();
	}

	/**
	 * 判断是否可以获取已经保存的用户Id
	 * 
	 * @return boolean
	 */
	public static boolean isSessionStored() {
		AppPrefs store = UserCache.sessionStore;
		// Both ids must be present; a stored token is not checked here.
		return store.getUserId().exists() && store.getUserLinkId().exists();
	}

	/**
	 * 保存用户登录会话过程数据
	 * 
	 * @param user
	 *            成功登陆后的用户信息，启动客户端后默认情况下是未登陆用户
	 * @return boolean
	 */
	public static boolean saveSession(User user) {
		boolean saveSuccess = false;
		if (user != null) {
			String u_id = user.getU_id();
			String u_linkid = user.getU_linkid();
			String u_token = user.getU_token();
			// All three values must be non-empty. If any is missing, nothing is written and false
			// is returned, leaving preferences and database as they were.
			if (!StringUtils.isEmpty(u_id) && !StringUtils.isEmpty(u_linkid)
					&& !StringUtils.isEmpty(u_token)) {
				UserCache.sessionStore.edit().userIdField()
						.put(u_id).userLinkIdField().put(u_linkid)
						.userTokenField().put(u_token).apply();
				UserCache.saveUserToDb(user);
				saveSuccess = true;
			}
		}
		return saveSuccess;
	}

	/**
	 * 获取还保存的登陆用户Id
	 * 
	 * @return String
	 */
	public static String getSessionUserId() {
		return UserCache.sessionStore.getUserId().get();
	}

	/**
	 * 获取还保存的登陆用户linkId
	 * 
	 * @return String
	 */
	public static String getSessionLinkId() {
		return UserCache.sessionStore.getUserLinkId().get();
	}

	/**
	 * 获取当前登陆用户，未登陆默认返回：null
	 * 
	 * @return User
	 */
	public static User getCurrentUser() {

		/*
		 * 1. step 获取当前保存的用户id 2. step 由用户 id 依次从 缓存 和 本地数据库中获取用户信息
		 */
		AppPrefs store = UserCache.sessionStore;
		String saveUserId = store.getUserId().get();
		User user = null;
		// 内存缓存获取
		final List<User> fishingUsers = UserCache.userStore.users;
		// Memory lookup by user id. For example, stored id "7" matches a cached user whose u_id is
		// "7" without touching the database.
		for (User dbUser : fishingUsers) {
			if (StringUtils.isEqual(dbUser.getU_id(), saveUserId)) {
				user = dbUser;
				break;
			}
		}
		// Returns the cached user unchanged when one was found; otherwise it queries the database
		// by U_id.
		user = loadUserIfMissing(saveUserId, user, UserDbDao.Properties.U_id);
		if (user == null) {
			// 只有上一个方式无法获取 才用 saveUserLinkId
			String saveUserLinkId = store.getUserLinkId().get();
			for (User dbUser : UserCache.userStore.users) {
				if (StringUtils.isEqual(dbUser.getU_linkid(), saveUserLinkId)) {
					user = dbUser;
					break;
				}
			}

			user = loadUserIfMissing(saveUserLinkId, user, UserDbDao.Properties.U_linkid);
		}
		return user;
	}

	/**
	 * 缓存中没有用户时，按给定属性从本地数据库中获取数据
	 */
	private static User loadUserIfMissing(String saveUserId, User user, Property property) {
		// 没有缓存就需要在本地数据库中获取数据
		if (user == null) {
			DaoSession daoSession = DbHolder.daoSession;
			final UserDbDao userDbDao = daoSession.getUserDbDao();
			UserDb unique = null;
			if (!StringUtils.isEmpty(saveUserId))
				unique = userDbDao.queryBuilder()
						.where(property.eq(saveUserId))
						.unique();
			else {
				unique = null;
			}
			if (unique != null) {
				// The User is rebuilt from the JSON content saved by UserCache.saveUserToDb, not
				// from the separate name and icon columns.
				user = JsonUtils.parseObject(unique.getContent(), User.class);
			}

			UserCache.userStore.addUser(user);
		}
		return user;
	}

}
