/*
 * Moves the polygon's texture by the change in head view elements [2] and [6] since the previous
 * frame, then draws through PolygonRenderer.
 */
package com.galdetra.components.renderers;

import com.galdetra.components.Tracker;

public class TrackedPolygonRenderer extends PolygonRenderer{
	
	private Tracker headTracker;
	private float[] headView = new float[16];
	
	private float lastX, lastY;
	
	public TrackedPolygonRenderer(Tracker headTracker, RendererParams params) {
		super(params);		
		this.headTracker = headTracker;		
	}

	@Override
	public synchronized void draw(int texture, float[] videoTextureTransform) {			
		
		headTracker.getLastHeadView(headView, 0);
		
		// lastX and lastY start at 0, so the first frame moves by the full current values.
		float diffX = lastX - headView[2];
		float diffY = lastY - headView[6];
				
		lastX = headView[2];
		lastY = headView[6];
		polygon.moveTexture(diffX, diffY);
		super.draw(texture, videoTextureTransform);
	}	
}
