/*
 * Maintains download records (DownLoadInfo) and keeps their flags in step with purchases, gifts
 * and authorizations. FileResume rebuilds records for files already on disk. For each authorized
 * track id it checks that the local file's MD5 matches the stored track MD5, then saves a record
 * in state 5, the same state getDownLoadedTrackIds treats as finished. PurchaseDownload and
 * GiftDownload prefer the in-memory records held by DownLoadCenter. They fall back to the database
 * before setting a flag and writing back through the shared DownLoadInfoDao.
 */
package com.lanbetra.sleep.model;

import android.text.TextUtils;

import com.lanbetra.sleep.bean.DownLoadInfo;
import com.lanbetra.sleep.bean.ModelReturn;
import com.lanbetra.sleep.bean.Order;
import com.lanbetra.sleep.bean.Track;
import com.lanbetra.sleep.constans.ConsDownLoad;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.db.dao.DownLoadInfoDao;
import com.lanbetra.sleep.db.dao.TrackDao;
import com.lanbetra.sleep.download.DownLoadCenter;
import com.lanbetra.sleep.log.FormatLog;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadMgr {

	static final String TAG = DownloadMgr.class.getSimpleName();

	private static DownloadMgr mInstance = null;

	private DownLoadInfoDao mDownLoadInfoDao = null;

	public synchronized static DownloadMgr getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadMgr();
		}
		return mInstance;
	}

	private DownloadMgr() {
		mDownLoadInfoDao = new DownLoadInfoDao();
	}

	
	/**
	 * 验证曲目的MD5值是否一致
	 * @param TrackId	曲目ID
	 * @param FilePath	曲目文件路径
	 * @return	一致，返回true；否则返回false
	 */
	public boolean checkTrackMD5(String TrackId , String FilePath){
		// The result stays false when the parameters fail the check, the file is missing, the
		// track is unknown or its stored MD5 is empty.
		boolean ret = false;
		// 传入的方法参数判空处理
		if(FormatLog.checkParam("checkTrackMD5", TAG , TrackId , FilePath)){
			// 先判断是否存在这个文件
			File f = new File(FilePath);
			if(!f.exists()){
				ret = false;
				LogUtil.e(TAG, "%s%s", FilePath , "文件不纯在---------");
			}else{
				//从数据库中读取出对应的track MD5
				TrackDao trackDao = new TrackDao();
				Track track = trackDao.queryById(TrackId);
				if(track == null){
					ret = false;
					LogUtil.e(TAG, "%s%s", TrackId , "该曲目不是TUS文件---------");
				}else if(TextUtils.isEmpty(track.getMD5())){
					ret = false;
					LogUtil.e(TAG, "%s%s", TrackId , "该曲目MD5为空---------");
				}else{
					// MD5不为空 , 且文件存在
					String FileMD5 = MD5.getMD5(FilePath).toLowerCase();
					
					LogUtil.d(TAG , "===  文件MD5 : %s 曲目MD5 : %s ===" ,FileMD5 , track.getMD5());
					// The file hash is lowercased but equals is case-sensitive, so the stored
					// track MD5 must also be lowercase to match.
					if(track.getMD5().equals(FileMD5)){
						ret = true;
					}
				}
				
			}
		}
		
		return ret;
	}
	
	public boolean FileResume(String trackId) {

		boolean isSuccess = false;

		FormatLog.methodStart(false, "FileResume", TAG);

		if (FormatLog.checkParam("FileResume", TAG, trackId)) {
			TrackDao _TrackDao = new TrackDao();
			Track track = _TrackDao.queryById(trackId);
			if (track == null) {
				// 没有该曲目ID
				LogUtil.e(TAG, "%s%s", trackId , "曲目ID不存在---------");
			} else {
				
				// The expected file is ConsDownLoad.getTrackFilePath() followed by the track's
				// google pay id and ".music", e.g. id "p1" ends in "p1.music".
				String FilePath = ConsDownLoad.getTrackFilePath() + track.getGoogle_pay_id() + ".music";
				if(!checkTrackMD5(trackId, FilePath)){
					// 文件校验失败
					LogUtil.e(TAG, "%s%s", FilePath , "文件校验失败---------");
				}else{
					DownLoadInfo mDownLoadInfo = mDownLoadInfoDao.queryById(trackId);
					// An existing record is reused as stored. A new one starts at breakpoint 0 in
					// state 5, the finished state counted by getDownLoadedTrackIds.
					if (mDownLoadInfo == null){
						mDownLoadInfo = new DownLoadInfo();
						mDownLoadInfo.set_id(trackId);
						mDownLoadInfo.setFileName(track.getGoogle_pay_id());
						mDownLoadInfo.setName(track.getName());
						mDownLoadInfo.setImagePath(track.getImagePath());
						mDownLoadInfo.setBreakPoint(0l);
						mDownLoadInfo.setErrorCode(0);
						mDownLoadInfo.setLevel(0);
						mDownLoadInfo.setState(5);
						mDownLoadInfo.createDownLoadPathFromId();
						mDownLoadInfo.setFilePath(FilePath);
					}
					
					// Success is reported only when the insert succeeds; a failed MD5 check or
					// insert leaves it false.
					if (mDownLoadInfoDao.insert(mDownLoadInfo))
					{
						FormatLog.methodEnd(false, "FileResume", TAG);
						isSuccess = true;
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 获取曲目授权信息,恢复下载,获取授权信息
	 */
	public boolean FileResume() {

		boolean isMake = false;

		ModelReturn mr = AuthorizeMgr.getInstance().getAuthorizeIds();
		List<String> authorizeTrackIdsList = (List<String>) mr.getResult();
		// Returns true whenever the id list is non-null, regardless of how each per-track resume
		// turned out.
		if (authorizeTrackIdsList != null) {
			for (String authorizeId : authorizeTrackIdsList) {
				FileResume(authorizeId);
			}
			isMake = true;
		} else {
			LogUtil.e(TAG,"=== 没有授权信息 ===");
		}
		return isMake;
	}

	public void setDownloadPath(String path) {
		// A null path is ignored. Otherwise the path is applied to ConsDownLoad and persisted
		// under the key "download_path".
		if (path != null) {
			ConsDownLoad.setDownLoadRootPath(path);
			TusSp.getInstance().saveStringToSp("download_path", path);
		}
	}

	/**
	 *  购买时获取 其下载的信息
	 * @param DownloadId
	 */
	public void PurchaseDownload(String DownloadId) {
		if(TextUtils.isEmpty(DownloadId)){
			LogUtil.d(TAG,"=== 严重错误  下载信息为空 ===");
		}else{
			// The live in-memory record is preferred so its flag changes directly; the database
			// copy is used only when DownLoadCenter has none.
			DownLoadInfo downLoadInfo = DownLoadCenter.getInstance().getDownLoadInfo(DownloadId);
			if(downLoadInfo == null){
				downLoadInfo = mDownLoadInfoDao.queryById(DownloadId);
			}
			if(downLoadInfo == null){
				LogUtil.d(TAG,"=== 数据库损坏 : %s===" , DownloadId);
			}else{
				downLoadInfo.setPurchase(true);
				mDownLoadInfoDao.insert(downLoadInfo);
			}
		}
	}
	
	/**
	 *  赠送时获取
	 * @param isGift
	 */
	public void GiftDownload(boolean isGift) {
		
		List<DownLoadInfo> downLoadInfos = null;
		
		DownLoadCenter downLoadCenter = DownLoadCenter.getInstance();
		
		downLoadInfos = downLoadCenter.getDownLoadInfoAll();
		
		// Same fallback as PurchaseDownload, applied to the whole list. Every record gets the same
		// gift flag, and all are written back with one insert.
		if(downLoadInfos == null){
			downLoadInfos = mDownLoadInfoDao.queryList();
		}
		
		if(downLoadInfos == null){
			LogUtil.d(TAG,"=== 数据库损坏 ===");
		}else{
			for(DownLoadInfo downLoadInfo : downLoadInfos){
				downLoadInfo.setGift(isGift);
			}
			mDownLoadInfoDao.insert(downLoadInfos);
		}
	}

	/**
	 * 获取订阅的数据信息
	 * @param datas
	 */
	public void Tracks2Download(List<Track> datas) {
		if (datas == null || datas.size() == 0) {
			return;
		}
		// 遍历
		for (Track t : datas) {
			// Each track id is used directly as a download id.
			PurchaseDownload(t.get_id());
		}
	}

	/**
	 * 付款后获取订单数据信息
	 */
	public void Order2Download(Order order) {
		if(order == null || TextUtils.isEmpty(order.getOrder_name())){
			LogUtil.d(TAG,"=== 严重错误  订单信息为空 ===");
		}else{
			// The order name serves as the download id, matching the single-track case in
			// AuthorizeMgr where the order name is the track id.
			PurchaseDownload(order.getOrder_name());
		}
	}
	
	/**
	 * 获取本地所有下载完成的曲目ID
	 * @return
	 */
	public ModelReturn getDownLoadedTrackIds(){
		ModelReturn mr = new ModelReturn();
		
		List<DownLoadInfo> downLoadInfos = mDownLoadInfoDao.queryList();
		// The result is null when there are no records at all, and a possibly empty list when
		// records exist but none is in state 5.
		if(downLoadInfos != null && !downLoadInfos.isEmpty()){
			ArrayList<String> ids = new ArrayList<String>();
			for(DownLoadInfo info : downLoadInfos){
				if(info.getState() == 5){
					String result = info.get_id();
					if(result.endsWith(".prew")){
					}
					ids.add(result);
				}
			}
			mr.setResult(ids);
		}else{
			mr.setResult(null);
		}
		return mr;
	}
	
	/**
	 * 更行下载路径的类型
	 * @param type
	 * @param trackIds
	 */
	public void setDownLoadinfoType(String type , List<String> trackIds){
		// Nothing is updated when the type is empty or the id list is null or empty.
		if(!TextUtils.isEmpty(type) && trackIds != null && trackIds.size() > 0){
			mDownLoadInfoDao.updateType(type, trackIds);
		}
	}
	
}
