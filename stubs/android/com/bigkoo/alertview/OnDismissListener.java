// Stand-in for the bigkoo AlertView's dismiss listener.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object alertView);
}
