/*
 * Runs the app under Robolectric as a manual tool. It points AppConfig at the server named by a
 * system property, opens the launcher screen, then applies scripted steps that type into or click
 * a view found by its resource id name. After each click it waits a fixed 3 s, then follows any
 * activity the click started or shows the same screen again. show prints every visible text view
 * and saves a 480x800 PNG numbered by shot.
 */
package me.ppoint.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import me.ppoint.android.common.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (Robolectric is its host): opens the manifest's launcher, prints
 * the screen and saves it as target/screens/N-Screen.png. -Dpinpoint.url points it at a running
 * API stand-in; -Dpinpoint.steps="type ID TEXT; click ID; ..." then acts on the screens, following
 * each screen the app opens, and prints every screen it reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	private int shot;

	@Test
	public void start() throws Exception {
		// Without pinpoint.url the app keeps the URLs AppConfig already holds.
		String url = System.getProperty("pinpoint.url", "");
		if (!url.isEmpty()) {
			AppConfig.URL = url + "app/api/";
			AppConfig.BaseUrl = url;
			AppConfig.Guide_CN = AppConfig.Guide_EN = url + "html/guide-en-US.html";
		}
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("me.ppoint.android");
		Activity screen = open(launcher);
		for (String step : System.getProperty("pinpoint.steps", "").split(";")) {
			// The limit of 3 keeps spaces in the typed text: "type et_name Office lease" gives
			// w[2] = "Office lease".
			String[] w = step.trim().split(" ", 3);
			// Empty steps are skipped, as after a trailing ";" or when the property is unset
			// (split then yields one empty string).
			if (w[0].isEmpty()) continue;
			// An unknown id name gives 0, which finds no view.
			int id = screen.getResources().getIdentifier(w[1], "id", "me.ppoint.android");
			if (w[0].equals("type")) {
				type(screen, id, w.length > 2 ? w[2] : "");
			} else {
				View v = screen.getWindow().getDecorView().findViewById(id);
				while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // a list row's text clicks its row
				v.performClick();
				waitFor(() -> false, 3000);
				Intent next = shadowOf(screen).getNextStartedActivity();
				// When nothing new was started, the same screen is printed and saved again.
				screen = next == null ? show(screen) : open(next);
			}
		}
	}

	private Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		waitFor(() -> false, 3000);
		return show(activity);
	}

	private static void waitFor(java.util.function.BooleanSupplier never, long ms) {
		long end = System.currentTimeMillis() + ms;
		// The deadline is ORed in, so the wait ends after ms even while the given condition stays
		// false.
		AppTestBase.waitFor(() -> never.getAsBoolean() || System.currentTimeMillis() > end);
	}

	private Activity show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root);
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		// Measures and lays out at a fixed 480x800 before drawing, so every picture has the same
		// size whatever the screen's own layout state.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// shot counts across the whole run, so the first picture is, for example,
		// 1-LoginActivity.png.
		File png = new File("target/screens/" + ++shot + "-" + activity.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(picture: " + png.getPath() + ")");
		return activity;
	}

	private static void print(View view) {
		// Hidden views and all their children are skipped.
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
			// An empty field prints its hint in parentheses, and an error is appended in brackets.
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (t.getError() != null) text += " [" + t.getError() + "]";
			if (!text.isEmpty()) System.out.println("  " + name + ": " + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
