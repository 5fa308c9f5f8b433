/*
 * Drives the set and unlock activities under Robolectric by feeding synthetic touches to the lock
 * view, then checks their result codes and extras. The unlock and forget tests first run set so
 * that a pattern of 036 is stored in preferences.
 */
package com.sylaza.mobile.common.screenlock;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylaza.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

	private static Activity start(Class<? extends Activity> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void draw(Activity activity, String pattern) {
		View view = activity.findViewById(R.id.lock_view);
		for (int i = 0; i < pattern.length(); i++) {
			// Each digit becomes the center of a 100-pixel cell, for example 5 gives (250, 150).
			// The first touch is a press and the rest are moves, so the view starts a new path on
			// each call.
			int p = pattern.charAt(i) - '0';
			view.dispatchTouchEvent(obtain(0, 0, i == 0 ? ACTION_DOWN : ACTION_MOVE, p % 3 * 100 + 50, p / 3 * 100 + 50, 0));
		}
		view.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 0, 0, 0));
	}

	/**
	 * Joins the result code with the named string extras, so a missing extra shows up as "null".
	 */
	private static String result(Activity activity, String... names) {
		String result = "" + shadowOf(activity).getResultCode();
		for (String name : names) {
			result += shadowOf(activity).getResultIntent().getStringExtra(name);
		}
		return result;
	}

	@Test
	public void set() {
		Activity set = start(SetScreenLockActivity.class, new Intent().putExtra("dataAction", "a").putExtra("dataParam", "p").putExtra("indexPage", "i"));
		// The two patterns differ, so the activity must show its mismatch notice instead of
		// finishing.
		draw(set, "0125");
		draw(set, "036");
		assertEquals("与上次绘制不一致，请重新绘制！", "" + ((TextView) set.findViewById(R.id.notify)).getText());
		set.findViewById(R.id.reset_btn).performClick();
		draw(set, "036");
		draw(set, "036");
		assertEquals(SetScreenLockActivity.SCREEN_LOCK + "i", result(set, "indexPage"));
	}

	@Test
	public void unlock() {
		set();
		Activity unlock = start(ScreenUnlockActivity.class, new Intent().putExtra("screenUnlockType", "t"));
		draw(unlock, "0125");
		assertFalse(unlock.isFinishing());
		// After a wrong pattern the activity stays open; the right one returns the action,
		// parameter and page stored by set, plus the unlock type passed in.
		draw(unlock, "036");
		assertEquals(ScreenUnlockActivity.SCREEN_UNLOCK + "apit", result(unlock, "dataAction", "dataParam", "indexPage", "screenUnlockType"));
	}

	@Test
	public void forget() {
		set();
		Activity unlock = start(ScreenUnlockActivity.class, new Intent().putExtra("forgetPageAction", "f"));
		// With the forget button pressed, drawing the stored pattern returns the forget code and
		// the forget action.
		unlock.findViewById(R.id.forget_btn).performClick();
		draw(unlock, "036");
		assertEquals(ScreenUnlockActivity.SCREEN_UNLOCK_FORGET + "f", result(unlock, "forgetPageAction"));
	}

}
