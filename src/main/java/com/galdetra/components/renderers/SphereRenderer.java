/*
 * Draws a video frame from an external OES texture onto a sphere, with the view turned each frame
 * by the head tracker's latest head matrix. onCreate allocates the matrices and init looks up
 * shader locations, builds the sphere and allocates empty texture coordinate buffers, so init must
 * run before draw. init sets updated, so the next draw fills those buffers for either one shared
 * set of coordinates (NORMAL video) or separate TOP and BOTTOM sets. The projection is rebuilt
 * whenever the mode changes or setScale is called.
 */
package com.galdetra.components.renderers;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.galdetra.components.Tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SphereRenderer extends Go4dRenderer{
	
	// OpenGL handles
	int textureParamHandle;
	int textureTransformHandle;
	int textureCoordinateHandle;
	int positionHandle;
	int modelMatrixHandle;
	
	// Buffer with vertices
	private FloatBuffer vertexBuffer;

	/**
	 * Triangle indices from the sphere, read as unsigned shorts by glDrawElements together with
	 * indicesCount.
	 */
	private ShortBuffer indexBuffer;
	private FloatBuffer textureBufferLeft;
	private FloatBuffer textureBufferRight;
	/**
	 * Alias passed as the right-eye buffer: for NORMAL video it points at textureBufferLeft so
	 * both eyes sample the same coordinates, otherwise at textureBufferRight.
	 */
	private FloatBuffer textureBufferRightPointer;

	// Tracker that is getting orientation changes
	private Tracker headTracker;
	
	// Sphere
	Sphere sphere;
		
	// Matrices - view, model, projection and head matrix
	private float[] viewMatrix;
	private float[] modelMatrix;	
	private float[] projectionMatrix;
	private float[] headMatrix;

	// Count of indices - amount of indices used for sphere vertices
	int indicesCount;
	
	/**
	 * Vertical field of view in degrees for perspectiveM; starts at 80 and is replaced by
	 * setScale.
	 */
	private float fovy;
	
	public SphereRenderer(Tracker headTracker, RendererParams params) {
		super(params);
		this.headTracker = headTracker;
	}	
	
	@Override
	protected String getVertexShader() {
		return "attribute vec4 vPosition;"
			+ "uniform mat4 uMMatrix;"
			+ "uniform mat4 textureTransform;"	+ "attribute vec2 vTexCoordinate;"
			+ "varying vec2 v_TexCoordinate;" + "void main() {" 
			+ "   vec4 tmpTextCoord = vec4(vTexCoordinate, 0, 1);"
			+ "   v_TexCoordinate = (textureTransform * tmpTextCoord).xy;"
			+ "   gl_Position = uMMatrix * vPosition;" 
			+ "}";
	}

	@Override
	protected String getFragmentShader() {
		return "#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;"
			+ "uniform samplerExternalOES texture;"
			+ "varying vec2 v_TexCoordinate;"
			+ "void main () {"
			+ "    vec4 color = texture2D(texture, v_TexCoordinate);"
			+ "    gl_FragColor = color;" 
			+ "}";
	}
	
	@Override
	protected void onCreate() {
		viewMatrix = new float[16];
		modelMatrix = new float[16];
		projectionMatrix = new float[16];
		headMatrix = new float[16];
		
		fovy = 80f;
	}	

	@Override
	public void init() {
		super.init();

		textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "texture");
		textureTransformHandle = GLES20.glGetUniformLocation(shaderProgram,"textureTransform");
		textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram,"vTexCoordinate");
		positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
		modelMatrixHandle = GLES20.glGetUniformLocation(shaderProgram, "uMMatrix");		
		
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		sphere = new Sphere(2f, (short) 50, (short) 50);		
		
		// Eye at (0, 0, 0.1) looking at the origin with +Y up; draw multiplies the head matrix
		// onto this fixed view each frame.
		Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 0.1f, 0.0f, 0.0f, 0.0f,
				0.0f, 1.0f, 0.0f);		
		Matrix.setIdentityM(modelMatrix, 0);
		
		// Get buffers of sphere vertices
		vertexBuffer = sphere.getVertexBuffer();		
		indexBuffer = sphere.getIndicesBuffer();
		indicesCount = sphere.getIndicesCount();

		// Create buffers of sphere texture coordinates 
		ByteBuffer bbLeft = ByteBuffer.allocateDirect(sphere.getTextureCoordsCount() * FLOAT_SIZE).order(ByteOrder.nativeOrder());
		ByteBuffer bbRight = ByteBuffer.allocateDirect(sphere.getTextureCoordsCount() * FLOAT_SIZE).order(ByteOrder.nativeOrder());
		textureBufferLeft = bbLeft.asFloatBuffer();
		textureBufferRight = bbRight.asFloatBuffer();		
		
		// Defers filling the coordinate buffers to the next draw call, where
		// setupTextureCoordsBuffers runs.
		updated = true;
	}
	
	private void setupTextureCoordsBuffers() {
		
		if (RendererParams.VideoType.NORMAL == params.getVideoType()) {
			float[] texture = sphere.getTextureCoords(CoordinatesType.NORMAL);
			// clear resets the position so put writes from index 0, and position(0) afterwards
			// rewinds so GL reads from the first coordinate.
			textureBufferLeft.clear();
			textureBufferLeft.put(texture);
			textureBufferLeft.position(0);
			textureBufferRightPointer = textureBufferLeft;
		
		} else {

			textureBufferLeft.clear();
			textureBufferLeft.put(sphere.getTextureCoords(CoordinatesType.TOP));
			textureBufferLeft.position(0);
			
			textureBufferRight.clear();
			textureBufferRight.put(sphere.getTextureCoords(CoordinatesType.BOTTOM));
			textureBufferRight.position(0);
			textureBufferRightPointer = textureBufferRight;
		}
	}

	@Override
	public synchronized void draw(int texture, float[] videoTextureTransform) {		
		
		headTracker.getLastHeadView(headMatrix, 0);

		// The flag is cleared before the refill, so the buffers are rebuilt once for each time
		// updated is set.
		if(updated) {
			updated = false;
			setupTextureCoordsBuffers();
		}
		// Clear color buffer
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		float[] tmp = new float[16];
		float[] view = new float[16];

		// Builds projection × head × view × model; modelMatrix is the identity, so the result
		// equals projection × head × view.
		Matrix.multiplyMM(view, 0, headMatrix, 0, viewMatrix, 0);
		Matrix.multiplyMM(tmp, 0, projectionMatrix, 0, view, 0);
		Matrix.multiplyMM(tmp, 0, tmp, 0, modelMatrix, 0);	
		
		drawSphere(texture, tmp, videoTextureTransform);
	}

	/**
	 * Method which draws sphere by given modelViewProjection-matrix by given texture handle. 
	 * 
	 * @param textureHandle
	 * @param mvpMatrix
	 * @param videoTextureTransform
	 */
	private void drawSphere(int textureHandle, float[] mvpMatrix, float[] videoTextureTransform) {
		
		//positions
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		
		// Bind texture
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureHandle);
		// The bind above comes before selecting the unit, so it relies on unit 0 already being
		// active.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Points the samplerExternalOES uniform at texture unit 0.
		GLES20.glUniform1i(textureParamHandle, 0);
		
		// Enable the texture coordinates and pass the texture transform
		GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
		// The video transform is applied to each (s, t, 0, 1) coordinate in the vertex shader, and
		// its xy becomes the sampled coordinate.
		GLES20.glUniformMatrix4fv(textureTransformHandle, 1, false, videoTextureTransform, 0);
		
		// Pass the model view projection matrix to our shaders
		GLES20.glUniformMatrix4fv(modelMatrixHandle, 1, false, mvpMatrix, 0);
				
		// Actual draw with draw() method defined in Go4dRenderer class
		draw(textureBufferLeft, textureBufferRightPointer);
		
		// Disable vertex array
		GLES20.glDisableVertexAttribArray(positionHandle);
		// Both attribute arrays are disabled again so they stay off between frames.
		GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
	}	
	
	@Override
	protected void onModeChanged(RendererParams.RenderStereoMode status, float newWidth, float newHeight) {	
		// The stereo mode is ignored here; only the new size sets the aspect ratio.
		updatePerspective(newWidth, newHeight);
	}
	
	@Override
	protected void drawMonocular(FloatBuffer textureBuffer) {
		GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        // The three per-eye methods are identical: each binds the given coordinate buffer to
        // vTexCoordinate and draws all indices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indicesCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	@Override
	protected void drawLeftEye(FloatBuffer textureBuffer) {
		GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indicesCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	@Override
	protected void drawRightEye(FloatBuffer textureBuffer) {
		GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indicesCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}	

	private void updatePerspective(float newWidth, float newHeight) {
		Matrix.perspectiveM(projectionMatrix, 0, fovy, newWidth / newHeight, .01f, 10f);			
	}
	
	private void updatePerspective() {
		// The cast avoids integer division, e.g. 1920 / 1080 gives 1.78 rather than 1.
		Matrix.perspectiveM(projectionMatrix, 0, fovy, (float) params.getWidth() / params.getHeight(), .01f, 10f);			
	}
	
	@Override
	public void setScale(float scale) {
		// Changing the scale changes the field of view and rebuilds the projection at once.
		fovy = interpolation(scale);
		updatePerspective();
	}
	
	private float interpolation(float scale) {
		// Second-degree polynomial approximation of the field of view.
		return (-2.631579f * scale * scale -47.105263f * scale + 129.736840f);
	}
}
