/*
 * Tests PhotoGridViewAdapter with a FragmentActivity host and the Backend set up by FeedTesting.
 * openPhotoAt starts the photo selector when the grid is empty and the preview once it holds a
 * photo. Results go back through handleActivityResult with the request code the grid started with.
 * Picked photos are uploaded in the background, so the test polls with waitFor before reading
 * paths. The adapter's EventBus registration is paired with an unregister in tearDown.
 */
package com.ralvimex.lib.view;

import static com.ralvimex.usermsg.FeedTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import backend.Backend;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.ralvimex.usermsg.FeedTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking photos: the selector's photos come back, are uploaded and show; the preview edits them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridViewAdapterTest {
    private Backend backend;
    private PhotoGridViewAdapter grid;

    @Before
    public void setUp() {
        backend = FeedTesting.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The generated subclass is created with the host activity, which the test later reads
        // back as grid.activity to inspect started intents.
        grid = GeneratedPhotoGridViewAdapter.create(host);
        grid.registerEventBus();
        grid.setEditable(true);
        // The max count is passed to the selector as its "limit" extra.
        grid.setMaxCount(6);
    }

    @After
    public void tearDown() {
        grid.unregisterEventBus();
        FeedTesting.stop(backend);
    }

    @Test
    public void pickedPhotosAreUploadedAndPreviewed() throws Exception {
        ShadowActivity host = shadowOf(grid.activity);
        // With no photos yet, the first cell opens the selector for a result.
        grid.openPhotoAt(0);
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(6, pick.intent.getIntExtra("limit", 0));

        File file = File.createTempFile("catch", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoModel picked = new PhotoModel();
        picked.setOriginalPath(file.getPath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(picked);
        // The result is handed back with the selector's own request code, as onActivityResult
        // would.
        grid.handleActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // The upload runs off the main thread, so the photo appears in the list only after the
        // backend replies.
        waitFor(() -> grid.photos.size() == 1);
        // getCount is one more than the photo count here: one photo gives two cells.
        assertEquals(2, grid.getCount());
        // The stored path is the server's upload path, not the local file path.
        assertTrue(grid.getPhotoPaths().startsWith("/upload/"));

        // The same cell now holds a photo, so it opens the preview in edit mode instead of the
        // selector.
        grid.openPhotoAt(0);
        ShadowActivity.IntentForResult preview = host.getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(preview.intent.getBooleanExtra("edit", false));
        // An empty list from the preview means every photo was removed, and the grid drops them at
        // once without waiting.
        grid.handleActivityResult(preview.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("photos", new ArrayList<PhotoModel>()));
        assertEquals(0, grid.photos.size());
    }
}
