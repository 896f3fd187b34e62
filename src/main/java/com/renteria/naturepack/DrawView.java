/*
 * A custom view that, while ModeController.currentMode is 1, draws three leaf sprites using
 * positions, sizes and frame indices read from static arrays on ModeController. The constructor
 * decodes the ten leaf bitmaps once. onDraw only reads that shared state, reusing one Rect and one
 * Paint, and never changes it.
 */
package com.renteria.naturepack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class DrawView extends View {

	Bitmap[] leafBitmaps = new Bitmap[10];
	Resources resources;
	BitmapDrawable leafDrawable;
	Rect bounds;
	static int blueColor = 0xff0000ff;
	Paint paint;

    public DrawView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // In the layout editor preview, resource loading is skipped, so leafBitmaps stays all null
        // and paint and bounds stay null.
        if(isInEditMode() == true)
        	return;
        
        resources = getResources();
        // leafDrawable is only a temporary holder, overwritten for each frame; only the extracted
        // bitmaps are kept.
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_1);
        // Array slot n holds leaf_(n+1); ModeController.leafFrames values index this array and must
        // stay within 0..9.
        leafBitmaps[0] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_2);
        leafBitmaps[1] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_3);
        leafBitmaps[2] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_4);
        leafBitmaps[3] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_5);
        leafBitmaps[4] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_6);
        leafBitmaps[5] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_7);
        leafBitmaps[6] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_8);
        leafBitmaps[7] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_9);
        leafBitmaps[8] = leafDrawable.getBitmap();
        leafDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.leaf_10);
        leafBitmaps[9] = leafDrawable.getBitmap();
        // One Rect is allocated here and refilled on every draw, so onDraw allocates nothing.
        bounds = new Rect();
        
        paint = new Paint();
        paint.setAntiAlias(true);
    }

	@Override
	public void onDraw(Canvas canvas)
	{
		// Any mode other than 1 makes the view draw nothing of its own.
		if(ModeController.currentMode != 1)
			return;

		// The count is fixed at 3, so leafX, leafY, leafSizes and leafFrames must each hold at
		// least three entries.
		for(int i = 0; i< 3; i++)
		{
			// Each leaf is a square of side screenWidth * leafSizes[i], anchored at its left and
			// bottom edges. For example, screenWidth 1080 and size 0.1 give a 108 px square.
			bounds.left = (int)ModeController.leafX[i];
			bounds.right = bounds.left + (int)(ModeController.screenWidth * ModeController.leafSizes[i]);
			bounds.bottom = (int)ModeController.leafY[i];
			bounds.top = bounds.bottom - (int)(ModeController.screenWidth * ModeController.leafSizes[i]);
			// A null source rect scales the whole bitmap into bounds, stretching it to the
			// computed square.
			canvas.drawBitmap(leafBitmaps[ModeController.leafFrames[i]], null, bounds, paint);
		}
	}
}
