package com.ixredex.game.tictactoe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of the settings gallery: one ImageView per theme picture in Custom.mImageIds, so the
 * gallery position is the theme index that refresh_selections reads.
 */
public class ImageAdapter extends BaseAdapter {
	private final Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return Custom.mImageIds.length;
	}

	public Object getItem(int position) {
		return Custom.mImageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(Custom.mImageIds[position]);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
