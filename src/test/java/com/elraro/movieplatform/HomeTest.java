package com.elraro.movieplatform;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HomeTest {
	static void dump(View v, String ind) {
		if (v instanceof com.elraro.movieplatform.view.mainpage.Block || v instanceof android.widget.ViewFlipper || v instanceof com.elraro.movieplatform.view.mainpage.Page2A2B || v instanceof com.elraro.movieplatform.view.mainpage.EntrancePage) {
			System.out.println("DUMP " + ind + v + " touch=" + v.isInTouchMode() + " vis=" + v.getVisibility() + " shown=" + v.isShown() + " desc=" + (v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getDescendantFocusability() : 0) + " rf=" + v.requestFocus());
		}
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
	}

	@Test
	public void explore() throws Exception {
		Host host = new Host();
		Intent i = new Intent().setClassName(host.app(), MoviePlatformActivity.class.getName());
		i.putExtra("company", "mirono");
		host.start(i);
		host.idle(4000);
		View f = host.front().getCurrentFocus();
		System.out.println("FOCUS " + f + " " + (f == null ? "" : f.getParent()));
		System.out.println("FOCUS2 " + host.front().getWindow().getDecorView().findFocus());
		dump(host.front().getWindow().getDecorView(), "");
		for (String k : new String[] {"DPAD_RIGHT","DPAD_RIGHT","DPAD_DOWN","DPAD_CENTER"}) {
			System.out.println("KEY " + k + " " + host.key(k) + " -> " + host.front().getWindow().getDecorView().findFocus()+ " cur=" + host.front().getCurrentFocus());
			host.idle(500);
		}
		host.idle(3000);
		System.out.println("LOG " + host.log + " front " + host.front());
	}
}
