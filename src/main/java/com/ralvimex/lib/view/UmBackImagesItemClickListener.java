/*
 * Forwards taps on the um_backimages grid to openPhotoAt; only the position is used, and the
 * tapped view and row id are ignored.
 */
package com.ralvimex.lib.view;

import android.view.View;
import android.widget.AdapterView;

final class UmBackImagesItemClickListener implements AdapterView.OnItemClickListener {

    final GeneratedPhotoGridViewAdapter adapter;

    UmBackImagesItemClickListener(GeneratedPhotoGridViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openPhotoAt(position);
    }
}
