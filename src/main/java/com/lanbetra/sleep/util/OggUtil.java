/*
 * Toggles a region of an audio file in place with DES. Encryption turns bytes 100 to 203 into 112
 * bytes: the first 104 overwrite that region and the last 8 overwrite the file's final 8 bytes.
 * Decryption reads the same 112 bytes back, restores the 104 and writes -1 into the final 8 bytes
 * as a decrypted marker. The static statuMap records the last state per path so repeat calls skip
 * file access, and encryptAllAudioFile re-encrypts every path still recorded as decrypted. Paths
 * containing "calm_down" are never touched.
 */
package com.lanbetra.sleep.util;

import android.text.TextUtils;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.log.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * ogg文件加密与解密
 *
 */
public class OggUtil {
	
	public static final String TAG = "FileUtil";
	
	public static final int OFFSET = 100;
	
	public static final String KEY_MODE = "DES";
	
	/**
	 * Writes and the bulk pass synchronize on OggUtil.class, while the lookups in the single-file
	 * methods do not.
	 */
	public static final Map<String, Statu > statuMap = new HashMap<String, OggUtil.Statu>();
	
	public static enum Statu {
		DECRYPED,ENCRYPED;
	}
	
	public static boolean decryptAudioFile(String path) {
		if(path.contains("calm_down"))
			return true;
		
		LogUtil.d(TAG, "==== 请求解密 :" + path + " ===");
		// The map lives only in memory; after a restart it is empty and the file's tail marker
		// decides.
		if(statuMap.get(path) == Statu.DECRYPED) {
			LogUtil.d(TAG, "=== 从加解密状态缓存中得知 曲目已经解密过 ===");
			return true;
		}
		
		try {
			RandomAccessFile raf = new RandomAccessFile(path, "rwd");
			byte[] value1 = new byte[112];
			raf.seek(OFFSET);
			// value1 receives 104 bytes from offset 100 followed by the file's last 8 bytes, the
			// same layout encryptAudioFile writes.
			raf.read(value1, 0, 104);
			raf.seek(raf.length() - 8);
			raf.read(value1, 104, 8);
			// 文件末尾 8 字节全为 -1 表示已解密
			boolean isDecryped = true;
			// j from 1 to 8 checks indexes 111 down to 104, the 8 tail bytes.
			for(int j = 1;j<9;j++) {
				System.out.println(value1[value1.length - j]);
				if(value1[value1.length - j] != -1){
					isDecryped = false;
				}	
			}
			
			if(isDecryped) {
				LogUtil.w(TAG, "=== 上次已经解密 ===");
				raf.close();
				return true;
			}
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
			// The code expects the 112 ciphertext bytes to decrypt back to the 104 bytes written
			// at OFFSET.
			byte[] realValue = cipher.doFinal(value1);
			raf.seek(OFFSET);
			raf.write(realValue);
			raf.seek(raf.length() - 8);
			byte[] end = new byte[]{-1,-1,-1,-1,-1,-1,-1,-1};
			raf.write(end);
			raf.close();
			synchronized (OggUtil.class) {
				statuMap.put(path, Statu.DECRYPED);
			}
			LogUtil.d(TAG, "=== 解密成功 ===");
			return true;
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, "=== 解密失败 ===", e);
		} catch (IOException e) {
			LogUtil.e(TAG, "=== 解密失败 ===", e);
		} catch (IllegalBlockSizeException e) {
			LogUtil.e(TAG, "=== 解密失败 ===", e);
		} catch (BadPaddingException e) {
			LogUtil.e(TAG, "=== 解密失败 ===", e);
		}
		LogUtil.d(TAG, "=== 解密失败 ,未知原因 ===");
		return false;
	}
	
	/**
	 * state is Cipher.ENCRYPT_MODE or DECRYPT_MODE; any failure while reading the asset or
	 * building the key returns null.
	 */
	static Cipher getCipher(int state) {
		DESKeySpec dks = null;
		SecretKey secretkey = null;
		SecretKeyFactory keyFactory = null;
		SecureRandom sr = new SecureRandom();
		Cipher cipher = null;
		try {
			InputStream s = MyApp.getInstance().getAssets().open("icon.apk");

			// available() is taken as the asset length; DESKeySpec needs at least 8 bytes and uses
			// the first 8.
			byte[] key = new byte[s.available()];
			s.read(key);
			s.close();
			// 相邻字节两两互换得到真实密钥
			for(int i = 0;i < key.length - 1; i = i+2) {
				byte temp = key[i+1];
				key[i+1]  = key[i];
				key[i] = temp;
			}
			dks = new DESKeySpec(key);
			keyFactory = SecretKeyFactory.getInstance(KEY_MODE);
			secretkey =keyFactory.generateSecret(dks);
			cipher = Cipher.getInstance(KEY_MODE);  
			cipher.init(state, secretkey, sr);  

		} catch (Exception e1) {
			e1.printStackTrace();
			cipher = null;
		}
		return cipher;
	}
	
	public static boolean encryptAudioFile(String path) {
		if(TextUtils.isEmpty(path))
			return false;
		if(path.contains("calm_down"))
			return true;
		Cipher cipher = null;
		byte[] realValue = null;
		if(statuMap.get(path) == Statu.ENCRYPED) {
			LogUtil.d(TAG, "=== 从加解密状态缓存中得知 曲目已经加密过 ===");
			return true;
		}
		LogUtil.d(TAG, "==== 请求加密 :" + path + " ===");
		try {
			RandomAccessFile raf = new RandomAccessFile(path, "rwd");
			cipher = getCipher(Cipher.ENCRYPT_MODE);
			// 104 bytes is 13 DES blocks of 8; the writes below assume doFinal returns 112 bytes.
			byte[] bb = new byte[104];
			raf.seek(OFFSET);
			raf.read(bb);
			realValue = cipher.doFinal(bb);
			raf.seek(OFFSET);
			// The first 104 ciphertext bytes replace the region, and the remaining 8 overwrite the
			// file end, which also clears the -1 marker.
			raf.write(realValue, 0, 104);
			raf.seek(raf.length() - 8);
			raf.write(realValue, 104, 8);
			raf.close();
			synchronized (OggUtil.class) {
				statuMap.put(path, Statu.ENCRYPED);
			}
			LogUtil.d(TAG, "=== 加密成功 ===");
			return true;
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, "=== 加密失败 ===", e);
		} catch (IOException e) {
			LogUtil.e(TAG, "=== 加密失败 ===", e);
		} catch (IllegalBlockSizeException e) {
			LogUtil.e(TAG, "=== 加密失败 ===", e);
		} catch (BadPaddingException e) {
			LogUtil.e(TAG, "=== 加密失败 ===", e);
		}
		LogUtil.d(TAG, "=== 加密失败 ===");

		return false;
	}
	
	public static void encryptAllAudioFile() {
		LogUtil.d(TAG, "=== 播放器服务released 尝试加密所有未加密的曲目 ===");
		// The class lock is held for the whole pass; the synchronized put inside encryptAudioFile
		// re-enters it, and replacing a value for an existing key leaves the iterated key set
		// unchanged.
		synchronized (OggUtil.class) {
			if(statuMap.isEmpty()) {
				LogUtil.d(TAG, "=== 状态缓存中没有任何曲目信息 ===");
				return;
			}
			Iterator<String> it = statuMap.keySet().iterator();
			while (it.hasNext()) {
				String path = it.next();
				if(statuMap.get(path) == Statu.DECRYPED) {
					LogUtil.d(TAG, "=== 状态缓存中 " + path + " ，处于未加密状态，进行加密 ===");
					encryptAudioFile(path);
				}
			}
		}
	}
	

}
