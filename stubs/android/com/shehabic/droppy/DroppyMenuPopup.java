// Stand-in for Droppy's DroppyMenuPopup (com.shehabic.droppy): a drop-down menu built from a menu
// resource, shown with Android's PopupMenu under its anchor.
package com.shehabic.droppy;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class DroppyMenuPopup {

    public interface OnDismissListener {
        void onDismiss(DroppyMenuPopup menu);
    }

    private final PopupMenu popup;

    DroppyMenuPopup(final Builder builder) {
        popup = new PopupMenu(builder.context, builder.anchor);
        popup.inflate(builder.menuRes);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (builder.onClick != null) {
                    builder.onClick.call(builder.anchor, item.getItemId());
                }
                return true;
            }
        });
        if (builder.triggerOnAnchorClick) {
            builder.anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show();
                }
            });
        }
    }

    public void show() {
        popup.show();
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                listener.onDismiss(DroppyMenuPopup.this);
            }
        });
    }

    public static class Builder {
        final Context context;
        final View anchor;
        int menuRes;
        boolean triggerOnAnchorClick = true;
        DroppyClickCallbackInterface onClick;

        public Builder(Context context, View anchor) {
            this.context = context;
            this.anchor = anchor;
        }

        public Builder fromMenu(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder triggerOnAnchorClick(boolean trigger) {
            triggerOnAnchorClick = trigger;
            return this;
        }

        public Builder setOnClick(DroppyClickCallbackInterface onClick) {
            this.onClick = onClick;
            return this;
        }

        public DroppyMenuPopup build() {
            return new DroppyMenuPopup(this);
        }
    }
}
