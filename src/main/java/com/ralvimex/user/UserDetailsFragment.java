/*
 * Wires the details page's views into fields of its base class and binds a user once those views
 * exist. onCreate installs this fragment's notifier as the current one while the base setup runs,
 * registers itself as its listener, then restores the previous notifier. After the view is
 * inflated, onViewCreated fires the notifier, which calls onViewChanged to look up each view, make
 * the photo grid read-only and hide both detail sections. The nested builder creates instances
 * carrying its arguments.
 */
package com.ralvimex.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.view.BorderScrollView;

import com.ralvimex.fishingapp.R;
import com.ralvimex.lib.view.GeneratedPhotoGridViewAdapter;
import com.ralvimex.lib.view.NoScrollGridView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailsFragment extends BaseUserFragment implements HasViews, OnViewChangedListener {

	private View rootView;
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	@Override
	public final View findViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, since lookups go through the
		// inflated root only.
		return (rootView == null) ? null : rootView.findViewById(id);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The swap must bracket super.onCreate so the registration below lands on this fragment's
		// notifier; restoring afterwards leaves the global notifier as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Created before the views exist, so it is ready when onViewChanged attaches it to the
		// grid.
		photoAdapter = GeneratedPhotoGridViewAdapter.create(getActivity());
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class may supply its own view; the fragment_user_details layout is inflated
		// only when it returns null.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_user_details, container, false);
		}
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		// Clearing rootView makes findViewById return null once the view hierarchy is gone.
		rootView = null;
		super.onDestroyView();
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		nameText = ((TextView) hasViews.findViewById(R.id.u_name));
		fisheryDetailsView = hasViews.findViewById(R.id.fishery_details);
		contact2Text = ((TextView) hasViews.findViewById(R.id.u_contact2));
		userDetailsView = hasViews.findViewById(R.id.user_details);
		birthdayText = ((TextView) hasViews.findViewById(R.id.u_birthday));
		fishAgeText = ((TextView) hasViews.findViewById(R.id.u_fishage));
		imageGrid = ((NoScrollGridView) hasViews.findViewById(R.id.u_images));
		addressText = ((TextView) hasViews.findViewById(R.id.u_address));
		contact1Layout = ((LinearLayout) hasViews.findViewById(R.id.ll_contact1));
		genderText = ((TextView) hasViews.findViewById(R.id.u_sex));
		ruleText = ((TextView) hasViews.findViewById(R.id.u_rule));
		scrollView = ((BorderScrollView) hasViews.findViewById(R.id.bsv_scrollview));
		descText = ((TextView) hasViews.findViewById(R.id.u_desc));
		contact1Text = ((TextView) hasViews.findViewById(R.id.u_contact1));
		routeText = ((TextView) hasViews.findViewById(R.id.u_route));
		// Both the flag and the adapter are set non-editable before the grid receives the adapter,
		// so the photos show read-only.
		editable = false;
		photoAdapter.setEditable(false);
		imageGrid.setAdapter(photoAdapter);
		// This fragment itself receives the scroll view's border callbacks.
		scrollView.setOnBorderListener(this);
		userDetailsView.setVisibility(View.GONE);
		fisheryDetailsView.setVisibility(View.GONE);
		viewsReady = true;
		// A user that arrived before the views were ready is bound now.
		if (userPending) {
			super.bindUser(pendingUser);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Firing here, after the base onViewCreated, runs onViewChanged against the freshly
		// inflated views.
		notifier.notifyViewChanged(this);
	}

	public static final class UserDetailsFragmentBuilder extends FragmentBuilder {
		/**
		 * Returns a new fragment typed as BaseUserFragment, with the builder's accumulated
		 * arguments attached.
		 */
		public final BaseUserFragment buildFragment() {
			UserDetailsFragment fragment = new UserDetailsFragment();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public final Object build() {
			// Delegates so both entry points give a fragment set up the same way.
			return buildFragment();
		}
	}

}
