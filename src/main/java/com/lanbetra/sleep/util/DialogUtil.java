/*
 * Builds and shows the app's AlertDialogs from static helpers, one per situation: app updates,
 * errors that close the screen, playlist create and rename, confirmations, and purchase, gift and
 * download notices. Most helpers first pass some arguments to FormatLog.checkParam and do nothing
 * if it returns false. They then build the dialog inside a try that hands any exception to
 * FormatLog.logMethodException instead of throwing. Button actions either do the work here
 * (PlayListMgr, TusSp, DownLoadCenter, starting an Activity) or hand the press back to the caller
 * through a DialogRunnable or a DialogInterface.OnClickListener.
 */
package com.lanbetra.sleep.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.activity.MainActivity;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Msg;
import com.lanbetra.sleep.bean.UpdateApkMsg;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.event.PlayListChangeEvent;
import com.lanbetra.sleep.event.base.EventBus;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.model.PlayListMgr;

import java.lang.reflect.Field;

/**
 * Dialog  工具
 */

public class DialogUtil {
	
	/**
	 * Tag passed to LogUtil and FormatLog for every log line written by this class.
	 */
	public static final String TAG = "DialogUtil";
	
	/**
	 * Private so the class is used only through its static helpers and is not instantiated from
	 * outside.
	 */
	private DialogUtil (){}
	
	/**
	 * Parses msg's content into an UpdateApkMsg and shows its title and message with one update
	 * button, which opens update_apk_action in an ACTION_VIEW intent. When isUpdateNow() is true,
	 * back and outside touch cannot dismiss the dialog, and the click handler keeps it on screen.
	 * If fromJson or any builder call throws, the exception is only logged and no dialog appears.
	 */
	public static void showUpdateApkDialog(final Context context , Msg msg){
		
		LogUtil.d(TAG,"=== 显示升级弹窗 ===");
		
		Object [] params = {context,msg};
		if(FormatLog.checkParam("showUpdateApkDialog", TAG, params)){
			try {
				final UpdateApkMsg updateApkMsg = UpdateApkMsg.fromJson(msg.getMsgContent());
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if(updateApkMsg.isUpdateNow()){
					builder.setCancelable(false);
				}
				builder.setTitle(updateApkMsg.getHintTitleText());
				builder.setMessage(updateApkMsg.getHintMessageText());
				builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(updateApkMsg.getUpdate_apk_action());
			            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			            if(updateApkMsg.isUpdateNow()){
			            	try{
							    // keep the dialog open after the click when the update is forced
							    Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							    field.setAccessible(true);
							    field.set(dialog, false);
									// createPackageContext throws NameNotFoundException when the
									// com.android.vending package is absent. It shares the empty
									// catch with the reflection above, so a failure of either step
									// is silent and the click still goes on to start the view
									// intent.
									context.createPackageContext("com.android.vending", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
								intent.setPackage("com.android.vending");
							}catch (Exception e) {}
			            }
			            // This runs later, at click time, so an ActivityNotFoundException for a
			            // URI nothing can open is thrown from the listener and is not caught by
			            // the method's try.
			            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));		
					}
				});

				if(updateApkMsg.isUpdateNow()){
					builder.setCancelable(false);
				}
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUpdateApkDialog");
			}			
		}		
	}

	/**
	 * Shows msg with a single OK button and cannot be cancelled, so OK is the only way out, and it
	 * finishes the screen. context must be an Activity, because the click handler casts it. Only
	 * context goes through checkParam, so a null msg is not rejected here.
	 */
	public static void showUnavailableGooglePlayDialog(final Context context , String msg){
		
		LogUtil.d(TAG, "=== 显示不支持google play 弹窗 ===");
		
		Object [] params = {context};
		if(FormatLog.checkParam("showUnavailableGooglePlayDialog", TAG, params)){
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Activity activity = (Activity)context;
						activity.finish();
					}
				});
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Inflates create_play_list_dialog as a name prompt and creates a playlist from the trimmed
	 * text on Done. Unlike the checked helpers it has no checkParam gate and no try, so an
	 * inflation or resource failure reaches the caller.
	 */
	public static void showAddPlayListDialog(final Context context ){
		
		LogUtil.d(TAG, "=== 显示添加播放列表  弹窗 ===");
		
		final View contentView = LayoutInflater.from(context).inflate(R.layout.create_play_list_dialog, null);
		String titleString = context.getString(R.string.create_paly_list);
		String okString = context.getString(R.string.done);
		String cancelString = context.getString(R.string.cancel);
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The field is read at click time from the captured contentView, so it holds what
				// the user typed.
				EditText editText = (EditText)contentView.findViewById(R.id.create_playlist_name_et);
				String name = editText.getText().toString().trim();
				// Whitespace-only input such as "  " trims to "" and is ignored; the dialog still
				// closes, since AlertDialog buttons dismiss after their listener runs.
				if(!TextUtils.isEmpty(name)){
					ModelReturn modelReturn = PlayListMgr.getInstance().createPlayList(name,null);
					// PlayListChangeEvent is posted only when the manager reports success, so
					// listeners refresh only after a real change; a failed create is dropped
					// silently.
					if(modelReturn.isSuccess()){
						EventBus.getDefault().post(new PlayListChangeEvent());
					} 
				}
			}
		};
		// Empty handler: Cancel only dismisses the dialog.
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleString);
		builder.setView(contentView);
		builder.setPositiveButton(okString, okListener);
		builder.setNegativeButton(cancelString, cancelListener);
		builder.create().show();
	}

	/**
	 * Same layout and flow as showAddPlayListDialog, but Done renames the playlist with id
	 * playListId; this code does not pre-fill the field with the current name.
	 */
	public static void showRenamePlayListDialog(final Context context , final int playListId){
		
		LogUtil.d(TAG, "=== 显示重命名播放列表  弹窗 ===");
		
		final View contentView = LayoutInflater.from(context).inflate(R.layout.create_play_list_dialog, null);
		String titleString = context.getString(R.string.rename_paly_list);
		String okString = context.getString(R.string.done);
		String cancelString = context.getString(R.string.cancel);
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText editText = (EditText)contentView.findViewById(R.id.create_playlist_name_et);
				String name = editText.getText().toString().trim();
				// Same rule as for create: trimmed empty input is ignored, and the event is posted
				// only on success.
				if(!TextUtils.isEmpty(name)){
					ModelReturn modelReturn = PlayListMgr.getInstance().reNamePlayList(playListId,name);
					if(modelReturn.isSuccess()){
						EventBus.getDefault().post(new PlayListChangeEvent());
					}
				}
			}
		};
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleString);
		builder.setView(contentView);
		builder.setPositiveButton(okString, okListener);
		builder.setNegativeButton(cancelString, cancelListener);
		builder.create().show();
	}
	
	/**
	 * Blocking dialog for a failed service start. It cannot be cancelled, and OK finishes the
	 * screen, so context must be an Activity or the click throws ClassCastException.
	 */
	public static void showPlayServiceErrorDialog(final Context context){
		
		LogUtil.d(TAG, "=== 显示播放服务错误弹窗 ===");
		
		Object [] params = {context};
		if(FormatLog.checkParam("showPlayServiceErrorDialog", TAG, params)){
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.service_start_error_title);
				builder.setCancelable(false);
				builder.setTitle(R.string.service_start_error_title);
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Activity activity = (Activity)context;
						activity.finish();
					}
				});
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Asks to confirm removing trackName, which fills the format argument of remove_favorite_hint.
	 * OK calls dialogRunnable; Cancel, back and outside touch only close. dialogRunnable is not
	 * passed to checkParam, so a null one fails only when OK is pressed.
	 */
	public static void showDeleteFavoriteDialog(final Context context , final String trackName ,final DialogRunnable dialogRunnable ){
		
		LogUtil.d(TAG, "=== 显示删除faworite弹窗 ===");
		
		Object [] params = {context};
		if(FormatLog.checkParam("showDeleteFavoriteDialog", TAG, params)){
			try {
				String msg = context.getString(R.string.remove_favorite_hint, trackName);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogRunnable.call();
					}
				});
				
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.create().show();
			} catch (Exception e) {	
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Here msg, not context, is the value passed to checkParam; the dialog only informs, and its
	 * OK just dismisses.
	 */
	public static void showTrackinPlayListDialog(final Context context , String msg){
		
		LogUtil.d(TAG, "=== 显示曲目已经在列表中弹窗 ===");
		Object [] params = {msg};
		if(FormatLog.checkParam("showTrackinPlayListDialog", TAG, params)){		
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}

	/**
	 * Fixed track_add_success notice whose OK only dismisses; it can also be closed with back.
	 */
	public static void shoTrackAddTrackSuccessedDialog(final Context context){
		
		LogUtil.d(TAG, "=== 显示曲目成功加入列表弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("shoTrackAddTrackSuccessedDialog", TAG, params)){			
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.track_add_success);
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
				
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Warns that the chosen timer value is too large. The positive button goes ahead anyway by
	 * calling runnable; Cancel, back and outside touch leave it uncalled. Both context and
	 * runnable are passed to checkParam.
	 */
	public static void showTimeOutOfBoundsDialog(final Context context, final DialogRunnable runnable ){
		
		LogUtil.d(TAG, "=== 显示Timer设置过大弹窗 ===");
		Object [] params = {context,runnable};
		if(FormatLog.checkParam("showTimeOutOfBoundsDialog", TAG, params)){
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.timer_outofbounds);
				builder.setTitle(R.string.warm_prompt);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.renxing, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						runnable.call();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Callback with no arguments and no result that several dialogs use to hand a button press
	 * back to the caller; call() runs from the dialog's click listener.
	 */
	public interface DialogRunnable{
		void call();
	}

	/**
	 * Shows a subscription-success message with subscribeTitle filled in. The caller's
	 * onClickListener handles the download-now button. The later button has a null listener, so it
	 * only dismisses.
	 */
	public static void showPurchaseSucceedDialog(final Context context,String subscribeTitle,DialogInterface.OnClickListener onClickListener ){
		LogUtil.d(TAG, "=== 显示成功购买订阅弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showPurchaseSucceedDialog", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.subscribe_success_dialog_msg);
				// Uses the default locale; with a pattern such as "%s is active" and title
				// "Premium" the message becomes "Premium is active". A pattern needing more
				// arguments throws, and the catch logs it with no dialog shown.
				rawMsg = String.format(rawMsg, subscribeTitle);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(resources.getString(R.string.subscribe_success));
				builder.setMessage(rawMsg);
				builder.setCancelable(true);
				builder.setPositiveButton(resources.getString(R.string.now_download), onClickListener);
				builder.setNegativeButton(resources.getString(R.string.later_on), null);
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Confirms leaving downloads: Yes runs okClickListener, while No (null listener), back and
	 * outside touch only close.
	 */
	public static void showDownloadExitDialog(final Context context,DialogInterface.OnClickListener okClickListener){
		LogUtil.d(TAG, "=== 显示是否退出下载弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showDownloadExitDialog", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.exit_download_hint);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(resources.getString(R.string.exit_download));
				builder.setMessage(rawMsg);
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.yes, okClickListener);
				builder.setNegativeButton(android.R.string.no, null);
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Cannot be cancelled, so the user must press one of the two buttons: the see button calls see
	 * and the later button calls cancel. Only context is checked, so both runnables must be
	 * non-null.
	 */
	public static void showBuySuccessDialog(final Context context, final DialogRunnable see
			,final DialogRunnable cancel){
		LogUtil.d(TAG, "=== 显示成功购买曲目弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showBuySuccessDialog", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.pay_success_dialog_msg);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(resources.getString(R.string.pay_success_dialog_title));
				builder.setMessage(rawMsg);
				builder.setCancelable(false);
				builder.setPositiveButton(resources.getString(R.string.pay_success_dialog_btn_see),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						see.call();
					}
				});
				builder.setNegativeButton(resources.getString(R.string.pay_success_dialog_btn_later),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel.call();
					}
				});
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showBuySuccessDialog");
			}
		}
	}
	
	/**
	 * Offers to open MainActivity after a track is queued for download; the later button does
	 * nothing. The intent has no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
	 */
	public static void showAddDownloadSuccessed(final Context context ){
		LogUtil.d(TAG, "=== 显示成功添加下载曲目弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showAddDownloadSuccessed", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.add_download_success);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(rawMsg);
				builder.setCancelable(false);
				builder.setPositiveButton(resources.getString(R.string.pay_success_dialog_btn_see),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context,MainActivity.class);
		                // CLEAR_TOP removes any activities above an existing MainActivity in the
		                // task instead of stacking another copy on top.
		                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                context.startActivity(intent);
					}
				});
				builder.setNegativeButton(resources.getString(R.string.pay_success_dialog_btn_later),
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showBuySuccessDialog");
			}
		}
	}
	
	/**
	 * Asks whether to download over mobile data; No, back and outside touch change nothing.
	 */
	public static void showisMobileNetDownloadDialog(final Context context){
		LogUtil.d(TAG, "=== 显示是否使用流量下载弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showisMobileNetDownloadDialog", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.net_download_hint);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(resources.getString(R.string.net_download));
				builder.setMessage(rawMsg);
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores only_wifi=false in TusSp, so the choice outlives this dialog,
						// then calls resumeAll(false) on DownLoadCenter.
						TusSp.getInstance().saveBoolenTosp("only_wifi", false);
						DownLoadCenter.getInstance().resumeAll(false);
					}
				});
				builder.setNegativeButton(android.R.string.no, null);
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showisMobileNetDownloadDialog");
			}
		}
	}
	
	/**
	 * Logout confirmation: Yes runs the caller's okClickListener; No, back and outside touch only
	 * close.
	 */
	public static void showisLogoutDialog(final Context context,DialogInterface.OnClickListener okClickListener){
		LogUtil.d(TAG, "=== 显示是否退出登录弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showisLogoutDialog", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.logout_msg);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(resources.getString(R.string.log_out));
				builder.setMessage(rawMsg);
				builder.setCancelable(true);
				builder.setPositiveButton(android.R.string.yes, okClickListener);
				builder.setNegativeButton(android.R.string.no, null);
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * Single-button notice: the sign-in button runs onClickListener, while back or outside touch
	 * close it without calling it.
	 */
	public static void showGiftSucceedDialog(final Context context,DialogInterface.OnClickListener onClickListener){
		LogUtil.d(TAG, "=== 显示赠送7天订阅弹窗 ===");
		Object [] params = {context};
		if(FormatLog.checkParam("showGiftSucceedDialog", TAG, params)){
			try {
				Resources resources = context.getResources();
				String rawMsg = resources.getString(R.string.subscribe_gift_dialog_msg);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(rawMsg);
				builder.setCancelable(true);
				builder.setPositiveButton(resources.getString(R.string.sign_in), onClickListener);
				builder.create().show();
			} catch (Exception e) {
				FormatLog.logMethodException(e, TAG, "showUnavailableGooglePlayDialog");
			}
		}
	}
	
	/**
	 * It has no buttons and cannot be cancelled, so once shown the user cannot close it. There is
	 * no checkParam gate or try, so failures reach the caller.
	 */
	public static void showInnerDebugVersionOffDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.inner_debug_off_title));
		builder.setMessage(context.getString(R.string.inner_debug_off_msg));
		builder.setCancelable(false);
		builder.create().show();
	}
	
	/**
	 * The gift_hint flag is saved right after show(), before the user responds, so a dialog closed
	 * with back still counts as seen and later calls skip it.
	 */
	public static void showGiftHintDialog(Context context){
		if(!TusSp.getInstance().getBoolenValue("gift_hint", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.notice));
			builder.setMessage(context.getString(R.string.gift_hint));
			builder.setCancelable(true);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.create().show();
			TusSp.getInstance().saveBoolenTosp("gift_hint", true);
		}
	}
}
