/*
 * Starts the about screen under Robolectric and checks that it shows the app name "GpsCar", the
 * version "1.0" and an icon.
 */
package com.PelteRa.GpsCar;

import static org.junit.Assert.*;

import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Activity.AboutsoftwareActivity;
import com.PelteRa.GpsCar_Standard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutsoftwareTest extends TestBase {
	@Test
	public void showsTheAppsNameVersionAndIcon() {
		AboutsoftwareActivity about = Robolectric.buildActivity(AboutsoftwareActivity.class).setup().get();
		assertEquals("GpsCar", about.<TextView>findViewById(R.id.Application_Name).getText().toString());
		assertEquals("1.0", about.<TextView>findViewById(R.id.Application_Version).getText().toString());
		// Only checks that some drawable is set, not which one.
		assertNotNull(about.<ImageView>findViewById(R.id.Application_Icon).getDrawable());
	}
}
