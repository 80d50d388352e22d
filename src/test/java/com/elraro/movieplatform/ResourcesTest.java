/*
 * Loads resources under a plain Application and checks that R's constants resolve. An id maps back
 * to its entry name, and strings carry their expected text. A drawable loads, and a name lookup
 * returns the same constant. A library R field equals the app's, and a layout inflates with its
 * child id.
 */
package com.elraro.movieplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource table that aapt builds agrees with the first commit's R.java, ids and all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
	@Test
	public void idsOfRJavaNameTheirResources() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("app_name", res.getResourceEntryName(R.string.app_name));
		assertEquals("第", res.getString(R.string.g_d));
		// please_check_net must hold exactly one comma; StartTest takes the part after it as the
		// retry text.
		assertEquals(2, res.getString(R.string.please_check_net).split(",").length);
		assertNotNull(res.getDrawable(R.drawable.price, null));
		assertEquals(R.drawable.child_bg, res.getIdentifier("child_bg", "drawable", "com.elraro.movieplatform"));
		// Equal values show the library's resources merged into the app's table under the same
		// ids.
		assertEquals(com.obbetia.commen.ui.R.string.LD, R.string.LD);
		View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_item, null);
		assertNotNull(v.findViewById(R.id.main_item_bg));
	}
}
