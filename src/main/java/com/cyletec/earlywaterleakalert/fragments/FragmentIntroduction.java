/*
 * Shows one introduction image: setImage only stores the Drawable and onCreateView puts it into
 * the inflated ImageView, so the image has to be set before the view is created; a later setImage
 * leaves an existing view unchanged.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyletec.earlywaterleakalert.R;

/**
 * One introduction page showing a single image.
 */
public class FragmentIntroduction extends Fragment {

	private Drawable mImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView view = (ImageView) inflater.inflate(R.layout.fragment_introduction, container, false);
		view.setImageDrawable(mImage);
		return view;
	}

	public void setImage(Drawable image) {
		mImage = image;
	}
}
