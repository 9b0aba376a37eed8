/*
 * Checks ScoreHelper's seven-day rule on an in-memory greenDAO session. A link id with no Score
 * row is due, recording a score makes it not due, and moving the stored score time back decides
 * when it becomes due again.
 */
package com.ralvimex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.greenrobot.dao.DaoMaster;
import de.greenrobot.dao.Score;
import de.greenrobot.dao.ScoreDao;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreHelperTest {

    @Test
    public void scoreIsDueAgainAfterSevenDays() {
        DbHolder.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(
                RuntimeEnvironment.getApplication(), null, null).getWritableDatabase()).newSession();
        ScoreDao dao = DbHolder.daoSession.getScoreDao();

        assertTrue(ScoreHelper.isScoreDue("F"));
        ScoreHelper.recordScore("F");
        assertFalse(ScoreHelper.isScoreDue("F"));
        assertTrue(ScoreHelper.isScoreDue("G"));

        Score score = dao.queryBuilder().where(ScoreDao.Properties.U_linkid.eq("F")).unique();
        // Six days and one minute ago is still inside seven days, so not due.
        score.setScore_time(new Date(System.currentTimeMillis() - 6 * 86400000L - 60000));
        dao.update(score);
        assertFalse(ScoreHelper.isScoreDue("F"));
        // Exactly seven days ago is due again.
        score.setScore_time(new Date(System.currentTimeMillis() - 7 * 86400000L));
        dao.update(score);
        assertTrue(ScoreHelper.isScoreDue("F"));

        ScoreHelper.recordScore("F");
        assertFalse(ScoreHelper.isScoreDue("F"));
        // Recording again updates the existing row instead of adding one.
        assertEquals(1, dao.count());
    }
}
