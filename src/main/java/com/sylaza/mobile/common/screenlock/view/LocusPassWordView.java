/*
 * Captures a pattern drawn on a 3-by-3 grid sized to the view's width, and keeps it in the
 * "LocusPassword" shared preferences. Touches add nearby cells to an ordered list, onDraw paints
 * that list, and lifting the finger passes the cell digits to the listener. markError and reset
 * change how the path is shown.
 */
package com.sylaza.mobile.common.screenlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylaza.mobile.util.cipher.MD5;

import java.util.ArrayList;
import java.util.List;

public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final Paint paint = new Paint();
	private final List<Integer> points = new ArrayList<>();
	private boolean error;
	private OnCompleteListener listener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			reset();
		}
		for (int i = 0; i < 9; i++) {
			// A cell is added only once, when the touch is within width/9 of its center; with a
			// width of 300 the centers are 50, 150 and 250 and the reach is 33 pixels.
			if (!points.contains(i) && Math.hypot(event.getX() - center(i % 3), event.getY() - center(i / 3)) < getWidth() / 9) {
				points.add(i);
			}
		}
		invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && !points.isEmpty()) {
			listener.onComplete(TextUtils.join("", points));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStrokeWidth(getWidth() / 60);
		for (int i = 0; i < 9; i++) {
			// n is the cell's place in the path; from the second place on, a line joins it to the
			// cell touched before it.
			int n = points.indexOf(i);
			paint.setColor(n < 0 ? Color.GRAY : error ? Color.RED : Color.BLUE);
			canvas.drawCircle(center(i % 3), center(i / 3), getWidth() / 18, paint);
			if (n > 0) {
				int last = points.get(n - 1);
				canvas.drawLine(center(last % 3), center(last / 3), center(i % 3), center(i / 3), paint);
			}
		}
	}

	public void reset() {
		points.clear();
		error = false;
	}

	public void markError() {
		error = true;
	}

	public void resetPassWord(String password, String dataAction, String dataParam, String indexPage) {
		getContext().getSharedPreferences("LocusPassword", Context.MODE_PRIVATE).edit().putString("password", password).putString("dataAction", dataAction)
				.putString("dataParam", dataParam).putString("indexPage", indexPage).commit();
	}

	public boolean verifyPassword(String password) {
		try {
			// A match needs the stored value to be an MD5 hex digest; a missing entry or a hashing
			// failure gives false.
			return MD5.hexDigest(password).equals(getContext().getSharedPreferences("LocusPassword", Context.MODE_PRIVATE).getString("password", null));
		} catch (Exception e) {
			return false;
		}
	}

	public void removePassWord() {
		// Only the pattern is cleared; the action, parameter and page stay stored.
		getContext().getSharedPreferences("LocusPassword", Context.MODE_PRIVATE).edit().remove("password").commit();
	}

	private float center(int cell) {
		return (cell + 0.5f) * getWidth() / 3;
	}

}
