/*
 * Helpers for Android screens: they convert dp to pixels, size image views and bitmaps to the
 * screen, show alert, image, banner and JSON-content dialogs, and load remote images through an
 * ImageCache. On a cache miss, loadImageUrl marks the UrlImage with its URL, shows its progress
 * bar and starts DownloadImageTask. That task fetches and decodes the bitmap off the UI thread,
 * stores it in the cache, then sets it on the view only if the view still holds that URL. The
 * dialog helpers that size their window do so after show(), at two thirds of the screen.
 */
package com.alvivo.android.crtt.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alvivo.android.crtt.R;
import com.alvivo.android.crtt.Ui.TouchImageView;
import com.alvivo.android.crtt.Ui.UrlImage;
import com.alvivo.android.crtt.Ui.UrlImageView;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UIUtils {
	
    /**
     * Converts dp to pixels with the display metrics; the cast truncates, while dpToPx rounds.
     */
    public static int toDP(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
	
    public static int dpToPx(Activity activity, int dp) {
		Resources r = activity.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		// Scales by the display density. Example: density 2.0 turns 10 into 20.
		float px = dp * metrics.density;
		return Math.round(px);
    }
    
	/**
	 * Full width of the default display in pixels, read into a Point.
	 */
	public static int getScreenWidth(Activity a) {
	    Display display = a.getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    return size.x;
	}
	
	/**
	 * Sets the view to 86% of the screen width, with the height scaled to keep the w:h ratio.
	 * Example: screen 1000 gives width 860; w=400, h=300 gives 860*300/400 = 645. A w of zero
	 * throws ArithmeticException.
	 */
	public static void setImageHeight(Activity a, ImageView iv, int w, int h) {
		int screenWidth = getScreenWidth(a);
		screenWidth = (int)(screenWidth * 0.86);
		int height = (screenWidth * h)/w;
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		lp.width = screenWidth;
		lp.height = height;
		iv.setLayoutParams(lp);
	}
	
	/**
	 * Downloads one image on a background thread and stores it in the cache under fileName if one
	 * was given, otherwise under the URL.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		UrlImage bmImage;
		ImageCache imageCache;
		String fileName;
		/**
		 * Set in doInBackground and read in onPostExecute to check whether the view still wants
		 * this image.
		 */
		String url;
		boolean cut;

		public DownloadImageTask(ImageCache imgCache, String fileName) {
			this(imgCache);
			this.fileName = fileName;
		}

		public DownloadImageTask(ImageCache imgCache) {
			this(null, imgCache, false);
		}
		
		public DownloadImageTask(UrlImage bmImage, ImageCache imgCache) {
			this(bmImage, imgCache, false);
		}

		public DownloadImageTask(UrlImage bmImage, ImageCache imgCache, boolean cut) {
			imageCache = imgCache;
			this.bmImage = bmImage;
			this.cut = cut;
		}

		protected Bitmap doInBackground(String... urls) {
			url = urls[0];
			Bitmap bitmap = null;
			// A failed download or decode is only logged, so bitmap stays null and that null is
			// what reaches the cache and onPostExecute.
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", String.valueOf(e.getMessage()));
				e.printStackTrace();
			}

			if (fileName != null) {
				imageCache.saveBitmap(bitmap, fileName);
			} else {
				imageCache.addImage(bitmap, url);
			}

			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// Only update the view if it still shows the image this task was started for
			if (bmImage != null && bmImage.getUrl().equals(url)) {
				bmImage.setImageBitmap(result);
				bmImage.hideProgressBar();
			}
		}
	}

	/**
	 * A cached bitmap is shown at once. Otherwise the URL is stored on the view before the task
	 * starts, so a later call that reuses the view for another URL makes this task's result be
	 * dropped.
	 */
	public static void loadImageUrl(ImageCache imageCache, UrlImage bmImage, String urlImage) {
		Bitmap bmp = imageCache.getImage(urlImage);
		if (bmp != null) {
			bmImage.setImageBitmap(bmp);
			bmImage.hideProgressBar();
		} else {
			bmImage.setUrl(urlImage);
			bmImage.showProgressBar();
			new DownloadImageTask(bmImage, imageCache).execute(urlImage);
		}
	}

	/**
	 * Same as the other loadImageUrl, but a cached bitmap is first scaled to width w, then
	 * center-cropped to height h.
	 */
	public static void loadImageUrl(ImageCache imageCache, UrlImage bmImage, String urlImage, int w, int h) {
		Bitmap bmp = imageCache.getImage(urlImage);
		if (bmp != null) {
			bmp = resize(bmp, w);
			bmp = cut(bmp, h);
			bmImage.setImageBitmap(bmp);
			bmImage.hideProgressBar();
		} else {
			bmImage.setUrl(urlImage);
			bmImage.showProgressBar();
			new DownloadImageTask(bmImage, imageCache, true).execute(urlImage);
		}
	}

	/**
	 * Prefetches into the cache with no view to update; does nothing if the URL is already cached.
	 */
	public static void loadImageUrlToCache(ImageCache imageCache, String urlImage) {
		if (!imageCache.hasImage(urlImage)) {
			new DownloadImageTask(imageCache).execute(urlImage);
		}
	}

	public static void showErrorAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setCancelable(true)
		.setNeutralButton(R.string.ok_label, null)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();		
	}

	/**
	 * Resolves both string resources and delegates to the String overload.
	 */
	public static void showErrorAlert(Context context, int titleId, int messageId) {
		showErrorAlert(context, context.getResources().getString(titleId), context.getResources().getString(messageId));
	}
	
	/**
	 * Scales to the given width and keeps the aspect ratio. Multiplying before dividing keeps
	 * precision. Example: 800x600 to width 400 gives 600*400/800 = 300.
	 */
	public static Bitmap resize(Bitmap bitmap, int width) {		
		
		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();

		int newHeight = originalHeight * width / originalWidth;

		return Bitmap.createScaledBitmap(bitmap, width, newHeight, false);
	}

	/**
	 * Keeps a band of the given height from the vertical middle. Example: height 500 cut to 300
	 * gives y=100, so rows 100 to 399 are kept. If the height asked for exceeds the bitmap's, y
	 * goes negative and createBitmap throws.
	 */
	public static Bitmap cut(Bitmap bitmap, int height) {		
		int y = (bitmap.getHeight() - height)/2;
		return Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), height);
	}

	public static void showInfoDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setCancelable(true)
		.setNeutralButton(R.string.ok_label, null)
		.show();	
	}
	
	/**
	 * Passes the resource ids straight to the builder, which resolves them.
	 */
	public static void showInfoDialog(Context context, int title, int message) {
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setCancelable(true)
		.setNeutralButton(R.string.ok_label, null)
		.show();	
	}
	
	/**
	 * Shows a remote image in a support-library dialog sized to two thirds of the screen. Example:
	 * 1080x1920 gives 720x1280.
	 */
	public static void showImageDialog(Activity activity, String urlImage, ImageCache imageCache) {
		android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.alert_dialog_image, null);
		UrlImageView imageView = (UrlImageView) view.findViewById(R.id.imageView);
		imageView.url = urlImage;
		UIUtils.loadImageUrl(imageCache, imageView, urlImage);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
    	android.support.v7.app.AlertDialog alertDialog = dialog.setPositiveButton("OK", null).setView(view).create();
    	alertDialog.show();
    	// The window exists once the dialog is shown, so the size is applied after show().
    	Window window = alertDialog.getWindow();
    	window.setLayout((int) (width / 1.5), (int) (height / 1.5));
	}
	
	/**
	 * Shows a remote image in a banner dialog at its default size.
	 */
	public static void showBannerDialog(Activity a, String urlImage, ImageCache imageCache, LayoutInflater inflater) {
		AlertDialog dialog = new AlertDialog.Builder(a)
		.setCancelable(true)
		.setNeutralButton(R.string.ok_label, null)
		.create();
		
		View content = inflater.inflate(R.layout.banner_dialog, null);
		UrlImageView iv = (UrlImageView)content.findViewById(R.id.bannerImage);
		UIUtils.loadImageUrl(imageCache, iv, urlImage);
		dialog.setView(content);
		dialog.show();
	}
	
	/**
	 * Shows a drawable resource in the banner layout, in a window sized to two thirds of the
	 * screen.
	 */
	public static void showBannerDialog(Activity a, LayoutInflater inflater, int res) {
		AlertDialog dialog = new AlertDialog.Builder(a)
		.setCancelable(true)
		.setNeutralButton(R.string.ok_label, null)
		.create();
		
		View content = inflater.inflate(R.layout.banner_dialog, null);
		TouchImageView iv = (TouchImageView)content.findViewById(R.id.bannerImage);
		iv.setImageResource(res);

	    Display display = a.getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    int height = size.y;

    	dialog.setView(content);
    	dialog.show();
    	Window window = dialog.getWindow();
    	window.setLayout((int) (width / 1.5), (int) (height / 1.5));
	}

	/**
	 * Loads the asset "<key>.json" and shows its "DATA_EN" or "DATA_ES" array in a scrolling
	 * dialog.
	 */
	public static void showJsonInfoDialog(Activity activity, String key, boolean isEng, ImageCache imageCache) {
		String idioma = (isEng) ? "EN" : "ES";
    	JSONObject infoData = DataUtils.getAssetsFile(activity, key + ".json");
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.alert_dialog_json, null);
		ScrollView scroller = (ScrollView) view.findViewById(R.id.scrollView);
		
		JsonContentScrollView js = new JsonContentScrollView(activity, scroller, imageCache);
		// A missing or malformed array is only printed; the dialog is still shown with whatever
		// content was loaded.
		try {
			js.loadContent(infoData.getJSONArray("DATA_" + idioma));
		} catch (JSONException e) {
			e.printStackTrace();
		}

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        
    	AlertDialog ad = dialog.setPositiveButton("OK", null).setView(view).create();
    	ad.show();
    	Window window = ad.getWindow();
    	window.setLayout((int) (width / 1.5), (int) (height / 1.5));
	}
	
}
