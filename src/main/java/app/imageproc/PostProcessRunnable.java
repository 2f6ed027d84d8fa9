/*
 * Carries an image request, its decoded bitmap, the owning ImageOwner and a Handler into a
 * Runnable. When run, it logs the request's image key at debug level and looks up the
 * post-processor from the request's options.
 */
package app.imageproc;

import android.graphics.Bitmap;
import android.os.Handler;

import app.imaging.Logger;

/**
 * Runnable for post-processing images.
 */
final class PostProcessRunnable implements Runnable {

	private final ImageRequest request;
	private final Handler handler;
	private final Bitmap bitmap;
	private final ImageOwner parent;

	public PostProcessRunnable(final ImageOwner parent, final Bitmap bitmap, final ImageRequest request, final Handler handler) {
		this.parent = parent;
		this.bitmap = bitmap;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		Logger.debug("PostProcess image before displaying [%s]", request.imageKey);
		request.options.getPostProcessor();
		throw null;
	}
}
