/*
 * main runs this class's test under JUnit for use from the command line. launch() waits for the
 * launcher activity's thumbnails through settle(), which drains queued image tasks and then the
 * main looper. shownAsset() names the asset a view displays by matching its drawable against the
 * cache, which the other test classes use for their checks.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric as its host: the launcher activity that the
 * manifest declares is created, started, resumed and made visible; what its screen shows is
 * printed and a picture of it is written to target/screen.png. The tests start the app through
 * launch() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	public static void main(String[] args) {
		final Result result = JUnitCore.runClasses(AppStart.class);
		// The exit status is 0 only when every test passed, so a calling script can rely on it.
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static Activity launch() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The manifest must declare a launcher activity; otherwise the intent is null.
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible in that order, like a real
		// launch.
		final Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets the image tasks started so far finish and hand their images to the main thread. */
	static void settle() throws Exception {
		// AsyncTask runs tasks one at a time in the order submitted. Waiting on this empty task
		// with get() therefore means every image task queued before it has finished its background
		// work.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute().get();
		// onPostExecute is posted to the main looper, so idling the looper delivers the images to
		// their views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The asset that the cache holds for this view's image, or null. */
	static String shownAsset(ImageView view, int arrayId) {
		final ImageCache cache = ImageCache.getInstance(view.getContext());
		for (String name : view.getResources().getStringArray(arrayId)) {
			final String path = "Gallery47148/gallery_396179_333925_47148/" + name;
			// Identity with the cached drawable marks the match. A name not yet cached starts a
			// decode bound to this view, which fills the cache but leaves the view alone unless
			// its tag names that path.
			if (view.getDrawable() != null && view.getDrawable() == cache.load(path, new ImageLoadTask(view, path))) {
				return name;
			}
		}
		return null;
	}

	@Test
	public void start() throws Exception {
		final Activity activity = launch();
		final RecyclerView grid = activity.findViewById(R.id.recycler);
		System.out.println("Screen " + activity.getClass().getName() + ", title \""
				+ ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
		System.out.println("Grid of " + grid.getAdapter().getItemCount() + " cells in "
				+ ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns:");
		for (int i = 0; i < grid.getChildCount(); i++) {
			final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			System.out.println("  cell " + (i + 1) + " shows " + shownAsset(thumbnail, R.array.Gallery47148_photo_index_files));
		}
		final View screen = activity.getWindow().getDecorView();
		// The qualifiers give a screen of 720 by 1280 px at density 2.
		final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream creates no folders, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}
}
