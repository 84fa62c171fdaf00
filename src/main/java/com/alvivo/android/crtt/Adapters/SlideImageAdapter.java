/*
 * Supplies the pages of a PagerAdapter from a list of JSON image records. Each page is an inflated
 * layout whose TouchImageView first shows a placeholder drawable, then has its "URL" value passed
 * to UIUtils.loadImageUrl along with the single ImageCache this adapter creates. The page view
 * itself is the key object returned to the pager, and isViewFromObject and destroyItem rely on
 * that.
 */
package com.alvivo.android.crtt.Adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvivo.android.crtt.R;
import com.alvivo.android.crtt.Ui.TouchImageView;
import com.alvivo.android.crtt.Utils.ImageCache;
import com.alvivo.android.crtt.Utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageAdapter extends PagerAdapter{
	
	
	private ArrayList<JSONObject> imageModelArrayList;
	private LayoutInflater inflater;
	private Context context;
	private ImageCache cache;
	/**
	 * When false, each page's image is set to CENTER_INSIDE scaling; when true, the scale type
	 * from the layout is kept.
	 */
	private boolean full;
	
	public SlideImageAdapter(Context context,ArrayList<JSONObject> imageModelArrayList, boolean full){
		this.context = context;
		this.imageModelArrayList = imageModelArrayList;
		this.inflater = LayoutInflater.from(context);
		this.cache = new ImageCache(context);
		this.full = full;
	}

	@Override
	public int getCount() {
		return imageModelArrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		  container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		 View imageLayout = inflater.inflate(R.layout.slidingimage_layout, view, false);
		 
		 TouchImageView imageView = (TouchImageView) imageLayout
	                .findViewById(R.id.image);
		 imageView.setImageResource(R.drawable.loading_img);
		 if(!full){
			 imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		 }
	     JSONObject images = imageModelArrayList.get(position);
	     try {
	    	 // The URL is stored on the view before loading starts; a record without "URL" leaves
	    	 // the placeholder showing.
	    	 String url = imageView.url = images.getString("URL");
	    	 UIUtils.loadImageUrl(cache, imageView, url);
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     view.addView(imageLayout, 0);
	 
	        return imageLayout;
	}

	/**
	 * saveState returns null and restoreState ignores its input, so no page state is carried over.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
