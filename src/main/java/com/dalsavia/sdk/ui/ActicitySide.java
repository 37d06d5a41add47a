/*
 * Shows a side drawer whose body is a WebView with four bottom tab buttons, set up from a remote
 * JSON config. initView fetches the config on a worker thread, fills the four page URLs and posts
 * HANDLER_INIT_VIEW. The handler then builds the drawer, buttons, icons and WebView on the main
 * thread and opens the account page. Tab clicks swap the static webViewUrl and hand it to the
 * WebView again. The nested SdkJs object is exposed to page script as "GAMESDK": it reads and
 * edits the shared CallbackResultService session, and it routes logout and phone-call requests
 * back through the same handler so their dialogs are built on the main thread.
 */
package com.dalsavia.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.SdkCenterManger;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.db.UserDataBase;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.sdk.entry.Session;
import com.dalsavia.sdk.ui.floatView.FlyingBall;
import com.dalsavia.sdk.util.HttpUtil;
import com.dalsavia.sdk.util.PhoneInfoUtil;
import com.dalsavia.sdk.util.ScreenInfoUtils;
import com.dalsavia.sdk.util.ScreenOrientationUtil;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.base.communal.utils.various.WebSettingsUtils;

import jxp.android.support.v4.widget.DrawerLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ActicitySide extends BaseActivity implements View.OnClickListener {
	/**
	 * Handler message codes: HANDLER_INIT_VIEW comes from initView's worker thread, and the other
	 * two are sent by SdkJs.
	 */
	private static final int HANDLER_INIT_VIEW = 1;
	private static final int HANDLER_GO_LOGOUT = 2;
	private static final int HANDLER_GO_CONTACT = 3;

	DrawerLayout drawerLayout;
	View menuViewLeft;
	private WebView webView;
	private Button btnHot; // 热门
	private Button btnLibao; // 礼包
	private Button btnGonglue; // 攻略
	private Button btnAccount; // 账号
	/**
	 * Static so the static nested SdkJs can read it in getUserInfo to check where the current page
	 * came from; it holds the URL last passed to webView().
	 */
	public static String webViewUrl; // 显示的界面地址
	/**
	 * Filled by initView's worker thread before HANDLER_INIT_VIEW is posted; if the request or
	 * parsing fails, the fields not yet reached stay null.
	 */
	private String account_personal_url;
	private String account_strategy_url;
	private String account_gift_url;
	private String account_hot_url;

	private Drawable icon1On;
	private Drawable icon1Off;
	private Drawable icon2On;
	private Drawable icon2Off;
	private Drawable icon3On;
	private Drawable icon3Off;
	private Drawable icon4On;
	private Drawable icon4Off;

	/**
	 * Private and assigned only here, so the first load always uses account_personal_url.
	 */
	private int flag = 0; // 0打开账户界面 其他打开其他界面
	private int navColor = 0;

	/**
	 * Created in a field initializer, so it is bound to the main looper of the thread that builds
	 * the activity; all view work from worker and script threads is funnelled through it.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			// Order matters: leftSide sets drawerLayout and menuViewLeft, which findViews,
			// openDrawer and webView then use. changeNavColor is not called here, so the tabs keep
			// their layout styling until the first click.
			if (msg.what == HANDLER_INIT_VIEW) {
				leftSide();
				findViews(drawerLayout);
				openDrawer();
				initDrawables(ActicitySide.this);
				// The colour is looked up by name; if the resource is missing, getIdentifier
				// returns 0 and getColor throws Resources.NotFoundException.
				navColor = getResources().getColor(
						getResources().getIdentifier("qj_gonelue_nav", "color", getPackageName()));

				if (flag == 0) {// 打开账户界面
					webViewUrl = account_personal_url;
				}
				// When the config request failed, account_personal_url is still null and that null
				// is what gets passed on.
				webView(drawerLayout, webViewUrl);
			} else if (msg.what == HANDLER_GO_LOGOUT) {
				// Logout confirmation: the first listener only closes the dialog, and the second
				// performs the account switch.
				BaseHintDialog baseHintDialog = new BaseHintDialog(ActicitySide.this);
				baseHintDialog.setTitle("切换账号提示");
				baseHintDialog.setContent("请确认是否退出当前角色\n使用其他账号登录游戏");
				baseHintDialog.showBottomAction();
				baseHintDialog.setBottomActionClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the login flag and hides the floating ball, then broadcasts the
						// "cn.lm.change.user" action so a receiver can start a new login, and
						// finally closes this screen.
						CallbackResultService.isLogin = false;
						FlyingBall.getInstance().disappear();
						baseHintDialog.dismiss();

						if (webView != null) {
							webView.goBack();
						}
						// Sets phoneLoginAuth to true only when isPhoneLoginAuth is already true;
						// otherwise it is left unchanged.
						if (SpUtils.getBooleanValue(ActicitySide.this, "isPhoneLoginAuth")) {
							SpUtils.setBooleanValue(ActicitySide.this, "phoneLoginAuth", true);
						}
						Intent intent = new Intent();
						intent.setAction("cn.lm.change.user");
						sendBroadcast(intent);

						finish();
					}
				});
				baseHintDialog.show();
			} else if (msg.what == HANDLER_GO_CONTACT) {
				// Copied into a final local because the Message is recycled once handleMessage
				// returns, and the click listener runs later.
				final Object mobile = msg.obj; // 消息处理后即被回收
				BaseHintDialog baseHintDialog = new BaseHintDialog(ActicitySide.this);
				baseHintDialog.setTitle("确认拨打电话提示");
				baseHintDialog.setContent("请确认是否立即联系客服");
				baseHintDialog.showBottomAction();
				baseHintDialog.setBottomActionClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
						if (webView != null) {
							webView.goBack();
						}
						// ACTION_DIAL opens the dialer with the number filled in and needs no call
						// permission; the user still places the call.
						Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
						startActivity(tel);
						drawerLayout.closeDrawers();
					}
				});
				baseHintDialog.show();

			}
			// Returning true marks every message as handled, unknown codes included.
			return true;
		}

	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("qijisdk_side", "layout", getPackageName()));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		icon1On = null;
		icon1Off = null;
		icon2On = null;
		icon2Off = null;
		icon3On = null;
		icon3Off = null;
		icon4On = null;
		icon4Off = null;
		// Pending messages are dropped and the field is nulled so initView's worker sees null and
		// only logs. SdkJs keeps its own reference, taken when webView() ran.
		if (handler != null) {
			handler.removeMessages(HANDLER_INIT_VIEW);
			handler.removeMessages(HANDLER_GO_LOGOUT);
			handler.removeMessages(HANDLER_GO_CONTACT);
			handler = null;
		}
	}

	/**
	 * Never calls super, so the back key does not finish the activity directly. Closing the drawer
	 * lets onDrawerSlide finish the activity when the offset reaches 0.
	 */
	@Override
	public void onBackPressed() {
		// 不使用物理返回键，只关闭侧栏
		DrawerLayout drawer = findViewById(
				getResources().getIdentifier("drawer_layout", "id", getPackageName()));
		if (drawer != null) {
			drawer.closeDrawers();
		}
	}

	/**
	 * 加载配置后初始化view
	 */
	public void initView() {
		// The network call runs off the main thread. The init message is posted whether or not the
		// request or parsing succeeded, so the drawer is always built.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtil.executeHttpGet("https://config.example/yisdk/xy_sdk_conf.json");
				if (result != null) {
					try {
						JSONObject jsonResult = new JSONObject(result);
						// getString also accepts a nested object by returning its JSON text, so
						// re-parsing works whether "account" is a string or an object.
						String account = jsonResult.getString("account");
						JSONObject jsonObject = new JSONObject(account);
						// 获取账户默认页面地址
						if (CallbackResultService.initResult != null
								&& CallbackResultService.initResult.getHongbao() == 1) {
							// 打开带有红包的界面
							account_personal_url = PolymerUrls.getInstance().getUrl(2, "");
						} else {
							// 打开不带红包的界面
							account_personal_url = PolymerUrls.getInstance().getUrl(1, "");
						}

						// These are read only after "account" parses, so a failure there leaves
						// all four URLs null.
						account_strategy_url = jsonObject.getString("strategy");
						account_gift_url = jsonObject.getString("gift");
						account_hot_url = jsonObject.getString("hot");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = HANDLER_INIT_VIEW;
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					Logger.d("handler is null!");
				}
			}
		});
	}

	private void leftSide() {
		drawerLayout = findViewById(
				getResources().getIdentifier("drawer_layout", "id", getPackageName()));
		// LOCKED_CLOSED stops the user from swiping the drawer; openDrawer still opens it from
		// code.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		menuViewLeft = findViewById(
				getResources().getIdentifier("menu_frame", "id", getPackageName()));
		DrawerLayout.LayoutParams layoutParamsLeft = (DrawerLayout.LayoutParams) menuViewLeft.getLayoutParams();

		// Integer division runs before multiplying. A 1920 px landscape width gives 1920/5*3 =
		// 1152, and a 1080 px portrait width gives 1080/9*8 = 960.
		if (!ScreenOrientationUtil.isVertialScreen(this)) {
			layoutParamsLeft.width = ScreenInfoUtils.getWindowWidth(this) / 5 * 3;
			Logger.d("info", "landscape");
		} else {
			layoutParamsLeft.width = ScreenInfoUtils.getWindowWidth(this) / 9 * 8;
			Logger.d("info", "portrait");
		}
		menuViewLeft.setLayoutParams(layoutParamsLeft);
	}

	/**
	 * 加载显示界面的引擎
	 */
	private void webView(View rightSide, String url) {
		// Called on each tab click. It looks up the same WebView again and re-registers "GAMESDK";
		// registering under an existing name replaces the earlier object. The URL reaches the
		// WebView only through WebSettingsUtils.webSettings.
		webView = rightSide.findViewById(getResources().getIdentifier("qj_account_webview", "id", getPackageName()));
		WebSettingsUtils.webSettings(this, webView, url);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.addJavascriptInterface(new SdkJs(this, webView, handler), "GAMESDK");
	}

	private void findViews(View rightSide) {
		btnHot = rightSide.findViewById(getResources().getIdentifier("pb_btn_hot", "id", getPackageName()));
		btnLibao = rightSide.findViewById(getResources().getIdentifier("pb_btn_libao", "id", getPackageName()));
		btnGonglue = rightSide.findViewById(getResources().getIdentifier("pb_btn_gonglue", "id", getPackageName()));
		btnAccount = rightSide
				.findViewById(getResources().getIdentifier("pb_btn_account", "id", getPackageName()));

		btnAccount.setOnClickListener(this);
		btnLibao.setOnClickListener(this);
		btnGonglue.setOnClickListener(this);
		btnHot.setOnClickListener(this);
	}

	/**
	 * 控制drawerLayout出来的控制方法
	 */
	public boolean openDrawer() {
		// While the drawer is not yet marked open, the floating ball is hidden. Once it is marked
		// open, the full ball is shown, and a slide back to offset 0 finishes the activity, which
		// is how closing the drawer ends this screen.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				Logger.d("isShow onDrawerSlide slideOffset=" + slideOffset);
				if (!drawerLayout.isDrawerOpen(menuViewLeft)) {
					FlyingBall.getInstance().disappear();
				} else {
					FlyingBall.getInstance().displayFull(ActicitySide.this);
					if (slideOffset == 0.0f) {
						ActicitySide.this.finish();
					}
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
		// Expects the drawer to be the layout's second child, with the content first.
		drawerLayout.openDrawer(drawerLayout.getChildAt(1));
		return true;
	}

	/**
	 * 点击控制加载的页面url Address
	 */
	@Override
	public void onClick(View v) {
		if (v == btnAccount) { // 账户界面
			webViewUrl = account_personal_url;
		} else if (v == btnGonglue) { // 攻略界面
			webViewUrl = account_strategy_url;
		} else if (v == btnLibao) { // 礼包界面
			webViewUrl = account_gift_url;
		} else if (v == btnHot) { // 热门界面
			webViewUrl = account_hot_url;
		}
		// Maps the clicked button to changeNavColor's index; for example btnLibao gives 1. Any
		// other view falls through to 3, the account tab.
		changeNavColor(v == btnHot ? 0 : v == btnLibao ? 1 : v == btnGonglue ? 2 : 3);
		// Reloads with the same URL if the clicked view was none of the four buttons.
		webView(drawerLayout, webViewUrl);
	}

	/**
	 * 点击切换导航栏颜色
	 *
	 * @param page
	 */
	private void changeNavColor(int page) {
		// Resets all four tabs to black text and off icons, then highlights one. This needs
		// findViews and initDrawables to have run, so it is only safe after HANDLER_INIT_VIEW.
		btnHot.setTextColor(Color.BLACK);
		btnHot.setCompoundDrawables(null, icon1Off, null, null);
		btnLibao.setTextColor(Color.BLACK);
		btnLibao.setCompoundDrawables(null, icon2Off, null, null);
		btnGonglue.setTextColor(Color.BLACK);
		btnGonglue.setCompoundDrawables(null, icon3Off, null, null);
		btnAccount.setTextColor(Color.BLACK);
		btnAccount.setCompoundDrawables(null, icon4Off, null, null);
		switch (page) {
		case 0:
			btnHot.setTextColor(navColor);
			btnHot.setCompoundDrawables(null, icon1On, null, null);
			break;
		case 1:
			btnLibao.setTextColor(navColor);
			btnLibao.setCompoundDrawables(null, icon2On, null, null);
			break;
		case 2:
			btnGonglue.setTextColor(navColor);
			btnGonglue.setCompoundDrawables(null, icon3On, null, null);
			break;
		case 3:
			btnAccount.setTextColor(navColor);
			btnAccount.setCompoundDrawables(null, icon4On, null, null);
			break;
		}
	}

	/**
	 * 初始化底部导航栏drawable
	 */
	private void initDrawables(Activity mContext) {
		// Every icon is looked up by name in the host app's resources.
		icon1On = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_hots_on", "drawable", mContext.getPackageName()));
		icon2On = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_gifts_on", "drawable", mContext.getPackageName()));
		icon3On = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_gonglue_on", "drawable", mContext.getPackageName()));
		icon4On = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_account_on", "drawable", mContext.getPackageName()));
		icon1Off = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_hots_off", "drawable", mContext.getPackageName()));
		icon2Off = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_gifts_off", "drawable", mContext.getPackageName()));
		icon3Off = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_gonglue_off", "drawable", mContext.getPackageName()));
		icon4Off = mContext.getResources().getDrawable(
				mContext.getResources().getIdentifier("qijisdk_home_account_off", "drawable", mContext.getPackageName()));
		setDrawableBounds(icon1On);
		setDrawableBounds(icon2On);
		setDrawableBounds(icon3On);
		setDrawableBounds(icon4On);
		setDrawableBounds(icon1Off);
		setDrawableBounds(icon2Off);
		setDrawableBounds(icon3Off);
		setDrawableBounds(icon4Off);
	}

	private void setDrawableBounds(Drawable drawable) {
		// setCompoundDrawables draws nothing useful without explicit bounds, so each icon is sized
		// to its minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	}

	public static class SdkJs {
		Activity activity;
		Handler handler;
		WebView webView;

		public SdkJs(Activity activity, WebView webView, Handler handler) {
			this.activity = activity;
			this.webView = webView;
			this.handler = handler;
		}

		@JavascriptInterface
		public String getUserInfo() {
			String userInfoJson = "";
			// Returns an empty string unless WebSettingsUtils.isPageFrom accepts the WebView's
			// page against webViewUrl.
			if (!WebSettingsUtils.isPageFrom(webView, webViewUrl)) { // 只交给所开页面的站点
				return userInfoJson;
			}
			try {
				ApiClient apiClient = ApiClient.getInstance(activity);
				JSONObject jsonObject = new JSONObject();
				JSONObject user_info = new JSONObject();
				JSONObject footer = new JSONObject();
				JSONObject ext_footer = new JSONObject();
				JSONObject init_info = new JSONObject();
				// Without a session, user_info stays empty, and footer and ext_footer carry only
				// what ApiClient adds below.
				if (CallbackResultService.mSession != null) {
					// 用户信息
					user_info.put("user_id", CallbackResultService.mSession.sessionId);
					user_info.put("name", CallbackResultService.mSession.userName);
					user_info.put("phone", CallbackResultService.mSession.mobile);
					user_info.put("email", CallbackResultService.mSession.email);
					user_info.put("charge_limit", CallbackResultService.mSession.chargeLimit);
					user_info.put("real_name_status", CallbackResultService.mSession.realNameStatus);
					user_info.put("real_name", CallbackResultService.mSession.realName);
					user_info.put("login_real_name_cfg", CallbackResultService.mSession.loginRealNameCfg);
					user_info.put("charge_limit_view_cfg", CallbackResultService.mSession.chargeLimitViewCfg);
					user_info.put("age", CallbackResultService.mSession.age);
					ext_footer.put("game_version", PhoneInfoUtil.getPhoneSystem());
					ext_footer.put("platform_version", "2.8");
					// 游戏信息
					footer.put("game_id", CallbackResultService.mSession.gameId);
				}

				// 融合渠道参数
				apiClient.getWebviewCommonsdkParms(footer);
				// 统一网络请求，公共参数
				apiClient.getCommonsdkParms(ext_footer);

				if (CallbackResultService.initResult != null) {
					// 是否显示红包入口
					init_info.put("hongbao", CallbackResultService.initResult.getHongbao());
				}
				// 生成的userinfo值
				jsonObject.put("user_info", user_info);
				// The game and channel object built in footer is sent under the key
				// fuse_channel_info.
				jsonObject.put("fuse_channel_info", footer);
				jsonObject.put("ext_footer", ext_footer);
				jsonObject.put("init_info", init_info);
				userInfoJson = jsonObject.toString();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 内容含个人信息，不写入日志
			Logger.d("android to js func userInfo === length " + userInfoJson.length());
			return userInfoJson;
		}

		@JavascriptInterface
		public String getRoleInfo() {
			String result = "{}";
			try {
				// Falls back to "{}" when building the role JSON throws JSONException.
				result = SdkCenterManger.getInstance().roleData.buildJsonStr();
				Logger.d("android to js func role ===" + result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@JavascriptInterface
		public void showloginView() {
			if (handler != null) {
				// Logout UI must be built on the main thread, so only a message code is posted.
				handler.sendEmptyMessage(HANDLER_GO_LOGOUT);
			}
		}

		@JavascriptInterface
		public void UpdatePassword(String newPassword) {
			// optSession carries only the new password into UserDataBase.update, while the
			// in-memory session gets it in both password fields.
			Session optSession = new Session();
			optSession.password = newPassword;

			CallbackResultService.mSession.password = newPassword;
			CallbackResultService.mSession.newPassword = newPassword;
			UserDataBase.getInstance(activity).update(optSession);
		}

		@JavascriptInterface
		public void UpdateMobile(String mobile) {
			Session optSession = new Session();
			// The page sends the string "false" to mean no number; both the stored and in-memory
			// values then become an empty string.
			optSession.mobile = "false".equals(mobile) ? "" : mobile;

			if ("false".equals(mobile)) {
				CallbackResultService.mSession.mobile = "";
			} else {
				CallbackResultService.mSession.mobile = mobile;
			}
			UserDataBase.getInstance(activity).update(optSession);
		}

		@JavascriptInterface
		public void updaterealNameStatus(int realNameStatus) {
			Logger.d("updaterealNameStatus:===================realNameStatus==" + realNameStatus);
			if (CallbackResultService.mSession != null) {
				CallbackResultService.mSession.realNameStatus = realNameStatus;
			}
		}

		@JavascriptInterface
		public void updaterealName(String data) {
			Logger.d("updaterealNameStatus:=================data====" + data);
			if (TextUtils.isEmpty(data)) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (CallbackResultService.mSession != null) {
					// Expects int keys real_name_status and age. If either is missing,
					// JSONException is caught and logged, and the callback below is skipped.
					CallbackResultService.mSession.realNameStatus = jsonObject.getInt("real_name_status");
					CallbackResultService.mSession.age = jsonObject.getInt("age");
				}
				if (CallbackResultService.commonCallBack != null) {
					CallbackResultService.commonCallBack.realNameOnFinish(data);
				}
			} catch (Exception e) {
				Log.e("sdk_ys_sdk", "updaterealName err" + e.getMessage());
			}
		}

		@JavascriptInterface
		public void updateAttentionHavePrizeStatus(int attentionHavePrizeStatus) {
			CallbackResultService.mSession.attentionHavePrizeStatus = attentionHavePrizeStatus;
		}

		@JavascriptInterface
		public void updateNotice(boolean state) {
			if (state) {
				PhoneInfoUtil.setNoticeState(activity, true);
			} else {
				PhoneInfoUtil.setNoticeState(activity, false);
			}
		}

		@JavascriptInterface
		public void Services() {
			Logger.d("sdk_ys_sdk", "Services");
			if (CallbackResultService.initResult == null) {
				Toast.makeText(activity, "获取客服信息失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			String url = CallbackResultService.initResult.getHelpUrl();
			// Example: "a_b" splits into two parts and the dialog is shown on the UI thread; a URL
			// without "_" does nothing.
			String[] splits = url.split("_");

			try {
				// 显示自定义界面
				if (splits.length > 1) {
					HelpDialog helpDialog = new HelpDialog(activity);
					activity.runOnUiThread(helpDialog::show);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "异常", Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void PhoneCallTask(String mobile) {
			// The number travels in msg.obj to HANDLER_GO_CONTACT, which shows the confirmation
			// dialog on the main thread.
			Message msg = Message.obtain();
			msg.obj = mobile;
			msg.what = HANDLER_GO_CONTACT;
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}

		/**
		 * 三方App唤起
		 *
		 */
		@JavascriptInterface
		public void openThird(String packageName, String appParams) {
			// The launch intent is used only to learn the target app's component; if it is null,
			// the app is not installed and the call returns quietly.
			PackageManager pm = activity.getPackageManager();
			Intent appIntent = pm.getLaunchIntentForPackage(packageName);
			if (appIntent == null) {
				// 未安装该应用
				return;
			}
			// appParams becomes the intent action, aimed at that component; NEW_TASK is added, and
			// start failures are only printed.
			Intent intent = new Intent(appParams);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(appIntent.getComponent());
			try {
				activity.startActivity(intent);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		public void copy() {
		}

	}

}
