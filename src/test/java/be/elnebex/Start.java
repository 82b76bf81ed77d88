/*
 * Runs the launcher screen under Robolectric, prints each row's name, distance and price, and
 * checks that there is one row per parking. It then draws the window's decor view into a bitmap in
 * Robolectric's native graphics mode and writes it as a PNG.
 */
package be.elnebex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import be.elnebex.activities.ParkingListActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric, its host here, prints the launcher's
 * rows and saves a screenshot of it as target/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

	@Test
	public void start() throws Exception {
		ParkingListActivity launcher = Robolectric.setupActivity(ParkingListActivity.class);
		// setContentView in ParkingListActivity makes the ListView the content frame's only child.
		ListView list = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(text(row, R.id.parking_name) + " | " + text(row, R.id.park_distance) + " | " + text(row, R.id.park_price));
		}
		// Passes only if every parking's row is laid out, so the window must fit them all.
		assertEquals(app().getParkings().length, list.getChildCount());

		View root = launcher.getWindow().getDecorView();
		// Sized from the laid-out decor view; ARGB_8888 keeps four bytes per pixel.
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/launcher.png");
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
