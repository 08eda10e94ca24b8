/*
 * Starts a batch of string or bitmap jobs through MessageDispatcher and turns the replies,
 * delivered as Handler messages, into listener callbacks. requestStrings and requestBitmaps send
 * each job with a 1-based index. Replies come back on stringHandler or bitmapHandler, with what
 * 1001 for success and 1002 for failure, arg1 holding the index and obj the result. A static
 * completedCount is bumped on each success and compared with the batch size to flag the last item.
 * Both handlers use the no-argument Handler constructor, so they bind to the looper of the thread
 * that constructs the BatchLoader.
 */
package com.solnotix.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class BatchLoader {
    private Context context;
    private ArrayList<Bitmap> bitmaps;

    /**
     * For bitmaps, the end of the batch is measured against bitmaps.size(), so requestBitmaps must
     * have set bitmaps before any message arrives.
     */
    private Handler bitmapHandler = new Handler(){
	    public void handleMessage(Message msg) {
	    	int index;
	    	
	        switch (msg.what) {
	            case 1001:
	            {
	                index = msg.arg1;
	                
	                String theUrl = msg.obj.toString();
	                
	                // completedCount is static, so every BatchLoader instance shares it, and this
	                // class never resets it.
	                BatchLoader.completedCount++;
	                if (resultListener != null) {
	                	
	                	if (BatchLoader.completedCount == bitmaps.size()) {
	                		resultListener.onItemLoaded(theUrl, index, true);
	                	} else {
	                		resultListener.onItemLoaded(theUrl, index, false);
	                	}
	                }
	                
	                if (completeListener != null) {
	                    completeListener.onItemDone(theUrl);
	                }
	            }
	                break;
	            // A failure reports its index and then calls onAllDone, so from the complete
	            // listener's view the batch ends at the first error.
	            case 1002: {
	                index = msg.arg1;
	            	
	                if (resultListener != null) {
	                	resultListener.onError(index);
	                }
	                
	                if (completeListener != null) {
	                    completeListener.onAllDone();
	                }
	            }
	                break;
	            default:
	                // do nothing
	                break;
	        }
	    }
    };
    
    /**
     * This is the number of string jobs expected, and it is set by requestStrings before any job
     * is sent.
     */
    private int total;
	private ResultListener resultListener;
	private CompleteListener completeListener;
    
    public BatchLoader (Context context) {
        this.context = context;
    }
    
    public static int completedCount = 0;
    private Handler stringHandler = new Handler(){
	    public void handleMessage(Message msg) {
	    	int index;
	    	
	        switch (msg.what) {
	            case 1001:
	            {
	                index = msg.arg1;
	                
	                String result = msg.obj.toString();
	                
	                BatchLoader.completedCount++;
	                if (resultListener != null) {
	                	
	                	// For a truncated list of 5 URLs, total is 4, so the fourth successful
	                	// reply is flagged as the last one.
	                	if (BatchLoader.completedCount == total) {
	                		resultListener.onItemLoaded(result, index, true);
	                	} else {
	                		resultListener.onItemLoaded(result, index, false);
	                	}
	                }
	                
	                if (completeListener != null) {
	                    completeListener.onItemDone(result);
	                }
	            }
	                break;
	            case 1002: {
	                index = msg.arg1;
	            	
	                if (resultListener != null) {
	                	resultListener.onError(index);
	                }
	                
	                if (completeListener != null) {
	                    completeListener.onAllDone();
	                }
	            }
	                break;
	            default:
	                // do nothing
	                break;
	        }
	    }
    };
    
    /**
     * With truncated true, element 0 is skipped and the rest keep their list position as index: a
     * 4-element list sends indices 1, 2 and 3 with a total of 3. Otherwise each element is sent
     * with index i+1, so indices are 1-based either way.
     */
    public void requestStrings(ArrayList<String> theUrls, String width, boolean truncated) {
    	if (truncated) {
    		// the first entry is skipped
    		this.total = theUrls.size() - 1;
    		
    		for (int i = 1, len = theUrls.size(); i < len; i++) {
    			this.dispatchString(stringHandler, theUrls.get(i), width, i);
    		}
    	} else {
    		this.total = theUrls.size();
    		
    		for (int i = 0, len = theUrls.size(); i < len; i++) {
    			this.dispatchString(stringHandler, theUrls.get(i), width, i + 1);
    		}
    		
    	}
    }
    
    private void dispatchString(Handler handler, String theUrl, String width, int i) {
    	MessageDispatcher.sendString(handler, theUrl, width, i);
    }
    
    /**
     * fileNames must have at least as many entries as bitmaps; each bitmap is paired with the file
     * name at the same position and sent with index i+1.
     */
    public void requestBitmaps(ArrayList<Bitmap> bitmaps, String size, String[] fileNames) {
    	this.bitmaps = bitmaps;

    	for (int i = 0, len = bitmaps.size(); i < len; i++) {
    		this.dispatchBitmap(bitmapHandler, bitmaps.get(i), size, fileNames[i], i + 1);
    	}
    }
    
    private void dispatchBitmap(Handler handler, Bitmap bitmap, String size, String fileName, int i) {
        MessageDispatcher.sendBitmap(handler, bitmap, size, fileName, i);
    }
    
    public static interface ResultListener {
        public void onItemLoaded(String result, int pos, boolean isLastOne);

        public void onError(int pos);
    }

    public static interface CompleteListener {
        public void onItemDone(String result);

        public void onAllDone();
    }
    
    public void setResultListener(ResultListener l) {
        this.resultListener = l;
    }
}
