/*
 * Backs a photo grid of picked and uploaded photos that shows an extra add tile in edit mode. A
 * tap opens either the photo selector or the preview. handleActivityResult replaces the list after
 * a preview; after a selection it resizes, rotates and uploads each local photo. Upload callbacks
 * arrive through EventBus in onEventMainThread, which drives the progress dialog and appends each
 * uploaded path as a photo. pendingUploads counts the uploads still outstanding, so the dialog
 * closes after the last one.
 */
package com.ralvimex.lib.view;

import com.ralvimex.network.ApiClient;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType;
import com.ralvimex.api.DownloadApi;
import com.ralvimex.bean.Progress;
import com.ralvimex.util.EventBusHelper;
import com.ralvimex.util.FileTransfer;
import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.app.AppContext;
import com.ralvimex.lib.util.ImageUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.RootContext;

@EBean
public class PhotoGridViewAdapter  extends BaseAdapter {

   @RootContext
   Activity activity;
   int pendingUploads;
   ArrayList<PhotoModel> photos;
   int maxCount;
   boolean editable;

   @Override
   public int getCount() {
      // In edit mode an extra cell holds the add tile until the list is full. For example,
      // maxCount 9 with 3 photos gives 4 cells and with 9 photos gives 9, while read-only mode
      // gives just the photo count.
      return editable ? photos.size() == maxCount ? maxCount : photos.size() + 1 : photos.size();
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      BasePhotoItemView view = null;
      // A new tile's kind follows the current mode, while a recycled convertView keeps the kind it
      // was made with.
      if (convertView == null) {
         if (editable) {
            view = GeneratedPhotoEditItemView.create(activity);
         } else {
            view = GeneratedPhotoShowItemView.create(activity);
         }
      } else
         view = (BasePhotoItemView) convertView;
      // An image is bound only when position equals the parent's current child count; otherwise
      // the view is returned as it is. The cell at index photos.size() is the add tile.
      if (parent.getChildCount() == position) {
         if (position == photos.size()) {
            view.setImageResource(R.drawable.icon_addpic);

         } else {
            view.setImagePath(photos.get(position).getDisplayPath());
         }
      }
      return view;
   }

   public final void registerEventBus() {
      EventBusHelper.register(this);
   }

   public final void unregisterEventBus() {
      EventBus.getDefault().unregister(this);
   }

   /**
    * EventBus calls this on the main thread for upload callbacks, and any callback that does not
    * match this adapter returns early.
    */
   public void onEventMainThread(DownloadApi.StringListCallback callback) {
      if (!callback.matches(this)) {
         return;
      }
      if (callback.cancelled) {
         SVProgressHUD.showWithProgress(activity, callback.tag + "，进度 0%", SVProgressHUDMaskType.Gradient);
      }
      if (callback.hasProgress) {
         Progress progress = callback.request;
         // Multiplying by 100L keeps the arithmetic in long; a current of 512 out of 2048 gives
         // 25.
         long percent = progress.getCurrent() * 100L / progress.getTotal();
         SVProgressHUD.getProgressBar(activity).setProgress((int) percent);
         SVProgressHUD.setText(activity, callback.tag + "，进度 " + percent + "%");
      }
      if (callback.hasResult) {
         SVProgressHUD.getProgressBar(activity).setProgress(0);
         // Only the first returned path is used, and it becomes a remote photo with the API host
         // set.
         List<String> paths = (List<String>) callback.response;
         PhotoModel photoModel = new PhotoModel();
         photoModel.setOriginalPath(paths.get(0));
         photoModel.setHost(ApiClient.HOST);
         photos.add(photoModel);
         notifyDataSetChanged();
         decrementPending();
         // The dialog stays up while other uploads are still pending.
         if (pendingUploads <= 0)
            SVProgressHUD.getInstance(activity).dismiss();
      }
      if (callback.hasError) {
         SVProgressHUD.getProgressBar(activity).setProgress(0);
         SVProgressHUD.showErrorWithStatus(activity, "上传失败！", SVProgressHUDMaskType.GradientCancel);
         decrementPending();
      }
   }

   private synchronized void decrementPending() {
      pendingUploads--;
   }

   public final void setEditable(boolean editable) {
      this.editable = editable;
   }

   public final void setMaxCount(int max) {
      this.maxCount = max;
   }

   public final void clearPhotos() {
      photos.clear();
   }

   @Background
   public void uploadFile(String path) {
      FileTransfer.uploadFile(new File(path), this);
   }

   static final int kSampleTarget = 1000;

   @Background
   public void processPhotos(List<PhotoModel> items) {
      // The count is set before the loop so that the result handler can tell when the batch is
      // done.
      pendingUploads = items.size();
      for (int i = 0, size = pendingUploads; i < size; ++i) {
         PhotoModel photo = items.get(i);
         final String path = photo.getDisplayPath();
         // Only local files are decoded and uploaded; all other items are skipped.
         if (path.startsWith("file://")) {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(photo.getOriginalPath(), kSampleTarget);
            int rotateValue = ImageUtils.getExifRotation(photo.getOriginalPath());
            if (rotateValue != 0) {
               bitmap = ImageUtils.rotateBitmap(bitmap, rotateValue);
            }
            // The bitmap is saved into the app image dir and that file's path is uploaded; on the
            // subclass this queues a separate background upload. The bitmap is recycled once the
            // file has been written.
            uploadFile(ImageUtils.saveBitmap(bitmap, AppContext.getImageDir()));
            bitmap.recycle();
         }
      }
   }

   public final void addPhotos(List<PhotoModel> items) {
      photos.addAll(items);
   }

   @ItemClick({R.id.u_images, R.id.um_images, R.id.um_backimages})
   public final void openPhotoAt(final int position) {
      int size = photos.size();
      // A position equal to size is the add tile, which opens the selector with the remaining room
      // as its limit: maxCount 9 with 3 photos allows 6, under request code 0. Any other position
      // opens the preview on the whole list at that index, under request code 1.
      if (size == position) {
         Intent intent = new Intent();
         intent.putExtra("limit", maxCount - size);
         intent.setClass(activity, PhotoSelectorActivity.class);
         activity.startActivityForResult(intent, 0);
      } else {
         Intent intent = new Intent();
         intent.putExtra("photos", photos);
         intent.putExtra("edit", editable);
         intent.putExtra("position", position);
         intent.setClass(activity, PhotoPreviewActivity.class);
         activity.startActivityForResult(intent, 1);
      }
   }

   public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode == Activity.RESULT_OK) {
         // Only codes 0 and 1 come from openPhotoAt, and results without a photos extra are
         // ignored.
         if ((requestCode == 0 || requestCode == 1) && data != null) {
            if (data.getExtras() != null) {
               List<PhotoModel> result = (List<PhotoModel>) data.getExtras().getSerializable("photos");
               if (result != null) {
                  // The preview returns the full edited list, so that list replaces the current
                  // one.
                  if (requestCode == 1) {
                     photos.clear();
                     photos.addAll(result);
                     notifyDataSetChanged();
                  }
                  // New selections are not added here; each one appears only when its upload
                  // result arrives.
                  if (requestCode == 0) {
                     SVProgressHUD.showWithMaskType(activity, SVProgressHUDMaskType.Gradient);
                     processPhotos(result);
                  }
               }
            }
         }
      }
   }

   final String kPrefixLocalPhoto = "file://";

   /**
    * 分隔符：","
    */
   public final String getPhotoPaths() {
      // Only the original paths of non-local photos are joined, so remote photos a and b give
      // "a,b".
      StringBuilder path = new StringBuilder();
      int size = photos.size();
      for (int i = 0; i < size; ++i) {
         if (i != 0)
            path.append(",");
         PhotoModel photo = photos.get(i);
         if (!photo.getDisplayPath().startsWith(kPrefixLocalPhoto)) {
            path.append(photo.getOriginalPath());
         }
      }
      return path.toString();
   }

}
