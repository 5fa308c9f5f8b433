/*
 * Records a new gesture pattern by asking the user to draw it twice and saving it only when both
 * drawings match. onComplete switches between a first pass and a second pass. The first pass holds
 * the pattern in firstPassword and clears the view, and the second pass compares against it. The
 * reset button returns to the first pass. On a match, the MD5 hex digest of the pattern is handed
 * to the view with the page data from the launch intent, and SCREEN_LOCK is returned with
 * indexPage.
 */
package com.sylaza.mobile.common.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylaza.mobile.R;
import com.sylaza.mobile.common.screenlock.view.LocusPassWordView;
import com.sylaza.mobile.util.cipher.MD5;

public class SetScreenLockActivity extends Activity implements LocusPassWordView.OnCompleteListener, View.OnClickListener {

	public static final int SCREEN_LOCK = 1;

	private TextView notifyView;
	private LocusPassWordView lockView;
	private Button resetBtn;
	private boolean isFirstTime = true;
	private String firstPassword = null;
	String dataAction = "";
	String dataParam = "";
	String indexPage = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screenlock_reset_lock_layout);
		notifyView = findViewById(R.id.notify);
		lockView = findViewById(R.id.lock_view);
		resetBtn = findViewById(R.id.reset_btn);
		lockView.setOnCompleteListener(this);
		resetBtn.setOnClickListener(this);
		notifyView.setText("绘制解锁图案！");
		
		Intent intent = getIntent();
		// Extras missing from the intent replace these empty-string defaults with null.
		dataAction = intent.getStringExtra("dataAction");
		dataParam = intent.getStringExtra("dataParam");
		indexPage = intent.getStringExtra("indexPage");
	}

	@Override
	public void onComplete(String password) {
		if (isFirstTime) {
			firstPassword = password;
			lockView.reset();
			notifyView.setText("再次绘制解锁图案！");
			resetBtn.setVisibility(View.VISIBLE);
			isFirstTime = false;
		} else {
			if (firstPassword.equals(password)) {
				try {
					lockView.resetPassWord(MD5.hexDigest(firstPassword), dataAction, dataParam, indexPage);
					// 两次绘制一致，设置成功
					Intent rslt = new Intent();
					rslt.putExtra("indexPage", indexPage);
					setResult(SCREEN_LOCK, rslt);
					finish();
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			} else {
				notifyView.setText("与上次绘制不一致，请重新绘制！");
				lockView.markError();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reset_btn) {
			isFirstTime = true;
			notifyView.setText("绘制解锁图案！");
			resetBtn.setVisibility(View.INVISIBLE);
			firstPassword = null;
		}
	}

}
