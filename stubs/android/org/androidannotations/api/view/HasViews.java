/*
 * Stand-in for org.androidannotations.api.view.HasViews of androidannotations-api 3.3.2, compiled
 * ahead of the jar: the jar's findViewById(int) returns View, which Activity and the final
 * View.findViewById of API 26+ (<T extends View> T) cannot implement.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
