/*
 * Checks a drawn gesture pattern and hands the outcome back to the launching activity through
 * result codes. onCreate wires the pattern view and forget button to this activity and keeps two
 * string extras from the launch intent. onComplete then either returns SCREEN_UNLOCK with page
 * data read from the LocusPassword preferences, or flags the error and lets the user draw again.
 * The forget button clears the stored pattern through the view and returns SCREEN_UNLOCK_FORGET
 * with the forgetPageAction extra.
 */
package com.sylaza.mobile.common.screenlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylaza.mobile.R;
import com.sylaza.mobile.common.screenlock.view.LocusPassWordView;

/**
 * 登陆后打开应用验证手势密码
 */
public class ScreenUnlockActivity extends Activity implements LocusPassWordView.OnCompleteListener, View.OnClickListener {

	/**
	 * The caller tells outcomes apart by these result codes; SetScreenLockActivity uses 1, so the
	 * three codes stay distinct.
	 */
	public static final int SCREEN_UNLOCK = 2;
	public static final int SCREEN_UNLOCK_FORGET = 3;

	private TextView nameView;
	private TextView notifyView;
	private LocusPassWordView lockView;
	private Button forgetBtn;

	private String screenUnlockType;
	private String forgetPageAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screenlock_login_layout2);
		
		notifyView = findViewById(R.id.notify);
		lockView = findViewById(R.id.lock_view);
		forgetBtn = findViewById(R.id.forget_btn);
		lockView.setOnCompleteListener(this);
		forgetBtn.setOnClickListener(this);

		Intent intent = getIntent();
		// Either extra is null if the launch intent left it out, and it is passed back unchanged
		// in the result.
		screenUnlockType = intent.getStringExtra("screenUnlockType");
		forgetPageAction = intent.getStringExtra("forgetPageAction");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.forget_btn) {
			lockView.removePassWord();
			Intent result = new Intent();
			result.putExtra("forgetPageAction", forgetPageAction);
			setResult(SCREEN_UNLOCK_FORGET, result);
			finish();
		}
	}

	@Override
	public void onComplete(String password) {
		if (lockView.verifyPassword(password)) { // 校验成功
			// 读取设置手势密码时保存的页面数据
			SharedPreferences settings = getSharedPreferences("LocusPassword", MODE_PRIVATE);
			// Missing keys fall back to empty strings, so a successful result always carries all
			// three page extras.
			String dataAction = settings.getString("dataAction", "");
			String dataParam = settings.getString("dataParam", "");
			String indexPage = settings.getString("indexPage", "");
			// 返回解锁结果
			Intent rslt = new Intent();
			rslt.putExtra("dataAction", dataAction);
			rslt.putExtra("dataParam", dataParam);
			rslt.putExtra("indexPage", indexPage);
			rslt.putExtra("screenUnlockType", screenUnlockType);
			setResult(SCREEN_UNLOCK, rslt);
			finish();
		} else {
			Toast.makeText(ScreenUnlockActivity.this, "解锁图案错误，请重新输入！", Toast.LENGTH_SHORT).show();
			lockView.markError();
		}
	}

}
