package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import image.loader.LoadFailReason;

/**
 * Listener for image loading process. It will fires events about different image loading states.
 */
public interface ImageLoadingListener {
	/** 
	 * Is called when image loading task was started
	 * @param imageUri Image URI
	 * @param view View for image
	 */
	void onLoadingStarted(String imageUri, View view);
	/** 
	 * Is called when an error was occurred during image loading
	 * @param imageUri Image URI
	 * @param view View for image. Can be null.
	 * @param failReason {@linkplain LoadFailReason The reason} why image loading was failed
	 */
	void onLoadingFailed(String imageUri, View view, LoadFailReason failReason);
	/** 
	 * Is called when image is loaded successfully (and displayed in View if View is specified)
	 * @param imageUri Image URI
	 * @param view View for image. Can be null.
	 * @param loadedImage Bitmap of loaded and decoded image
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	/** 
	 * Is called when task for loading a new image for View is cancelled because 
	 * View is reused for displaying another image.
	 * @param imageUri Image URI
	 * @param view View for image. Can be null.
	 */
	void onLoadingCancelled(String imageUri, View view);
}
