/*
 * Builds the rows of a purchase list in which each item is either a Track or, failing that, a
 * Product package. getView inflates a fresh row, fills its text, picks a discounted or regular
 * price from ProductAndTrackMgr, and wires buttons so every click reaches the one
 * OnButtonClickListener as an EVENT_ code plus the row's item. A nested AsyncTask can instead work
 * out a button's state in the background from a static LruCache keyed by item, then restyle that
 * button on the main thread. A ButtonTask carries the button, its kind, the key and the result
 * between those two phases, and clear and put touch the cache under a lock on
 * ButtonStateRefresher.class.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.model.AuthorizeMgr;
import com.lanbetra.sleep.model.ProductAndTrackMgr;
import com.lanbetra.sleep.model.SubscribeMgr;
import com.lanbetra.sleep.model.UserMgr;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemAdapter extends BaseAdapter {
	public static final String TAG = "PurchaseItemAdapter";
	
	public static final boolean ASYNC_REFRESH = false;
	
	/**
	 * Event codes passed as the first argument of onButtonClick, telling the listener which action
	 * a button asked for.
	 */
	public static final int EVENT_PREW = 1;
	public static final int EVENT_SUBSCRIBE = 2;
	public static final int EVENT_BUY_TRACK = 3;
	public static final int EVENT_DOWNLOAD = 4;
	public static final int EVENT_SUBSCRIBE_DOWN_LOAD = 6;
	public static final int EVENT_BUY_PACKAGE = 7;
	
	/**
	 * Static, so one cache is shared by every adapter instance; with LruCache's default entry size
	 * of 1, it holds up to 2048 results before evicting the least recently used.
	 */
	public static final LruCache<Object, ModelReturn> CACHE = new LruCache<Object, ModelReturn>(2048);
	
	public interface OnButtonClickListener {
		public void onButtonClick(int event, Object data);
	}
	
	List<Object> mData = new ArrayList<Object>();
	Context mContext;
	OnButtonClickListener mButtonClickListener;
	
	public PurchaseItemAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list show up on the next
	 * redraw; passing null makes getCount throw a NullPointerException.
	 */
	public void setData(List<Object> data){
		mData = data;
		notifyDataSetChanged();
	}
	
	public List<Object> getData(){
		return mData;
	}
	
	public void setButtonClickListener(OnButtonClickListener listener){
		mButtonClickListener = listener;
	}
	
	public OnButtonClickListener getButtonClickListener(){
		return mButtonClickListener;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list order or contents
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = mData.get(position);
		
		// convertView is replaced in both branches below, so each call inflates a new row and a
		// recycled row of the other layout is never reused.
		View view = convertView;
		
		Button left = null;
		Button right = null;
		// Anything that is not a Track is cast to Product, so any other item type throws
		// ClassCastException.
		if (item instanceof Track) {
			view = LayoutInflater.from(mContext).inflate(R.layout.purchase_item_track, null);
			
			final Track track = (Track) item;
			
			//init text view.
			TextView name = (TextView) ViewHolder.get(view, R.id.product_title_tv);
	 		TextView bs = (TextView) ViewHolder.get(view, R.id.product_title_bs);
	 		TextView length = (TextView) ViewHolder.get(view, R.id.product_title_length);
	 		TextView des = (TextView) ViewHolder.get(view, R.id.product_title_des);
	 		TextView price = (TextView) ViewHolder.get(view, R.id.purchase_item_track_price_tv); 
	 		
	 		TextView oldPrice = (TextView) ViewHolder.get(view, R.id.purchase_item_track_old_price_tv);
			 		
	 		Button prew = (Button) ViewHolder.get(view, R.id.product_preview_btn);
	 		
	 		prew.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mButtonClickListener != null){
						mButtonClickListener.onButtonClick(EVENT_PREW, item);
					}
				}
	 	    	 
	 	     });
		 		
	 		name.setText(track.getName());
	 		bs.setText(track.getBs());
	 		length.setText(track.getLength());
	 		des.setText(track.getDes());
	 		
	 		ModelReturn trackPrice = ProductAndTrackMgr.getInstance().getTrackDisplayprice(track.get_id());
	 		
	 		// A track's discount is shown only when the list holds at most one item; with three
	 		// items, isPackage is true and the regular display price is used even if a discount
	 		// exists.
	 		if(!isPackage() && trackPrice != null && trackPrice.isSuccess() && trackPrice.getResult() != null){
	 			//discount
	 			oldPrice.setVisibility(View.VISIBLE);
	 			oldPrice.setText(String.valueOf(track.getDisplayPrice()));
	 			// setFlags replaces all paint flags, so strike-through and anti-aliasing become
	 			// the only flags on this text.
	 			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
	 			price.setText(String.valueOf((String)trackPrice.getResult()));
	 		}else{
	 			//not discount
	 			oldPrice.setVisibility(View.GONE);
	 			price.setText(String.valueOf(track.getDisplayPrice()));
	 		}
			left = (Button) ViewHolder.get(view, R.id.purchase_left_btn);
			right = (Button) ViewHolder.get(view, R.id.purchase_right_btn);
			
			// Each helper sets a label only in its enabled branch; otherwise the label from the
			// layout stays.
			updateRightBtn(track, right);
			
			//add for left button.
			updateLeftBtn(track, left);
		}
		else {
			view = LayoutInflater.from(mContext).inflate(R.layout.purchase_item_package, null);
			
			final Product product = (Product) item;
			
			TextView packageName = (TextView) ViewHolder.get(view, R.id.purchase_item_package_name_tv);
			TextView packagePrice = (TextView) ViewHolder.get(view, R.id.purchase_item_package_price_tv);
			
			TextView packageOldPrice = (TextView) ViewHolder.get(view, R.id.purchase_item_package_old_price_tv);
			
			Button packageBuy = (Button) ViewHolder.get(view, R.id.package_buy);
			
			packageName.setText(product.getPackageName());
			
			ModelReturn packageDiscountPrice = ProductAndTrackMgr.getInstance().getDiscounPrice(product.get_id());
			
			// Unlike the track branch, the package discount does not depend on isPackage.
			if(packageDiscountPrice !=null && packageDiscountPrice.isSuccess() && packageDiscountPrice.getResult()!=null){
				//isDiscount
				packageOldPrice.setVisibility(View.VISIBLE);
				packageOldPrice.setText(String.valueOf(product.getDisplayPrice()));
				packageOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				packagePrice.setText(String.valueOf((String)packageDiscountPrice.getResult()));
			}else{
				//notDiscount
				packageOldPrice.setVisibility(View.GONE);
				packagePrice.setText(String.valueOf(product.getDisplayPrice()));
			}
			updatePackageBuyBtn(packageBuy,product);
		}
		
		return view;
	}
	
	/**
	 * Update the left button status.
	 * @param track
	 * @param left
	 */
	private void updateLeftBtn(final Track track,Button left){
		// True when the track is already available through a subscription; the button then offers
		// subscription download instead of a subscribe action.
		boolean hasSub = track.isEnbleBySubscribe();
		
		if(hasSub){
			left.setText(R.string.sub_download);
			left.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mButtonClickListener != null){
						mButtonClickListener.onButtonClick(EVENT_SUBSCRIBE_DOWN_LOAD, track);
					}
				}
			});
		}else{
			left.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mButtonClickListener != null){
						mButtonClickListener.onButtonClick(EVENT_SUBSCRIBE, track);
					}
				}
			});
		}

	}
	
	/**
	 * update the right button status.
	 * @param track
	 * @param right
	 */
	private void updateRightBtn(final Track track, Button right){
		// True when the track is already paid for; the button then offers download instead of
		// purchase.
		boolean isAuthorized = track.isEnbleByPay();

		
		if(isAuthorized){	
			right.setText(R.string.download);
			right.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mButtonClickListener != null){
						mButtonClickListener.onButtonClick(EVENT_DOWNLOAD, track);
					}
				}
			});
		}else{
			right.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mButtonClickListener != null){
						mButtonClickListener.onButtonClick(EVENT_BUY_TRACK, track);
					}
				}
			});
		}
	}
	
	/**
	 * update the buy package button.
	 * @param packageBuy
	 * @param product
	 */
	private void updatePackageBuyBtn(Button packageBuy, final Product product){
		packageBuy.setText(R.string.purchase);
		
		ModelReturn packageSub = ProductAndTrackMgr.getInstance().packageTrackPurchased(product.get_id());
		
		// A missing, failed or empty lookup disables the button and attaches no listener.
		if(null == packageSub || !packageSub.isSuccess() || null == packageSub.getResult()){
			packageBuy.setEnabled(false);
		}else{
			// The result is cast to Boolean, so any other result type throws ClassCastException;
			// true disables the button, since a purchase is already recorded.
			boolean buyOne = (Boolean) packageSub.getResult();

			packageBuy.setEnabled(!buyOne);
			packageBuy.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mButtonClickListener != null){
						mButtonClickListener.onButtonClick(EVENT_BUY_PACKAGE, product);
					}
				}
			});
		}

	}
	
	/**
	 * Empties the shared cache for every adapter instance, so the next refresh of any item looks
	 * its state up again.
	 */
	public void clear() {
		synchronized (ButtonStateRefresher.class) {
			CACHE.evictAll();
		}
	}
	
	public void put(Object object, ModelReturn modelReturn) {
		synchronized (ButtonStateRefresher.class) {
			CACHE.put(object, modelReturn);
		}
	}
	
	/**
	 * True only for more than one item; an empty or single-item list counts as not a package.
	 */
	public boolean isPackage(){
		return this.mData.size() > 1;
	}
	
	/**
	 * Resolves one button's state off the main thread in doInBackground, then applies the label,
	 * enabled state and click event in onPostExecute.
	 */
	private class ButtonStateRefresher extends AsyncTask<ButtonTask, Void, ButtonTask> {
		
		@Override
		protected ButtonTask doInBackground(ButtonTask... params) {
			ButtonTask buttonTask = params[0];
			
			ModelReturn modelReturn = null;
			// On a cache miss, a track's left button checks whether the logged-in user has any
			// subscription, not anything about this track, while its right button checks whether
			// this track id is authorized.
			if (CACHE.get(buttonTask.getRefreshBy()) == null) {
				
				if (buttonTask.getRefreshBy() instanceof Track){
					Track track = (Track) buttonTask.getRefreshBy();
					
					if (buttonTask.getWitchBtn() == ButtonTask.TRACK_LEFT_BTN){
						String userAccount = UserMgr.getInstance().getLoginedUserAccount();
						modelReturn = new ModelReturn();
						boolean hasSub = SubscribeMgr.getInstance().hasSubscribe(userAccount);
						modelReturn.setResult(hasSub);
					}else{
						modelReturn = AuthorizeMgr.getInstance().trackIsAutorized(track.get_id(), true);
					}
				// Results are cached only after computing them; for an item that is neither Track
				// nor Product nothing is cached and the result stays null.
				put(buttonTask.getRefreshBy(), modelReturn);
			}else if(buttonTask.getRefreshBy() instanceof Product){
					Product product = (Product) buttonTask.getRefreshBy();
					
					modelReturn = ProductAndTrackMgr.getInstance().packageTrackPurchased(product.get_id());
					
					put(buttonTask.getRefreshBy(), modelReturn);
			}
			} else {
				modelReturn = CACHE.get(buttonTask.getRefreshBy());
			}
			
			// The result goes back inside the same ButtonTask, so onPostExecute still knows which
			// button and item it belongs to.
			buttonTask.setRefreshResult(modelReturn);
			return buttonTask;
		}

		@Override
		protected void onPostExecute(final ButtonTask result) {
			super.onPostExecute(result);
			
			ModelReturn modelReturn = result.getRefreshResult();
			
			if (result.getRefreshBy() instanceof Track){
				
				if (result.getWitchBtn() == ButtonTask.TRACK_LEFT_BTN){
					// A missing, failed or empty result disables the left button and leaves its
					// text and listener as they were.
					if(null == modelReturn || !modelReturn.isSuccess() || null == modelReturn.getResult()){
						result.getButton().setEnabled(false);
						
					}else{
						
						boolean aued = (Boolean) modelReturn.getResult();
						if(aued){
							result.getButton().setText(R.string.sub_download);
							
							result.getButton().setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									if(mButtonClickListener != null){
										mButtonClickListener.onButtonClick(EVENT_SUBSCRIBE_DOWN_LOAD, result.getRefreshBy());
									}
								}
							});
							
						}else{
							result.getButton().setText(R.string.subscribe);
							result.getButton().setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									if(mButtonClickListener != null){
										mButtonClickListener.onButtonClick(EVENT_SUBSCRIBE, result.getRefreshBy());
									}
								}
							});
						}
					}
					
				}else if (result.getWitchBtn() == ButtonTask.TRACK_RIGHT_BTN){
					
					// The right button follows the same rule: a true result means download, false
					// means purchase.
					if(null == modelReturn || !modelReturn.isSuccess() || null == modelReturn.getResult()){
						result.getButton().setEnabled(false);
					}else{
						
						boolean aued = (Boolean) modelReturn.getResult();
						
						if(aued){
								result.getButton().setText(R.string.download);
								
								result.getButton().setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View v) {
										if(mButtonClickListener != null){
											mButtonClickListener.onButtonClick(EVENT_DOWNLOAD, result.getRefreshBy());
										}
									}
								});
								
							}else{
									result.getButton().setText(R.string.purchase);
									result.getButton().setOnClickListener(new OnClickListener(){

										@Override
										public void onClick(View v) {
											if(mButtonClickListener != null){
												mButtonClickListener.onButtonClick(EVENT_BUY_TRACK, result.getRefreshBy());
											}
										}
									});
					
							}
					}
				}
			}else if (result.getRefreshBy() instanceof Product){
				// For a package, true means already bought, so the button is disabled; false
				// enables it and wires the buy event.
				if(null == modelReturn || !modelReturn.isSuccess() || null == modelReturn.getResult()){
					result.getButton().setEnabled(false);
				}else{
					boolean buyOne = (Boolean) modelReturn.getResult();
					if(buyOne){
						result.getButton().setEnabled(false);
					}else{
						result.getButton().setEnabled(true);
						result.getButton().setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								if(mButtonClickListener != null){
									mButtonClickListener.onButtonClick(EVENT_BUY_PACKAGE, result.getRefreshBy());
								}
							}
						});
					}
				}
			}
 		}
		   
	}
	
	/**
	 * A mutable holder that the caller fills with a button, its kind and its item before starting
	 * the refresh; the refresh then adds the result.
	 */
	private class ButtonTask {
		
		public static final int TRACK_LEFT_BTN = 0;
		public static final int TRACK_RIGHT_BTN = 1;
		public static final int PACKAGE_BTN = 2;
		
		Button button;
		/**
		 * Holds one of the TRACK_LEFT_BTN, TRACK_RIGHT_BTN or PACKAGE_BTN constants; only the two
		 * track values are checked, since packages are told apart by the item's type.
		 */
		int witchBtn;
		/**
		 * Both the cache key and the item handed to the listener when the button is clicked.
		 */
		Object refreshBy;
		ModelReturn refreshResult;
		
		public Button getButton() {
			return button;
		}
		public void setButton(Button button) {
			this.button = button;
		}
		public int getWitchBtn() {
			return witchBtn;
		}
		public void setWitchBtn(int witchBtn) {
			this.witchBtn = witchBtn;
		}
		public Object getRefreshBy() {
			return refreshBy;
		}
		public void setRefreshBy(Object refreshBy) {
			this.refreshBy = refreshBy;
		}
		public ModelReturn getRefreshResult() {
			return refreshResult;
		}
		public void setRefreshResult(ModelReturn refreshResult) {
			this.refreshResult = refreshResult;
		}

	}

}
