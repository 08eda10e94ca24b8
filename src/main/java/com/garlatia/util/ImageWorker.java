/*
 * Ties a memory cache, placeholder drawables and AsyncTasks together. loadImage shows a cache hit
 * at once; otherwise it cancels any different load still on the view, sets an AsyncDrawable naming
 * a new BitmapWorkerTask and runs that task. The task waits while pauseWork is set, decodes
 * through the subclass's processBitmap and caches the result. Back on the UI thread, it shows the
 * image only if the view still carries its placeholder. Pausing, exiting early and cancelling all
 * meet on pauseWorkLock, so waiting tasks wake whenever work resumes or a task is cancelled.
 */
package com.garlatia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads images into ImageViews off the UI thread. A view shows the loading image while its task
 * runs; the view's drawable points back at the task, so a recycled view cancels the old load.
 * Subclasses decode the image in processBitmap.
 */
public abstract class ImageWorker {

	private static final int FADE_IN_TIME = 200;

	/**
	 * Null until addImageCache; until then every load decodes anew and nothing is cached.
	 */
	private ImageCache imageCache;
	private Bitmap loadingBitmap;
	private boolean fadeInBitmap = true;
	private boolean exitTasksEarly = false;
	private boolean pauseWork = false;
	/**
	 * Guards pauseWork and is the monitor that paused tasks wait on.
	 */
	private final Object pauseWorkLock = new Object();

	protected Resources resources;

	protected ImageWorker(Context context) {
		resources = context.getResources();
	}

	/**
	 * Shows the image from the memory cache at once, or else starts a background load. Loading
	 * the path a view is already loading does not start a second task.
	 */
	public void loadImage(String data, ImageView imageView) {
		BitmapDrawable value = null;
		if (imageCache != null) {
			value = imageCache.getBitmapFromMemCache(data);
		}

		if (value != null) {
			imageView.setImageDrawable(value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);
			// The view holds the placeholder, the placeholder holds the task only weakly, and the
			// task holds the view only weakly, so a view dropped mid-load can still be collected.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
			// Set before the task starts, so the task's getAttachedImageView already finds this
			// placeholder.
			imageView.setImageDrawable(asyncDrawable);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/** Image shown while a load runs. */
	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(resources, resId);
	}

	/**
	 * Gives this worker a memory cache. The fragment manager is not used: the picker screens are
	 * not kept across configuration changes, so neither is the cache.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
		imageCache = new ImageCache(cacheParams);
	}

	/** Same as addImageCache. */
	public void init(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
		addImageCache(fragmentManager, cacheParams);
	}

	/** Whether a loaded image fades in over the view (default true). */
	public void setImageFadeIn(boolean fadeIn) {
		fadeInBitmap = fadeIn;
	}

	/**
	 * While set, tasks that have not decoded yet are dropped and finished ones are not shown.
	 * It also releases paused work.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Waiting tasks are woken so they reach the exitTasksEarly check and return instead of
		// staying blocked.
		setPauseWork(false);
	}

	/** While set, tasks wait before decoding, e.g. during a fling. */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/** The cache lives in memory only, so there is nothing to write out. */
	public void flushCache() {
	}

	/** Empties the memory cache when the screen is done with it. */
	public void closeCache() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	/**
	 * Decodes the image named by data, on a background thread. Returns null if it cannot be read.
	 */
	protected abstract Bitmap processBitmap(String data);

	/** Cancels the load running for this view, if any. */
	public static void cancelWork(ImageView imageView) {
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			// cancel(true) interrupts the worker, which breaks a wait in doInBackground.
			task.cancel(true);
		}
	}

	/**
	 * Cancels the view's running load unless it is for the same data. Returns false when that same
	 * load is already running.
	 */
	private static boolean cancelPotentialWork(String data, ImageView imageView) {
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
			if (data.equals(task.data)) {
				return false;
			}
			task.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Any other drawable, such as a cache hit or a finished image, means no load is
			// running.
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}

	private void setImageDrawable(ImageView imageView, Drawable drawable) {
		if (fadeInBitmap) {
			// The two layers fade from transparent to the image over FADE_IN_TIME milliseconds
			// once startTransition runs.
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), drawable });
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Decodes one image and, if its view still waits for it, shows it.
	 */
	private class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
		private final String data;
		private final WeakReference<ImageView> imageViewReference;

		BitmapWorkerTask(String data, ImageView imageView) {
			this.data = data;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected BitmapDrawable doInBackground(Void... params) {
			synchronized (pauseWorkLock) {
				// The condition is rechecked after each wake, since notifyAll wakes every waiter
				// and pausing may have been set again.
				while (pauseWork && !isCancelled()) {
					try {
						pauseWorkLock.wait();
					} catch (InterruptedException e) {
						// cancel(true) interrupts the wait; isCancelled ends the loop.
					}
				}
			}

			Bitmap bitmap = null;
			// Skips decoding for cancelled tasks, for views reused for other data and for screens
			// exiting early.
			if (!isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
				bitmap = processBitmap(data);
			}
			// A failed decode leaves the loading image on the view.
			if (bitmap == null) {
				return null;
			}
			// A RecyclingBitmapDrawable, so the cache and the views can count who holds it.
			final BitmapDrawable drawable = new RecyclingBitmapDrawable(resources, bitmap);
			if (imageCache != null) {
				// Cached even if the view was reused meanwhile, so a later loadImage of the same
				// data hits the cache.
				imageCache.addBitmapToCache(data, drawable);
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(BitmapDrawable value) {
			// A task finishing while exiting early leaves the view as is, though the image is
			// already cached.
			if (isCancelled() || exitTasksEarly) {
				return;
			}
			final ImageView imageView = getAttachedImageView();
			if (value != null && imageView != null) {
				setImageDrawable(imageView, value);
			}
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			synchronized (pauseWorkLock) {
				// Wakes waiting tasks; each rechecks pauseWork and its own cancellation, so only
				// cancelled ones leave before work resumes.
				pauseWorkLock.notifyAll();
			}
		}

		/**
		 * The view, if it still shows this task's placeholder; null once it was reused for
		 * something else.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewReference.get();
			// Identity check: the drawable of a null or reused view does not point back at this
			// task.
			if (this == getBitmapWorkerTask(imageView)) {
				return imageView;
			}
			return null;
		}
	}

	/**
	 * The placeholder set on a view while its task runs. It shows the loading image and remembers
	 * the task.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> taskReference;

		AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
			super(res, bitmap);
			taskReference = new WeakReference<BitmapWorkerTask>(task);
		}

		BitmapWorkerTask getBitmapWorkerTask() {
			return taskReference.get();
		}
	}
}
