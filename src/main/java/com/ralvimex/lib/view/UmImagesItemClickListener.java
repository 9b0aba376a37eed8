/*
 * Forwards taps on the um_images grid to openPhotoAt; only the position is used, and the tapped
 * view and row id are ignored.
 */
package com.ralvimex.lib.view;

import android.view.View;
import android.widget.AdapterView;

final class UmImagesItemClickListener implements AdapterView.OnItemClickListener {

    final GeneratedPhotoGridViewAdapter adapter;

    UmImagesItemClickListener(GeneratedPhotoGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openPhotoAt(position);
    }
}
