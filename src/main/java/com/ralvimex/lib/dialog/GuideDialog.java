/*
 * Shows a full-screen translucent two-step guide overlay. The first image is visible when the
 * dialog is created, a tap on it swaps in the second image, and a tap on the second image
 * dismisses the dialog. The back key is ignored.
 */
package com.ralvimex.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralvimex.fishingapp.R;

import org.androidannotations.annotations.EBean;

/**
 * 导航弹窗
 *
 */
@EBean
public class GuideDialog extends Dialog implements View.OnClickListener
{
    /**
     * Both views are assigned in onCreate and stay null until then.
     */
    ImageView guideOne, guideTwo;

    public GuideDialog(Context context)
    {
        // The translucent, no-title theme lets the screen underneath show through around the guide
        // images.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onBackPressed()
    {
        //disable return key
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);

        guideOne = (ImageView) findViewById(R.id.guide1);
        guideTwo = (ImageView) findViewById(R.id.guide2);

        guideOne.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the second image's layout space while it is hidden.
        guideTwo.setVisibility(View.INVISIBLE);

        guideOne.setOnClickListener(this);
        guideTwo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {

        // The tapped view is matched against the stored references; a click from any other view
        // does nothing.
        if (v.equals(guideOne))
        {
            guideOne.setVisibility(View.INVISIBLE);
            guideTwo.setVisibility(View.VISIBLE);

        }
        else if (v.equals(guideTwo))
        {
            dismiss();
        }
    }

}
