/*
 * Builds the app's launcher activity as a tab host and prints, as one line of visible texts, its
 * User and Device tab indicators and the screen of the current tab. It also draws that screen into
 * target/start-login.png. Native graphics mode lets the draw produce real pixels. The assertion
 * pins UserTab as the default tab and fixes its visible texts.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): the launcher's tabs, its current tab's screen printed and saved as a PNG */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends TestBase {
	@Test
	public void launcherShowsUserLogin() throws Exception {
		TabHost tabs = ((TabActivity) build(
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))).getTabHost();
		StringBuilder shown = new StringBuilder("Tabs:");
		// Only the two login tabs' indicators are printed, in this order.
		for (String tag : new String[] {"UserTab", "DeviceTab"})
			show(shadowOf(shadowOf(tabs).getSpecByTag(tag)).getIndicatorAsView(), shown);
		String tag = tabs.getCurrentTabTag();
		// The current tab's screen is built from its own intent, as the host would launch it.
		View root = build(shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent()).getWindow().getDecorView();
		show(root, shown.append("\nTab ").append(tag).append(':'));
		System.out.println(shown);
		// The bitmap takes the decor view's laid-out size.
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		File file = new File("target/start-login.png");
		// The directory is created first, since FileOutputStream fails when the parent is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());

		assertEquals("Tabs: User | Device |\nTab UserTab: GpsCar sign in | [User name] | [Password] | "
				+ "[ ] Remember password | Sign in | No account? Register |", shown.toString());
	}

	private static Activity build(Intent intent) throws ClassNotFoundException {
		// The class is resolved from the intent's component name, so whatever activity the intent
		// names is built.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** The visible texts; a field's hint in [ ], a check box's state before its text */
	private static void show(View view, StringBuilder out) {
		// Views that are not visible are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (view instanceof CompoundButton) out.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
			// An empty field prints its hint in brackets, such as "[User name]", and a check box
			// prints [x] or [ ] before its text.
			out.append(' ').append(text.length() == 0 ? "[" + text.getHint() + "]" : text.getText()).append(" |");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), out);
	}
}
