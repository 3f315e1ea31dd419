// Stand-in for the AdWhirl ad service's banner: a plain layout holding one placeholder ad, a
// clickable text that takes the touches as a served ad would.
package com.adwhirl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWhirlLayout extends RelativeLayout {

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView ad = new TextView(context);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.DKGRAY);
		ad.setClickable(true);
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
