/*
 * Records per link id when a score was last taken, in the Score table, so isScoreDue can tell
 * whether a week has passed. recordScore upserts the row with the current time; isScoreDue is true
 * when there is no row or at least 7 days have passed, e.g. recorded today gives false, 7 days
 * later gives true again.
 */
package com.ralvimex.util;

import com.ralvimex.lib.util.DateUtils;

import de.greenrobot.dao.Score;
import de.greenrobot.dao.ScoreDao;

import java.util.Date;

public final class ScoreHelper {

    public static void recordScore(String u_linkid) {

        ScoreDao scoreDao = DbHolder.daoSession.getScoreDao();

        Score score = scoreDao
                .queryBuilder()
                .where(ScoreDao.Properties.U_linkid.eq(u_linkid))
                .unique();

        if (score == null) {
            score = new Score();
            score.setU_linkid(u_linkid);
        }

        score.setScore_time(new Date());

        if (score.getId() == null)
            scoreDao.insert(score);
        else
            scoreDao.update(score);
    }

    public static boolean isScoreDue(String u_linkid) {

        ScoreDao scoreDao = DbHolder.daoSession.getScoreDao();

        Score score = scoreDao.queryBuilder().where(ScoreDao.Properties.U_linkid.eq(u_linkid)).unique();

        return score == null || DateUtils.daysBetween(score.getScore_time(), DateUtils.now()) >= 7;
    }
}
