/*
 * Quad in clip space with y pointing up (top > bottom), plus a texture window that can be zoomed
 * and panned. The renderer sets the quad scale and the texture scale, and moveTexture pans the
 * window. getCoords and getTextureCoords turn this state into new arrays of four vertices each,
 * ordered top-left, bottom-left, bottom-right, top-right, and the fixed draw order splits them
 * into two triangles.
 */
package com.galdetra.components.renderers;

import android.graphics.RectF;

class Polygon extends RectF {

	private float textureScaleX = 1.0f;
	private float textureScaleY = 1.0f;
	private float scaleY = 1.0f;
	private float scaleX = 1.0f;
	private short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
	float shiftX = 0f;
	float shiftY = 0f;

	public Polygon(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setTextureScaleX(float textureScaleX) {
		this.textureScaleX = textureScaleX;
	}

	public void setTextureScaleY(float textureScaleY) {
		this.textureScaleY = textureScaleY;
	}

	public void moveTexture(float dx, float dy) {
		// Half the slack left by the zoomed window: textureScaleX 2 shows a width of 0.5, so
		// textureDifX is 0.25 and the shift is clamped to [-0.25, 0.25], which keeps the window
		// inside [0, 1].
		float textureDifX = (1.0f - (1.0f /textureScaleX))/2;
		float textureDifY = (1.0f - (1.0f /textureScaleY))/2;
		shiftX = shiftX + dx < -textureDifX? -textureDifX: shiftX + dx > textureDifX? textureDifX : shiftX + dx ;
		shiftY = shiftY + dy < -textureDifY ? -textureDifY: shiftY + dy > textureDifY? textureDifY : shiftY + dy;
	}

	public short[] getDrawOrder() {
		return drawOrder;
	}

	public float[] getTextureCoords(CoordinatesType type) {
		float textureDifX = (1.0f - (1.0f /textureScaleX))/2;
		float textureDifY = (1.0f - (1.0f /textureScaleY))/2;
		float topTextureVertex =1.0f - textureDifY + shiftY;
		float bottomTextureVertex = textureDifY + shiftY;
		if(type==CoordinatesType.TOP){
			// At texture scale 1, TOP makes v run from 0.5 to 1 and BOTTOM from 0 to 0.5. Each
			// vertex is emitted as u, v, 0, 1 for the vec4 attribute.
			bottomTextureVertex = bottomTextureVertex+0.5f;
		}else if(type==CoordinatesType.BOTTOM){
			topTextureVertex = topTextureVertex-0.5f;
		}
		return new float[] {
				textureDifX + shiftX,topTextureVertex, 0, 1,
				textureDifX + shiftX,bottomTextureVertex, 0, 1,
				1.0f -textureDifX + shiftX, bottomTextureVertex, 0, 1,
				1.0f -textureDifX + shiftX, topTextureVertex, 0, 1 };
	}

	public int lengthTextureCoordsArray() {
		return 16;
	}

	public int lengthPolygonCoordsArray() {
		return 16;
	}

	public float[] getCoords() {
		// The quad grows evenly about its centre: width 2 with scaleX 1.5 gives difWidth 0.5, so
		// left moves from -1 to -1.5 and right from 1 to 1.5.
		float difWidth = (getWidth() * scaleX - getWidth()) / 2;
		float difHeight = (getHeight() * scaleY - getHeight()) / 2;
		return new float[] { left - difWidth, top + difHeight, 0.0f, left - difWidth, bottom - difHeight, 0.0f,
				right + difWidth, bottom - difHeight, 0.0f, right + difWidth, top + difHeight, 0.0f };
	}

	public float getWidth() {
		return Math.abs(right - left);
	}

	public float getHeight() {
		return Math.abs(top - bottom);
	}

	@Override
	public boolean contains(float x, float y) {
		return left <= x && right > x && top > y && bottom <= y;
	}

}
