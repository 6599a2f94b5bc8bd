/*
 * Lists the font names from the arrayFonts string array, drawing each row in its own font above a
 * preview of the given text. The names array is static, so each new adapter reloads it for all
 * instances.
 */
package com.draritro.shoton.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draritro.shoton.R;

public class fontAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	public Context mContext;
	private Typeface myFont;
	private Typeface defaultTypeface;
	private static String[] fonts;
	String strText = "";
	public fontAdapter(Context context,String strText)
	{
		super();
		mContext = context;
		this.strText = strText;
		mInflater = LayoutInflater.from(mContext);
		fonts = mContext.getResources().getStringArray(R.array.arrayFonts);
	}
	@Override
	public int getCount()
	{
		return fonts.length;
	}
	@Override
	public Object getItem(int position)
	{
		// getItem returns the position itself, not the font name.
		return position;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	static class ListContent
	{
		TextView name;
	}
	@Override
	public View getView(final int index, View convertView, ViewGroup parent)
	{
		final ListContent holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.spinner_layout, null);
			holder = new ListContent();
			holder.name = (TextView) convertView.findViewById(R.id.spinnerTarget);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ListContent) convertView.getTag();
		}
		// Row 0 uses the TextView's typeface as first seen on a row-0 bind; later rows load
		// fonts/<name>.ttf from assets on each bind.
		if(index ==0)
			if(defaultTypeface == null)
				defaultTypeface = holder.name.getTypeface();
		if(index>0)
		{
			String font = "fonts/"+fonts[index]+".ttf";
			myFont = Typeface.createFromAsset(mContext.getAssets(), font);
			holder.name.setTypeface(myFont);
		}
		else
			holder.name.setTypeface(defaultTypeface);
		// Text over 20 characters is cut to its first 20 plus "..", so a 25-character text shows
		// 20 of them.
		if(strText.length()>20)
			holder.name.setText(" "+fonts[index]+"\n "+strText.subSequence(0, 20)+"..");
		else
			holder.name.setText(" "+fonts[index]+"\n "+strText);
		return convertView;
	}
}
