/*
 * Feeds the introduction pager one page per image: it loads five drawables up front and gives each
 * new FragmentIntroduction the drawable at its page index.
 */
package com.cyletec.earlywaterleakalert.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.fragments.FragmentIntroduction;

import java.util.ArrayList;

public class IntroductionAdapter extends FragmentStatePagerAdapter {
	private Context mContext;
	private ArrayList<Drawable> drawables;

	public IntroductionAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.mContext = context;

		// List order is page order, so intro4 appears third and intro3 fourth, and the pager
		// always has five pages.
		this.drawables = new ArrayList<Drawable>();
		this.drawables.add(mContext.getResources().getDrawable(R.drawable.intro1));
		this.drawables.add(mContext.getResources().getDrawable(R.drawable.intro2));
		this.drawables.add(mContext.getResources().getDrawable(R.drawable.intro4));
		this.drawables.add(mContext.getResources().getDrawable(R.drawable.intro3));
		this.drawables.add(mContext.getResources().getDrawable(R.drawable.intro5));

	}

	@Override
	public Fragment getItem(int i) {
		// The pager calls this when a page must be built, so each call makes a new fragment; i
		// must be below getCount().
		FragmentIntroduction fragment = new FragmentIntroduction();
		fragment.setImage(drawables.get(i));

		return fragment;
	}

	@Override
	public int getCount() {
		return drawables.size();
	}
}
