/*
 * Settings screen that wires each row to its action. "Check update" goes through the presenter,
 * whose callbacks getUpdateBean and getUpdateError show an update dialog or a toast. "About",
 * "feedback" and "account" open other screens, passing this page as the ref. Logout shows a
 * confirm dialog; on confirm it clears the stored user data and token and opens the login screen.
 * The logout row appears only when a token is stored, and onDestroy dismisses both dialogs.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.UpdateBean;
import com.dorrito.revolve.dialog.QuitDialog;
import com.dorrito.revolve.dialog.UpdataVersionDialog;
import com.dorrito.revolve.presenter.contract.DialogCallback;
import com.dorrito.revolve.presenter.contract.SettingsInterface;
import com.dorrito.revolve.presenter.impl.SettingsPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

public class SettingsActivity extends BaseActivity2<SettingsPresenter> implements SettingsInterface {

	private TextView tv_update_desc;
	private RelativeLayout item_account;
	private QuitDialog dialog;
	private UpdataVersionDialog updataVersionDialog;

	/**
	 * The ref extra is read back in initView for page tracking.
	 */
	public static void start(Context mContext, String ref) {
		Intent intent = new Intent(mContext, SettingsActivity.class);
		intent.putExtra("ref", ref);
		mContext.startActivity(intent);
	}

	@Override
	protected SettingsPresenter createPresenter() {
		return new SettingsPresenter(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.settings_activity;
	}

	@Override
	protected String getActivityName() {
		return "SettingsPage";
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ImmersionBar.with(this).statusBarDarkFont(true).init();
		SensorsUtils.trackPage("我的_设置页", "我的", getIntent().getStringExtra("ref"));
		initView();
	}

	@Override
	protected void initData() {

	}

	protected void initView() {
		tv_update_desc = findViewById(R.id.tv_update_desc);
		item_account = findViewById(R.id.item_account);
		dialog = new QuitDialog(this);
		// A missing or empty stored token is treated as logged out, so the logout row is hidden.
		if (TextUtils.isEmpty(SPUtils.getInstance().getString("save_user_token", ""))){
			findViewById(R.id.tv_quit).setVisibility(View.GONE);
		}else {
			findViewById(R.id.tv_quit).setVisibility(View.VISIBLE);
		}
		//返回点击
		findViewById(R.id.iv_back).setOnClickListener(v -> {
			Tracker.onClick(v);
			finish();
		});

		//检查更新
		findViewById(R.id.item_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				// The result comes back through getUpdateBean, or through getUpdateError on
				// failure.
				mPresenter.setAppUpdateInfo(SettingsActivity.this);
				SensorsUtils.track("setting_click", "item", "点击\"检查更新\"", "should update", false, "isdownload", false);
			}
		});

		//关于我们
		findViewById(R.id.item_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				SensorsUtils.track("setting_click", "item", "点击\"关于我们\"", "should update", false, "isdownload", false);
				AboutusActivity.start(mContext, "我的_设置页");
			}
		});

		//用户反馈
		findViewById(R.id.item_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				SensorsUtils.track("setting_click", "item", "点击\"用户反馈\"", "should update", false, "isdownload", false);
				Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
				intent.putExtra("ref", "我的_设置页");
				startActivity(intent);
			}
		});

		//账户与安全
		if (App.get().isHavePlan()){
			item_account.setVisibility(View.GONE);
		}
		item_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				SensorsUtils.track("setting_click", "item", "点击\"账户与安全\"", "should update", false, "isdownload", false);
				AccountActivity.start(mContext, "我的_设置页");
				// Settings finishes after opening the account screen, so pressing back from it
				// skips this page.
				finish();
			}
		});

		//退出登录
		findViewById(R.id.tv_quit).setOnClickListener(v -> {
			Tracker.onClick(v);
			SensorsUtils.track("setting_click", "item", "点击\"退出登录\"", "should update", false, "isdownload", false);
			dialog.show();
		});

		dialog.setDialogCallback(new DialogCallback() {
			@Override
			public void onConfirmButtonClicked() {
				// Clears the cached avatar, name, id (set to 0) and token, resets the AppLog user
				// id, then opens login with a ref marking expired credentials.
				SensorsUtils.track("setting_click", "item", "退出wkguvi", "should update", false, "isdownload", false);
				SPUtils.getInstance().put("mine_info_head", "");
				SPUtils.getInstance().put("mine_info_name", "");
				SPUtils.getInstance().put("mine_info_id", 0);
				SPUtils.getInstance().put("save_user_token","");
				Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
				intent.putExtra("ref", "凭证过期");
				// 退出登录，清除UserId
				AppLog.setUserUniqueID(null);
				startActivity(intent);
			}

			@Override
			public void onCancelButtonClicked() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps either dialog from outliving the activity's window.
		if (updataVersionDialog != null && updataVersionDialog.isShowing()){
			updataVersionDialog.dismiss();
		}
		if (dialog != null){
			dialog.dismiss();
		}
	}

	@Override
	public void getUpdateBean(UpdateBean bean) {
		// Any non-zero updateType is treated as an available update; a null bean or type 0 sets
		// the "latest version" label and shows a toast.
		if (bean != null && bean.getUpdateType() != 0) {
			tv_update_desc.setText("");
			updataVersionDialog = UpdataVersionDialog.getInstance(this, "");
			updataVersionDialog.setDesc(bean.getNotes())
					.setUpdateUrl(bean.getDownLink())
					.forcedUpdatesStatus(-1).
					formPage(2).
					show();
			SensorsUtils.trackAppUpdate("设置页弹框", "显示", false);
		} else {
			tv_update_desc.setText("已是最新版本");
			ToastLib.showLongBottomToast(this,"当前版本为最新版本");
		}
	}

	@Override
	public void getUpdateError(String msg) {
		ToastLib.showLongBottomToast(this,msg);
	}
}
