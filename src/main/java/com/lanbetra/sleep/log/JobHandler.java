/*
 * Handler base class that routes each message by its what code to an overridable hook, so a worker
 * thread can report start, progress, success and failure to the handler's thread by sending
 * messages. Subclasses override only the hooks they need. Every message, whether its code is known
 * or not, is then passed on to otherHandleMessage.
 */
package com.lanbetra.sleep.log;

import android.os.Handler;
import android.os.Message;

public class JobHandler extends Handler {
    public static final int JOB_START = 0;
    public static final int JOB_ERROR = 1;
    public static final int JOB_SUCCEED = 2;
    public static final int JOB_PROGRESS = 3;
    public static final int JOB_FAILED = 4;
    
    private final static String TAG = JobHandler.class.getSimpleName();
    
    protected void start(Object obj) {
    }
    
    protected void succeed(Object obj) {
    }
    
    protected void failed(Object obj) {
    }
    
    protected void progress(Object obj) {
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case JOB_START: {
            start(msg.obj);
        }
            break;
        case JOB_ERROR: {
            // For this code failed receives a String (the exception's message), while JOB_FAILED
            // passes msg.obj unchanged, so an override of failed must handle both kinds of object.
            Exception e = null;
            if (null != msg.obj && msg.obj instanceof Exception) {
                e = (Exception) msg.obj;
            }
            else {
                e = new Exception("JOB_ERROR");
            }
            
            failed(e.getMessage());
            LogUtil.d(TAG, "JOB_ERROR error=" + e.getMessage());
        }
            break;
        case JOB_SUCCEED: {
            succeed(msg.obj);
        }
            break;
        case JOB_PROGRESS: {
            progress(msg.obj);
        }
            break;
        case JOB_FAILED: {
            failed(msg.obj);
        }
            break;
        }
        
        otherHandleMessage(msg);
    }
    
    public void sendProgressMsg(int progress) {
        Message msg = obtainMessage(JobHandler.JOB_PROGRESS);
        // The int is autoboxed to an Integer, and progress() receives that Integer as msg.obj.
        msg.obj = progress;
        sendMessage(msg);
    }
    
    protected void otherHandleMessage(Message msg) {
    }
}
