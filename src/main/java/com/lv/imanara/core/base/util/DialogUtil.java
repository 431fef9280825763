/*
 * Builds and shows Android alert dialogs styled with baseAlertDialogStyle. The short overloads
 * only fix defaults and pass through to the ten-argument showAlertDialog. That method adds just
 * the pieces that are non-null, sets cancelability and shows the dialog at once without returning
 * it. showHttpAuthDialog answers a WebView HTTP auth request by collecting a user name and
 * password. showRefreshImanaraID chains a confirmation dialog, a call to User.refreshImanaraID and
 * a completion dialog.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldedex.ma2.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.model.actor.User;

public class DialogUtil {

	/**
	 * ネットワーク接続エラーダイアログを表示する
	 *
	 * @param activity
	 */
	public static void showNoNetworkDialog(Activity activity) {
		// Uses the network-error title and message from ModuleSettingManager with a single OK
		// button that only closes the dialog.
		showAlertDialog(activity, ModuleSettingManager.DLG_NETWORK_ERROR_TITLE, ModuleSettingManager.DLG_NETWORK_ERROR );
	}

	/**
	 * ウィジェット用のアラートダイアログを表示する（Dialogの属性が異なる）
	 * @param activity
	 * @param message
	 */
	public static void showWidgetAlertDlg(Activity activity, String message) {
		// Resolves to the (Activity, String, boolean) overload with cancelable true, so the dialog
		// has no title and one OK button.
		showAlertDialog(activity, message, true);
	}

	/**
	 * アラート拡張ダイアログ（タイトル指定可）
	 *
	 * @param activity
	 * @param title
	 * @param message
	 */
	public static void showAlertDialog(Activity activity, String title, String message) {
	    // OK has no listener, so pressing it just closes the dialog; AlertDialog buttons dismiss
	    // the dialog after their listener runs.
	    showAlertDialog(activity, title, message, ModuleSettingManager.BUTTON_OK, null, null, null, null, null, true);
	}


	public static void showAlertDialog(Activity activity, String message, boolean cancelable) {
	    showAlertDialog(activity, null, message, ModuleSettingManager.BUTTON_OK, null, null, null, null, null, cancelable);
	}

	/**
	 * アラートダイアログを表示する
	 *
	 * @param activity
	 * @param message
	 */
	public static void showAlertDialog(Activity activity, String message) {
	    showAlertDialog(activity, null, message, ModuleSettingManager.BUTTON_OK, null, null, null, null, null, true);
	}

    /**
     * 閉じるボタンのみのダイアログ
     *
     * @param activity
     * @param message
     * @param listener
     */
    public static void showOKDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // Title is null here, so no title is set; the four-argument overload below passes an empty
        // string instead, so setTitle is called with it.
        showAlertDialog(activity, null, message, ModuleSettingManager.BUTTON_OK, listener, null, null, null, null, true);
    }

    public static void showOKDialog(Activity activity, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, "", message, ModuleSettingManager.BUTTON_OK, listener, null, null, null, null, cancelable);
    }

    /**
     * 閉じるボタン、キャンセルボタン付きアラートダイアログを表示する。
     *
     * @param activity
     * @param message
     * @param positiveListener
     * @param negativeListener
     */
    public static void showOKCancelAndMessageDialog(Activity activity, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Cancel is the negative button; either listener may be null, in which case that button
        // only closes the dialog.
        showAlertDialog(activity, "", message, ModuleSettingManager.BUTTON_OK, positiveListener, ModuleSettingManager.BUTTON_CANCEL, negativeListener, null, null, true);
    }

	/**
	 * アラートダイアログを表示する。
	 *
	 * @param activity
	 * @param title
	 * @param message
	 * @param positiveListener
	 * @param neutralListener
	 */
    public static void showAlertDialog(Activity activity,
                                          String title,
                                          String message,
                                          String positiveBtn,
                                          DialogInterface.OnClickListener positiveListener,
                                          String negativeBtn,
                                          DialogInterface.OnClickListener negativeListener,
                                          String neutralBtn,
                                          DialogInterface.OnClickListener neutralListener,
                                          boolean cancelable) {
        // Each element below is added only when its text is non-null. A button whose label is null
        // is left out even if a listener was passed, and a null listener leaves a button that only
        // closes.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.baseAlertDialogStyle);
        if (title != null) {
            alertDialog.setTitle(title);
        }
        if (message != null) {
            alertDialog.setMessage(message);
        }
        if (positiveBtn != null) {
            alertDialog.setPositiveButton(positiveBtn, positiveListener);
        }
        if (negativeBtn != null) {
            alertDialog.setNegativeButton(negativeBtn, negativeListener);
        }
        if (neutralBtn != null) {
            alertDialog.setNeutralButton(neutralBtn, neutralListener);
        }
        // With cancelable false the user cannot close the dialog with the back key, so only a
        // button ends it.
        alertDialog.setCancelable(cancelable);
        // The dialog is created, shown at once and not kept, so callers can only reach it through
        // the DialogInterface given to their listeners.
        alertDialog.create().show();
    }

	/**
	 * HTTP BasicAuth用ダイアログ
	 * @param activity
	 * @param view
	 * @param handler
	 * @param host
	 * @param realm
	 */
	public static void showHttpAuthDialog(Activity activity, final WebView view, final HttpAuthHandler handler,  final String host, final String realm, String title, String ok, String cancel) {
		// These fixed strings are used as the labels above the two input fields.
		final String MEMBER_ID = "username";
		final String PASSWORD = "password";

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView memberID = new TextView(activity);
		memberID.setText(MEMBER_ID);

		final EditText memberIDEdit = new EditText(activity);
		TextView password = new TextView(activity);
		password.setText(PASSWORD);

		final EditText passwordEdit = new EditText(activity);
		// The password variation masks what is typed.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// Adding order sets the top-to-bottom order in the vertical layout: label, user name
		// field, label, password field.
		layout.addView(memberID);
		layout.addView(memberIDEdit);
		layout.addView(password);
		layout.addView(passwordEdit);

	    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Field contents are read when OK is pressed, not when the dialog is built.
				String username = memberIDEdit.getText().toString();
				String password = passwordEdit.getText().toString();

				// Saves the entered pair in the WebView for this host and realm before resuming
				// the request.
				view.setHttpAuthUsernamePassword(host,
													realm,
													username,
													password);

				handler.proceed(username, password);
			}
		};

		DialogInterface.OnClickListener cancelListener = new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling the handler abandons the authenticated request.
				handler.cancel();
			}
		};

	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.baseAlertDialogStyle);
	    alertDialogBuilder.setTitle(title);
	    alertDialogBuilder.setView(layout);
	    // Not cancelable, so the user can only close it through OK or Cancel, and each of those
	    // answers the handler.
	    alertDialogBuilder.setCancelable(false);
	    alertDialogBuilder.setPositiveButton(ok, okListener);
	    alertDialogBuilder.setNegativeButton(cancel, cancelListener);

		alertDialogBuilder.create().show();
	}

	/**
	 * imanaraIDをリフレッシュする。
	 * @param activity
	 */
	public static void showRefreshImanaraID(Activity activity) {
		// Runs on confirmation: regenerates the ID first, then shows a completion dialog.
		DialogInterface.OnClickListener listenerOk = (DialogInterface dialog, int which) -> {
			User.getInstance().refreshImanaraID();
			DialogInterface.OnClickListener listenerOk2 = (DialogInterface dia, int whi) -> {
				dia.dismiss();
			};

			DialogUtil.showOKDialog(activity, ModuleSettingManager.LABEL_REFRESH_IMANARA_ID_COMPLETE, listenerOk2);
	    };

	    DialogInterface.OnClickListener listenerNg = (dialog, which) -> dialog.dismiss();

		// The confirmation dialog is shown first; nothing changes unless its OK button is pressed.
		DialogUtil.showOKCancelAndMessageDialog(activity, ModuleSettingManager.LABEL_REFRESH_IMANARA_CONFIRM, listenerOk, listenerNg);
	}

}
