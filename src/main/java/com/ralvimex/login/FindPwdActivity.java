/*
 * Password-recovery screen whose own behavior here is closing on back. FindPwdActivity_ reads the
 * find_type extra into findType, binds the views and wires the back button.
 */
package com.ralvimex.login;

import android.view.Window;
import android.widget.LinearLayout;

import com.ralvimex.fishingapp.R;

import com.ralvimex.lib.base.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 找回密码页面
 */
@EActivity(R.layout.activity_layout_find)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class FindPwdActivity extends BaseActivity {

	// 0:手机找回  1:邮箱找回
	@Extra("find_type")
	int findType;
	
	// FindPwdActivity_ adds one verify-code view into this container, picked by findType.
	@ViewById(R.id.content_view)
	LinearLayout contentView;
	
	@Click(R.id.btn_back)
	public final void onBackClick() {
		finish();
	}
	
	
}
