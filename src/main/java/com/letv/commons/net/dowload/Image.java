/*
 * Holds a bitmap fixed at construction, plus a public view field this class never reads.
 */
package com.letv.commons.net.dowload;

import android.graphics.Bitmap;
import android.view.View;

public class Image{

    private Bitmap mBitmap;

    public View view;
    
    public Image(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
    
    public Bitmap getBitmap(){
    	return mBitmap;
    }
    
}
