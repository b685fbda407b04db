/*
 * Supplies Universal Image Loader display options keyed by a placeholder drawable id. Each id's
 * options are built once and then reused, so repeated image loads share one object.
 */
package com.lanbetra.sleep.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * imageloader上的返回工具对象  内存优化
 */
public class ImageLoadUtil {

    /**
     * One options object per drawable id, kept for the life of the process; nothing here removes
     * entries.
     */
    static Map<Integer , DisplayImageOptions> CACHE = new HashMap<>();

    public static DisplayImageOptions getDisplayImageOptions(int id){

        DisplayImageOptions toReturn;
        if(CACHE.containsKey(id)){
            toReturn = CACHE.get(id);
        }else{
            // The same id is shown for an empty URI and on load failure. RGB_565 stores 2 bytes
            // per pixel, half of ARGB_8888, but has no alpha channel.
            toReturn = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(id)
                    .showImageOnFail(id)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(false)
                    .displayer(new SimpleBitmapDisplayer())
                    .bitmapConfig( Bitmap.Config.RGB_565)
                    .build();
            CACHE.put(id , toReturn);
        }
        return toReturn;
    }

}
