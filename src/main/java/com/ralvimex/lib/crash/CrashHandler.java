/*
 * Installs itself as the default uncaught-exception handler for all threads, and on a crash builds
 * one JSON report from the app version, every declared field of Build and the exception's cause
 * chain. The report is wrapped in a Feedback and handed to a CrashReportTask on a new thread. The
 * crashing thread waits on lock until that task calls notifyAll, then forwards the exception to
 * the handler that was in place before init and kills the process. init must run before a crash so
 * that context and defaultHandler are set.
 */
package com.ralvimex.lib.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.seltadex.entity.Feedback;
import com.seltadex.entity.User;
import com.ralvimex.util.UserSession;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;

public final class CrashHandler
        implements Thread.UncaughtExceptionHandler
{
    /**
     * Holds the handler that was installed before init, so the crash still reaches it after the
     * report has been sent.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private Context context;
    /**
     * Gathers every report entry; put replaces an existing value stored under the same key.
     */
    private JSONObject crashInfo = new JSONObject();
    /**
     * Package-private so CrashReportTask can notify on it; the crashing thread waits on this
     * monitor.
     */
    Object lock = new Object();

    private CrashHandler()
    {
    }

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * later calls.
     */
    public static CrashHandler getInstance()
    {
        if (instance == null)
        {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context)
    {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Replacing the global handler after saving the previous one at the step above lets the
        // crash be chained on rather than lost.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // A null throwable skips collecting and uploading and goes straight to the previous
        // handler.
        if (ex != null)
        {
            Context context = this.context;

            try
            {
                // versionCode is stored as text through string concatenation, e.g. 12 becomes
                // "12", and a null versionName is stored as "not set".
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);

                if (pi != null)
                {
                    this.crashInfo.put("versionName",
                            pi.versionName == null ? "not set" : pi.versionName);
                    this.crashInfo
                            .put("versionCode", "" + pi.versionCode);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Log.e("CrashHandler",
                        "Error while collect package info", e);
            }
            Field[] fields = Build.class.getDeclaredFields();
            // get(null) reads each static Build value by its field name, e.g. MODEL. A field that
            // throws is logged and skipped so the remaining fields are still collected.
            for (Field field : fields)
            {
                try
                {
                    field.setAccessible(true);
                    this.crashInfo.put(field.getName(), field.get(null));
                    Log.d("CrashHandler",
                            field.getName() + " : " + field.get(null));
                }
                catch (Exception e)
                {
                    Log.e("CrashHandler",
                            "Error while collect crash info", e);
                }
            }


            Writer wr = new StringWriter();
            PrintWriter pw = new PrintWriter(wr);
            Throwable cause = ex;
            // Walks the cause chain from the thrown exception to its root and prints each
            // throwable's trace into the same buffer.
            do
            {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            } while (cause != null);

            // This variable holds only the stack text here; it is reused below for the serialized
            // report.
            String json = wr.toString();
            pw.close();

            this.crashInfo.put("STACK_TRACE", json);

            // The whole report becomes the feedback comment text.
            json = this.crashInfo.toJSONString();


            Feedback feedback = new Feedback();

            // 是否需要姓名和联系方式
            if (UserSession.isSessionStored())
            {
                User user = UserSession.getCurrentUser();
                feedback.setU_id(user.getU_id());
                feedback.setF_contact_information(user.getU_phone());
            }
            feedback.setF_comment(json);
            feedback.setF_type("2");

            try
            {
                synchronized (lock)
                {
                    // Started while holding the lock, so the task's notifyAll can't come first.
                    new Thread(new CrashReportTask(this, feedback)).start();
                    // Blocks until CrashReportTask calls notifyAll after its upload attempt;
                    // without this wait the process would be killed before the request is sent.
                    lock.wait();
                }

            }
            catch (InterruptedException e)
            {
                // If the wait is interrupted, the thread stops waiting and continues straight to
                // shutdown.
                e.printStackTrace();
            }

        }
        // After the previous handler runs, the process is killed, and System.exit with code 10 is
        // called after that.
        defaultHandler.uncaughtException(thread, ex);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

}
