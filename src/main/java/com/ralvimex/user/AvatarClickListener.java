/*
 * Opens a read-only, full-screen preview of the bound user's avatar when it is tapped. It builds a
 * one-item photo list that points at the server host plus the icon path, or at a bundled drawable
 * when the user has no icon. It then starts the preview activity at position 0 with editing turned
 * off.
 */
package com.ralvimex.user;

import com.ralvimex.network.ApiClient;
import android.content.Intent;
import android.view.View;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.util.StringUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;

final class AvatarClickListener
  implements View.OnClickListener
{
  final UserInfoView infoView;

  AvatarClickListener(UserInfoView infoView)
  {
    this.infoView = infoView;
  }
  
  @Override
  public final void onClick(View view)
  {
    String icon = infoView.boundUser.getU_icon();
    ArrayList photos = new ArrayList();
    PhotoModel photo = new PhotoModel();
    if (StringUtils.isEmpty(icon))
    {
      photo.setHost("drawable://");
      photo.setOriginalPath(String.valueOf(R.drawable.ic_launcher));
    }
    else
    {
      photo.setHost(ApiClient.HOST);
      photo.setOriginalPath(infoView.boundUser.getU_icon());
    }
    photos.add(photo);
    Intent intent = new Intent();
    intent.putExtra("photos", photos);
    intent.putExtra("edit", false);
    intent.putExtra("position", 0);
    intent.setClass(infoView.context, PhotoPreviewActivity.class);
    infoView.context.startActivity(intent);
  }
}
