/*
 * Subclass of PhotoActivity that reads the three extras, inflates the photo layout and binds
 * photoView, then runs initBaseViews once the view exists. onCreate fills the fields from the
 * intent before setContentView, and the overridden setContentView notifies onViewChanged, so
 * initBaseViews sees both the extras and the view. IntentBuilder_ writes the same three keys that
 * readExtras reads back.
 */
package com.ralvimex.message;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.widget.ImageView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoActivity_
    extends PhotoActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * A missing bundle or key leaves the field at its default, null for the two URIs and false for
     * fromOther, and initBaseViews then skips that image.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("largeImageUri")) {
                largeImageUri = extras_.getParcelable("largeImageUri");
            }
            if (extras_.containsKey("thumbUri")) {
                thumbUri = extras_.getParcelable("thumbUri");
            }
            if (extras_.containsKey("fromOther")) {
                fromOther = extras_.getBoolean("fromOther");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while super.onCreate runs, so the listener
        // registered next attaches to this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        // Window features must be requested before any content view is set, so this has to precede
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_photo);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        photoView = (ImageView) hasViews.findViewById(R.id.photoView);
        initBaseViews();
    }

    public static final class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, PhotoActivity_.class);
        }

        public IntentBuilder_ largeImageUri(Uri largeImageUri) {
            return super.extra("largeImageUri", largeImageUri);
        }

        public IntentBuilder_ thumbUri(Uri thumbUri) {
            return super.extra("thumbUri", thumbUri);
        }

        public IntentBuilder_ fromOther(boolean fromOther) {
            return super.extra("fromOther", fromOther);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity can receive a result, so other contexts just start the intent; the
            // options are passed only from API 16, where startActivity(Intent, Bundle) exists.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
}
