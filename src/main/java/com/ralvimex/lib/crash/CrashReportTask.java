/*
 * Runs on the helper thread that CrashHandler starts. It turns the Feedback into JSON, adds
 * reqType "1", and POSTs the body synchronously to ApiClient.HOST + "/app/fb". Afterwards it
 * notifies CrashHandler.lock whether the upload succeeded or not, so the crashing thread can carry
 * on to shutdown.
 */
package com.ralvimex.lib.crash;

import com.ralvimex.network.ApiClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltadex.entity.Feedback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.entity.StringEntity;

final class CrashReportTask
        implements Runnable
{
    /**
     * Used only for its lock, the monitor that the crashing thread waits on.
     */
    final CrashHandler crashHandler;

    private final Feedback feedback;

    CrashReportTask(CrashHandler crashHandler, Feedback feedback)
    {
        this.crashHandler = crashHandler;
        this.feedback = feedback;
    }

    @Override
    public void run()
    {
        Object json = JSON.toJSON(feedback);
        // The extra key is added only when the bean serialized to a JSONObject; any other result
        // is sent unchanged.
        if (json instanceof JSONObject)
        {
            ((JSONObject) json).put("reqType", "1");
        }

        json = JSON.toJSONString(json);

        HttpUtils utils = new HttpUtils();
        RequestParams requestParams = new RequestParams();


        try
        {
            requestParams.setContentType("application/json");
            requestParams.setBodyEntity(new StringEntity(
                    (String) json, "utf-8"));
            // sendSync blocks this thread until the request completes or fails, so the notify
            // below happens only after the request ends.
            utils.sendSync(HttpRequest.HttpMethod.POST, ApiClient.HOST + "/app/fb", requestParams);

        }
        catch (Exception e)
        {
            // The failure is printed and swallowed, so the notify below still runs and the
            // crashing thread is not left waiting.
            e.printStackTrace();
        }

        // wake up the crashing thread waiting in uncaughtException
        synchronized (crashHandler.lock)
        {
            crashHandler.lock.notifyAll();
        }

    }

}
