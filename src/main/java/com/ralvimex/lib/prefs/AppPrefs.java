/*
 * Typed wrapper over one private SharedPreferences file. Each getter returns a field bound to a
 * key and a default value. edit() returns an AppPrefsEditor whose methods name the same keys for
 * chained writes. A reader and its matching editor method must use exactly the same key string,
 * e.g. "isRememberPassword" in both, or written values are never read back. The stored keys cover
 * login credentials, user id and token, cached ad data and first-run flags.
 */
package com.ralvimex.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPrefs
        extends SharedPreferencesHelper
{
    /**
     * The file name is derived from the Context's class name, so different Context classes open
     * different preference files. Example: with package com.example.app and class
     * com.example.app.MyApp the name becomes "MyApp_SharedPrefs"; a class outside the package
     * keeps its full name plus the suffix.
     */
    private static String prefsName(Context context)
    {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageNameLength = packageName.length();
        // The dot check makes sure the match ends at a package boundary, so a class in
        // com.example.appx does not count as inside com.example.app.
        if ((className.startsWith(packageName)) && (className.length() > packageNameLength) && (className.charAt(packageNameLength) == '.'))
        {
            return className.substring(packageNameLength + 1) + "_SharedPrefs";
        }
        return className + "_SharedPrefs";
    }

    public AppPrefs(Context context)
    {
        // MODE_PRIVATE limits access to the file to this app's user id.
        super(context.getSharedPreferences(prefsName(context), Context.MODE_PRIVATE));
    }

    public AppPrefsEditor edit()
    {
        // Each call returns a new editor over the same preferences.
        return new AppPrefsEditor(getSharedPreferences());
    }

    public StringPrefField getAccount()
    {
        // Absent string keys read as "" rather than null.
        return stringField("account", "");
    }


    public StringPrefField getPassword()
    {
        return stringField("password", "");
    }



    public BooleanPrefField isRememberPassword()
    {
        return booleanField("isRememberPassword", false);
    }

    public BooleanPrefField isFirstStart()
    {
        // All first-run flags read false until something writes them through the editor.
        return booleanField("isFirstStart", false);
    }

    public BooleanPrefField isFirstGuide()
    {
        return booleanField("isFirstGuide", false);
    }

    public BooleanPrefField isFirstMine()
    {
        return booleanField("isFirstMine", false);
    }

    public StringPrefField getUserId()
    {
        return stringField("u_id", "");
    }


    public StringPrefField getUserLinkId()
    {
        return stringField("u_linkid", "");
    }


    public StringPrefField getUserToken()
    {
        return stringField("u_token", "");
    }


    public StringPrefField getAdProductJson()
    {
        return stringField("adProductJson", "");
    }


    public LongPrefField getLastAdShowTime()
    {
        // A default of 0L means no ad show time has been stored yet.
        return longField("lastAdShowTime", 0L);
    }

    public BooleanPrefField isNeedMsg()
    {
        return booleanField("isNeedMsg", false);
    }

    public StringPrefField getDefaultUserMsgJson()
    {
        // The key string "defaultUserMsgJSONString" differs from the method name; the editor's
        // defaultUserMsgJsonField uses the same key.
        return stringField("defaultUserMsgJSONString", "");
    }
    public StringPrefField getDefaultPassword()
    {
        return stringField("defaultPassWord", "");
    }
    

    /**
     * Each field method returns a typed editor field whose setter returns this editor, so several
     * writes can be chained.
     */
    public static final class AppPrefsEditor
            extends EditorHelper<AppPrefsEditor>
    {
        AppPrefsEditor(SharedPreferences sharedPreferences)
        {
            super(sharedPreferences);
        }

        public StringPrefEditorField<AppPrefsEditor> accountField()
        {
            return stringField("account");
        }

        public StringPrefEditorField<AppPrefsEditor> passwordField()
        {
            return stringField("password");
        }


        public BooleanPrefEditorField<AppPrefsEditor> rememberPasswordField()
        {
            return booleanField("isRememberPassword");
        }
        public BooleanPrefEditorField<AppPrefsEditor> firstStartField()
        {
            return booleanField("isFirstStart");
        }
        public BooleanPrefEditorField<AppPrefsEditor> firstGuideField()
        {
            return booleanField("isFirstGuide");
        }
        public BooleanPrefEditorField<AppPrefsEditor> firstMineField()
        {
            return booleanField("isFirstMine");
        }

        public StringPrefEditorField<AppPrefsEditor> userIdField()
        {
            return stringField("u_id");
        }
        public StringPrefEditorField<AppPrefsEditor> userLinkIdField()
        {
            return stringField("u_linkid");
        }
        public StringPrefEditorField<AppPrefsEditor> userTokenField()
        {
            return stringField("u_token");
        }


        public StringPrefEditorField<AppPrefsEditor> adProductJsonField()
        {
            return stringField("adProductJson");
        }


        public LongPrefEditorField<AppPrefsEditor> lastAdShowTimeField()
        {
            return longField("lastAdShowTime");
        }
        public BooleanPrefEditorField<AppPrefsEditor> needMsgField()
        {
            return booleanField("isNeedMsg");
        }
        public StringPrefEditorField<AppPrefsEditor> defaultUserMsgJsonField()
        {
            return stringField("defaultUserMsgJSONString");
        }
        public StringPrefEditorField<AppPrefsEditor> defaultPasswordField()
        {
            // The key "defaultPassWord" must keep this exact casing to match getDefaultPassword.
            return stringField("defaultPassWord");
        }

    }
}
