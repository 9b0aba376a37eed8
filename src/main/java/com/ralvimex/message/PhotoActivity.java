package com.ralvimex.message;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Shows a chat image: the thumbnail first, then the large image over it once loaded.
 * fromOther marks an image sent by the other party.
 */
@EActivity(R.layout.activity_photo)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class PhotoActivity extends BaseActivity {

    @ViewById
    ImageView photoView;
    @Extra
    Uri largeImageUri;
    @Extra
    Uri thumbUri;
    @Extra
    boolean fromOther;

    @Override
    public void initBaseViews() {
        // decodeFile returns null for a file it cannot read, which leaves the view empty until the
        // large image arrives.
        if (thumbUri != null) {
            // The chat keeps its thumbnails as local files.
            photoView.setImageBitmap(BitmapFactory.decodeFile(thumbUri.getPath()));
        }
        if (largeImageUri != null) {
            // The thumbnail stays in the view while the large image loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .resetViewBeforeLoading(false).build();
            // Cached in memory and on disk, so reopening the same image can be served from cache.
            ImageLoader.getInstance().displayImage(largeImageUri.toString(), photoView, options);
        }
    }
}
