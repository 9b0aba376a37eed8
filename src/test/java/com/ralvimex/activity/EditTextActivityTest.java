/*
 * Drives two small input screens through Robolectric. Each test builds the activity from its
 * generated intent builder, presses the save button and reads the result the activity sets. The
 * editor test checks that the text and hint arrive from the intent and that the saved text is cut
 * to the maximum length. The picker test checks that a time before the minimum is refused with a
 * message and that a later one is handed back.
 */
package com.ralvimex.activity;

import static com.ralvimex.usermsg.FeedTesting.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.ralvimex.fishingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The text editor and the date-and-time picker hand their value back. */
@RunWith(RobolectricTestRunner.class)
public class EditTextActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editorHandsBackTheText() {
        // maxLength(5) is what the last assertion rests on: the six-character input "周末必出竿啊" comes
        // back as its first five characters, "周末必出竿".
        EditTextActivity_ editor = Robolectric.buildActivity(EditTextActivity_.class, EditTextActivity_.intent(context)
                .title("签名").hint("请输入签名").maxLength(5).text("周末").get()).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.et_content);
        assertEquals("周末", input.getText().toString());
        assertEquals("请输入签名", input.getHint().toString());
        assertTrue(shows(editor, "签名"));
        input.setText("周末必出竿啊");
        editor.findViewById(R.id.btn_save).performClick();
        ShadowActivity result = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("周末必出竿", result.getResultIntent().getStringExtra("text"));
    }

    @Test
    public void pickerRefusesATimeBeforeTheMinimum() {
        PickDateTimeActivity_ picker = Robolectric.buildActivity(PickDateTimeActivity_.class, PickDateTimeActivity_.intent(context)
                .title("结束时间").currentTime("2016-04-10 08:00:00").minTime("2016-04-10 09:00:00").get()).setup().get();
        picker.findViewById(R.id.btn_save).performClick();
        // The refusal shows as the screen staying open: 08:00 is earlier than the 09:00 minimum,
        // so no result is set.
        assertFalse(picker.isFinishing());
        assertTrue(shows(picker, "不能早于2016-04-10 09:00:00"));

        // Moving the hour to 17 on the same date gives 17:00, past the minimum, so the second save
        // goes through and returns that time under "endTime".
        picker.timePicker.setCurrentHour(17);
        picker.findViewById(R.id.btn_save).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("2016-04-10 17:00:00", shadowOf(picker).getResultIntent().getStringExtra("endTime"));
    }
}
