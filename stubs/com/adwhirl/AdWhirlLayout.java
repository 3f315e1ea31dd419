// Stand-in for the AdWhirl ad service's banner: a plain, empty layout.
package com.adwhirl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public AdWhirlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
