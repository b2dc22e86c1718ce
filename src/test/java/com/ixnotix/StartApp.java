package com.ixnotix;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixnotix.utils.SharepreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as README tells: the API stand-in, then LanchActivity under Robolectric. On a
 * first run it shows the three-page guide; the user pages to the end and taps "enter". With
 * -Dlater=true it is a later run: the ad splash, which moves on by its own 3 s timer. Then
 * MainActivity's home tab is shown once its data has come. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Screens.server();
		boolean later = Boolean.getBoolean("later");
		if (later) {
			SharepreferenceUtil.setGuideFlag(RuntimeEnvironment.getApplication(), 1);
		}
		LanchActivity lanch = Robolectric.buildActivity(LanchActivity.class).setup().get();
		if (later) {
			Screens.waitFor(() -> lanch.getBean() != null);
			System.out.println("==== LanchActivity (later run: the ad splash)");
			System.out.print(Screens.text(lanch));
			System.out.println("==== 3 s later its timer moves on");
			Screens.waitFor(() -> shadowOf(lanch).peekNextStartedActivity() != null);
		} else {
			ViewPager guide = (ViewPager) lanch.findViewById(R.id.viewPager);
			Screens.waitFor(() -> guide.getAdapter() != null);
			System.out.println("==== LanchActivity (first run: the guide, page 1 of " + guide.getAdapter().getCount() + ")");
			System.out.print(Screens.text(lanch));
			guide.setCurrentItem(2);
			Screens.waitFor(() -> guide.findViewById(R.id.tv_enter) != null);
			System.out.println("==== the user taps \"" + ((TextView) guide.findViewById(R.id.tv_enter)).getText() + "\" on page 3");
			guide.findViewById(R.id.tv_enter).performClick();
		}
		Activity main = Screens.next(lanch);
		Screens.waitFor(() -> main.findViewById(R.id.layout_all).getVisibility() == View.VISIBLE);
		System.out.println("==== " + main.getClass().getSimpleName() + ", home tab");
		System.out.print(Screens.text(main));
	}
}
