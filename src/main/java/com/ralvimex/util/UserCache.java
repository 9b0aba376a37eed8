/*
 * Holds the shared session preferences and the in-memory user store. It also writes users to the
 * greenDAO UserDb table, keyed by link id.
 */
package com.ralvimex.util;

import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.ralvimex.lib.prefs.AppPrefs;
import com.ralvimex.lib.util.StringUtils;
import com.ralvimex.data.UserStore;

import de.greenrobot.dao.DaoSession;
import de.greenrobot.dao.UserDb;
import de.greenrobot.dao.UserDbDao;

import java.util.List;

public final class UserCache {

	/**
	 * 会话存储器
	 */
	public volatile static AppPrefs sessionStore;
	/**
	 * 用于存储用户信息 缓存数据
	 */
	public volatile static UserStore userStore;


	/**
	 * 保存用户信息到本地数据库
	 */
	public static void saveUserToDb(User user) {
		// An existing row with the same u_linkid is updated, otherwise a new row is inserted, so
		// repeated saves of one user keep one row. greenDAO's unique() throws if several rows
		// match.
		DaoSession daoSession = DbHolder.daoSession;
		final UserDbDao userDbDao = daoSession.getUserDbDao();
		UserDb unique = userDbDao.queryBuilder()
				.where(UserDbDao.Properties.U_linkid.eq(user.getU_linkid()))
				.unique();
		if (unique == null) {
			unique = new UserDb();
		}
		unique.setU_id(user.getU_id());
		unique.setU_name(user.getU_name());
		unique.setU_icon(user.getU_icon());
		unique.setU_linkid(user.getU_linkid());
		// The whole User is also stored as JSON in content, which UserSession parses back to
		// rebuild the object.
		unique.setContent(JsonUtils.toJson(user));
		if (unique.getId() == null)
			userDbDao.insert(unique);
		else
			userDbDao.update(unique);
	}
	/**
	 * 用户是否关注
	 */
	public static boolean isUserConcerned(String linkId, boolean populate) {
		final UserStore store = userStore;
		// Linear scan of the concern list that stops at the first matching link id; an empty list
		// gives false.
		final List<UserConcern> userConcerns = store.getConcerns(populate);
		boolean isUserConcerned = false;
		for (UserConcern userConcern : userConcerns) {
			if (StringUtils.isEqual(userConcern.getU_linkid(), linkId)) {
				isUserConcerned = true;
				break;
			}
		}
		return isUserConcerned;
	}

}
