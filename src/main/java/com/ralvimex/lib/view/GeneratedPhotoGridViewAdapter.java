/*
 * Creates the photo grid adapter, sets its starting field values and moves uploads and photo
 * processing off the calling thread. uploadFile and processPhotos each queue a task on
 * BackgroundExecutor. That task calls a static entry point here, which reaches the base
 * implementation through a private super call. onViewChanged attaches click listeners that send
 * taps to openPhotoAt.
 */
package com.ralvimex.lib.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.AdapterView;

import com.ralvimex.fishingapp.R;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneratedPhotoGridViewAdapter extends PhotoGridViewAdapter
        implements OnViewChangedListener {

    private Context context;

    private GeneratedPhotoGridViewAdapter(Context context) {
        this.context = context;
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // openPhotoAt and the progress dialog both go through activity, which stays null for any
        // context that is not an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Log.w("PhotoGridViewAdapter_", "Due to Context class " + context.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        // The adapter starts with no photos, in read-only mode, with room for one photo and no
        // uploads pending; setEditable and setMaxCount change the mode and the limit.
        photos = new ArrayList<PhotoModel>();
        editable = false;
        maxCount = 1;
        pendingUploads = 0;
    }

    public static GeneratedPhotoGridViewAdapter create(Context context) {
        return new GeneratedPhotoGridViewAdapter(context);
    }

    // Entry points for the background tasks to run the base implementations
    static void runUploadFile(GeneratedPhotoGridViewAdapter adapter, String path) {
        adapter.superUploadFile(path);
    }

    static void runProcessPhotos(GeneratedPhotoGridViewAdapter adapter, List items) {
        adapter.superProcessPhotos(items);
    }

    @Override
    public final void uploadFile(String path) {
        // Queues the upload and returns at once; the base uploadFile then runs on an executor
        // thread.
        BackgroundExecutor.execute(new ProcessPathTask(this, "", ""
                ,
                path));
    }

    @Override
    public final void processPhotos(List<PhotoModel> items) {
        BackgroundExecutor.execute(new ProcessPhotosTask(this, "", ""
                ,
                items));
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each of the three grid ids is optional, and only the ones present in the notified view
        // get a listener.
        AdapterView u_images = ((AdapterView) hasViews.findViewById(R.id.u_images));
        if (u_images != null) {
            u_images.setOnItemClickListener(new UImagesItemClickListener(this));
        }
        AdapterView um_images = ((AdapterView) hasViews.findViewById(R.id.um_images));
        if (um_images != null) {
            um_images.setOnItemClickListener(new UmImagesItemClickListener(this));
        }
        AdapterView um_backimages = ((AdapterView) hasViews.findViewById(R.id.um_backimages));
        if (um_backimages != null) {
            um_backimages.setOnItemClickListener(new UmBackImagesItemClickListener(this));
        }
    }

    /**
     * A super call can only be made from inside this class, so the tasks reach the base method
     * through runUploadFile and this wrapper.
     */
    private void superUploadFile(String path) {
        super.uploadFile(path);
    }

    private void superProcessPhotos(List items) {
        super.processPhotos(items);
    }
}
