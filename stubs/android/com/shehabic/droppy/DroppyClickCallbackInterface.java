// Stand-in for Droppy's click callback (com.shehabic.droppy): gets the id of the chosen menu item.
package com.shehabic.droppy;

import android.view.View;

public interface DroppyClickCallbackInterface {
    void call(View v, int id);
}
