// Stand-in for the bigkoo OptionsPopupWindow (com.bigkoo.pickerview): a one-wheel picker in a popup
// with a confirm button that reports the picked index.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker picker;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        setContentView(PickerLayout.build(context, picker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The stub has one wheel only, so the second and third indexes are always 0,
                    // and setPicker takes a single list where the library also offers linked
                    // second and third wheels.
                    listener.onOptionsSelect(picker.getValue(), 0, 0);
                }
            }
        }));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** The choices of the wheel. */
    public void setPicker(ArrayList<String> options) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, options.size() - 1));
        if (!options.isEmpty()) {
            picker.setDisplayedValues(options.toArray(new String[0]));
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectOptions(int option1) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(option1, picker.getMaxValue())));
    }

    /** A column with the picker above a confirm button; shared by both popups. */
    static final class PickerLayout {
        static View build(Context context, View picker, View.OnClickListener confirm) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Only a confirm button here; the library's popup also has a cancel button.
            Button ok = new Button(context);
            ok.setText("确定");
            ok.setOnClickListener(confirm);
            layout.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return layout;
        }
    }
}
