/*
 * Feedback form with a comment field and a contact field. Submitting builds a Feedback entity for
 * the session user with type "1", turns it into JSON with an added reqType key, and sends it
 * through ApiClient. FeedbackSuccessListener and FeedbackErrorListener route the reply back to
 * onSubmitSuccess or to the static network-error toast.
 */
package com.ralvimex.mine;

import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.seltadex.entity.Feedback;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;
import com.ralvimex.lib.util.AppUtils;
import com.ralvimex.lib.util.ToastUtils;
import com.ralvimex.network.ApiClient;
import com.ralvimex.util.UserSession;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_setting_feedback)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class FeedbackActivity
    extends BaseActivity
{
    @ViewById
    EditText commentEdit;

    @ViewById
    EditText contactEdit;

    protected static void showNetworkError()
    {
        com.ralvimex.lib.util.ToastUtils.showNetworkError();
    }

    @Click(R.id.icon)
    public final void onBackClicked()
    {
        finish();
    }

    @Click(R.id.submit)
    public final void onSubmitClicked()
    {
        String commentText = this.commentEdit.getText().toString();
        // An empty comment stops the submit with a toast, and no request is sent. The contact
        // field is not checked, so it may be empty.
        if (com.ralvimex.lib.util.StringUtils.isEmpty(commentText))
        {
            com.ralvimex.lib.util.ToastUtils.showToast("内容不能为空");
            return;
        }
        String contactText = this.contactEdit.getText().toString();
        String userId = UserSession.getSessionUserId();
        Feedback feedback = new Feedback();
        feedback.setU_id(userId);
        feedback.setF_comment(commentText);
        feedback.setF_contact_information(contactText);
        feedback.setF_type("1");
        // Converting to a JSON tree first lets the reqType key be added before serializing.
        // Because of the instanceof guard, a result that is not an object is sent without that
        // key.
        Object feedbackJson = JSON.toJSON(feedback);
        if ((feedbackJson instanceof JSONObject))
        {
            ((JSONObject) feedbackJson).put("reqType", "1");
        }
        String jsonString = JSON.toJSONString(feedbackJson);
        Response.Listener successListener = new FeedbackSuccessListener(this);
        Response.ErrorListener errorListener = new FeedbackErrorListener(this);
        ApiClient.sendFeedback(jsonString, successListener, errorListener);
    }

    // Runs on a successful reply: it confirms with a toast, hides the soft keyboard, then closes
    // the form.
    protected final void onSubmitSuccess()
    {
        ToastUtils.showToast("发送成功");
        AppUtils.hideKeyboard(this);
        finish();
    }
}
