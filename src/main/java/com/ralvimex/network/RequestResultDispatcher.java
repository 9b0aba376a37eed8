/*
 * Turns a response or an error into a RequestCallback event and posts it on the EventBus. Only a
 * Product or ReqFeedback payload whose request type is "1" builds a callback. Every other payload,
 * including User, UserMsg, UserConcern, UserMsgComment, SysMsg and ReqStore, posts nothing.
 * Success and failure both go through dispatchResponse, with failure passed as null text.
 */
package com.ralvimex.network;

import android.util.Log;

import com.android.volley.VolleyError;
import com.seltadex.entity.Product;
import com.seltadex.entity.SysMsg;
import com.seltadex.entity.User;
import com.seltadex.entity.UserConcern;
import com.seltadex.entity.UserMsg;
import com.seltadex.entity.UserMsgComment;
import com.ralvimex.api.FeedbackApi;
import com.ralvimex.api.ProductApi;
import com.ralvimex.api.RequestCallback;
import com.ralvimex.bean.ReqFeedback;
import com.ralvimex.bean.ReqStore;
import com.ralvimex.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 请求返回的结果响应到 UI 线程
 */
public final class RequestResultDispatcher<T> implements ResponseCallback {
    /**
     * The request object: its class and request-type field choose which callback is built, and it
     * is copied into callback.request.
     */
    private T payload;

    public RequestResultDispatcher(T payload) {
        this.payload = payload;
    }

    private void dispatchResponse(String jsonString) {
        RequestCallback callback = null;
        Log.d("jsonString", String.valueOf(jsonString));
        if (payload instanceof User || payload instanceof UserMsg || payload instanceof UserConcern || payload instanceof UserMsgComment) {

        } else if (payload instanceof SysMsg) {

        } else if (payload instanceof ReqStore) {

        } else if (payload instanceof Product) {
            Product product = (Product) payload;
            if (product != null) {
                if("1".equals(product.getP_req_type())){
                    // The reply is parsed into Product elements by JsonUtils.parseList, and this
                    // also runs when the text is null after an error.
                    List<Product> result = JsonUtils.parseList(jsonString, Product.class);
                    callback = new ProductApi.ProductListCallback();
                    callback.response = result;
                }
                if(callback != null) callback.request = product;
            }
        } else if (payload instanceof ReqFeedback) {
            ReqFeedback reqFeedback = (ReqFeedback) payload;
            if(reqFeedback != null){
                if("1".equals(reqFeedback.getReqType())){
                    callback = new FeedbackApi.FeedbackCallback();
                    // The feedback reply stays raw text, which is null after an error.
                    callback.response = jsonString;
                }
                if(callback != null) callback.request = reqFeedback;
            }
        }
        if (callback != null) {
            // Null text marks a failed request. errorMessage gets the connection-failure text, and
            // response keeps whatever was set above.
            if (jsonString == null) {
                callback.errorMessage = "网络连接失败，请稍后再试！";
            }
            EventBus.getDefault().post(callback);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The VolleyError itself is dropped; only the fact that the request failed reaches
        // dispatchResponse.
        dispatchResponse(null);
    }

    @Override
    public final void onResponse(String jsonString) {
        dispatchResponse(jsonString);
    }
}
