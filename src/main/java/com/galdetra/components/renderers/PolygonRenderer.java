/*
 * Draws the video onto a single screen quad, sampling an external OES texture through a texture
 * transform supplied with each frame. On the GL thread, init must run before draw: it builds the
 * program, looks up the attribute and uniform locations, creates a full-viewport Polygon and
 * allocates the direct buffers. Every draw refills the vertex and texture buffers from the current
 * Polygon and RendererParams, so changes to scale, pan or video type appear from the next frame.
 * For TOP_BOTTOM video each eye samples its own half of the texture; for NORMAL video both eyes
 * share one buffer.
 */
package com.galdetra.components.renderers;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.galdetra.components.renderers.RendererParams.RenderStereoMode;
import com.galdetra.components.renderers.RendererParams.VideoType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class PolygonRenderer extends Go4dRenderer {

    private FloatBuffer leftTextureBuffer;
    private FloatBuffer rightTextureBuffer;
    /**
     * The buffer the right eye draws from, set by setupBuffers: leftTextureBuffer for NORMAL
     * video, rightTextureBuffer otherwise.
     */
    private FloatBuffer rightTextureBufferPointer;
    private FloatBuffer vertexBuffer;
    private ShortBuffer drawBuffer;
    protected Polygon polygon;
    int textureParamHandle;
    int textureCoordinateHandle;
    int positionHandle;
    /**
     * Six indices, which form two triangles and match Polygon's draw order.
     */
    int drawBufferLength = 6;
    int textureTransformHandle;

    public PolygonRenderer(RendererParams params) {
        super(params);

    }

    @Override
    protected void onCreate() {
    }

    @Override
    protected void onModeChanged(RenderStereoMode mode, float width, float height) {
    }

    @Override
    protected String getVertexShader() {
        // The texture coordinate passes through the transform as a full vec4 (u, v, 0, 1) before
        // xy is taken, so the matrix's translation terms take effect.
        return "attribute vec4 vPosition;" + "attribute vec4 vTexCoordinate;" + "uniform mat4 textureTransform;"
                + "varying vec2 v_TexCoordinate;" + "void main() {" + "   v_TexCoordinate = (textureTransform * vTexCoordinate).xy;"
                + "   gl_Position = vPosition;" + "}";
    }

    @Override
    protected String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n" + "precision mediump float;"
                + "uniform samplerExternalOES texture;" + "varying vec2 v_TexCoordinate;" + "void main () {"
                + "    vec4 color = texture2D(texture, v_TexCoordinate);" + "    gl_FragColor = color;" + "}";
    }

    @Override
    public void setScale(float scaleFactor) {
        // Zoom that would push the quad past the clip-space width of 2 becomes texture zoom
        // instead. With the initial width 2 and factor 3, scaleX is 6 and textureScaleX is 2/6,
        // below 1, so the texture scale becomes 3 (the middle third is shown) and the quad scale
        // becomes 2/2 = 1. With factor 0.5, textureScaleX is 2, so the texture scale stays 1 and
        // the quad shrinks to half size.
        float scaleX = (polygon.getWidth() * scaleFactor);
        float scaleY = (polygon.getHeight() * scaleFactor);
        float textureScaleX = 2.0f / (scaleX);
        float textureScaleY = 2.0f / (scaleY);
        scaleX = scaleFactor;
        scaleY = scaleFactor;
        if (Float.compare(textureScaleX, 1.0f)<0) {
            textureScaleX = 1.0f / textureScaleX;
            scaleX = 2.0f / polygon.getWidth();
        } else {
            textureScaleX = 1.0f;
        }
        if (Float.compare(textureScaleY,1.0f)<0) {
            textureScaleY = 1.0f / textureScaleY;
            scaleY = 2.0f / polygon.getHeight();
        } else {
        	textureScaleY = 1.0f;
        }
        polygon.setScaleX(scaleX);
        polygon.setScaleY(scaleY);
        polygon.setTextureScaleX(textureScaleX);
        polygon.setTextureScaleY(textureScaleY);
    }

    @Override
    public void init() {
        super.init();
        textureParamHandle = GLES20.glGetUniformLocation(shaderProgram, "texture");
        textureCoordinateHandle = GLES20.glGetAttribLocation(shaderProgram, "vTexCoordinate");
        positionHandle = GLES20.glGetAttribLocation(shaderProgram, "vPosition");
        textureTransformHandle = GLES20.glGetUniformLocation(shaderProgram, "textureTransform");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Left, top, right and bottom cover all of clip space, with y up.
        polygon = new Polygon(-1f, 1f, 1f, -1f);
        initBuffer();
    }

    private void initBuffer() {
        // Buffers are allocated once here at fixed sizes; setupBuffers only rewrites their
        // contents.
        short[] drawOrder = polygon.getDrawOrder();
        drawBuffer = ByteBuffer.allocateDirect(drawOrder.length * SHORT_SIZE).order(ByteOrder.nativeOrder())
                .asShortBuffer();
        drawBuffer.put(drawOrder).position(0);
        ByteBuffer bb = ByteBuffer.allocateDirect(polygon.lengthPolygonCoordsArray() * FLOAT_SIZE);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        ByteBuffer texturebb = ByteBuffer.allocateDirect(polygon.lengthTextureCoordsArray() * FLOAT_SIZE);
        texturebb.order(ByteOrder.nativeOrder());
        leftTextureBuffer = texturebb.asFloatBuffer();
        texturebb = ByteBuffer.allocateDirect(polygon.lengthTextureCoordsArray() * FLOAT_SIZE);
        texturebb.order(ByteOrder.nativeOrder());
        rightTextureBuffer = texturebb.asFloatBuffer();
    }

    private void setupBuffers() {
        // clear sets the position to 0 before the put, and position(0) afterwards makes GL read
        // from the start.
        vertexBuffer.clear();
        vertexBuffer.put(polygon.getCoords());
        vertexBuffer.position(0);
        if (VideoType.NORMAL == params.getVideoType()) {
            float[] uvCoords = polygon.getTextureCoords(CoordinatesType.NORMAL);
            leftTextureBuffer.clear();
            leftTextureBuffer.put(uvCoords);
            leftTextureBuffer.position(0);
            rightTextureBufferPointer = leftTextureBuffer;
        } else {
            leftTextureBuffer.clear();
            leftTextureBuffer.put(polygon.getTextureCoords(CoordinatesType.TOP));
            leftTextureBuffer.position(0);
            rightTextureBuffer.clear();
            rightTextureBuffer.put(polygon.getTextureCoords(CoordinatesType.BOTTOM));
            rightTextureBuffer.position(0);
            rightTextureBufferPointer = rightTextureBuffer;
        }
    }

    @Override
    public synchronized void draw(int texture, float[] videoTextureTransform) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        setupBuffers();

        GLES20.glEnableVertexAttribArray(positionHandle);
        // Three floats per vertex (x, y, z), matching getCoords; texture coordinates use four.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // The video frames live in an external texture; it is bound to the unit already active.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureParamHandle, 0);
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        GLES20.glUniformMatrix4fv(textureTransformHandle, 1, false, videoTextureTransform, 0);
        // The base class sets the viewport for each eye and calls back into drawMonocular, or into
        // drawLeftEye and drawRightEye.
        draw(leftTextureBuffer, rightTextureBufferPointer);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
    }

    @Override
    protected void drawMonocular(FloatBuffer textureLeftBuffer) {
        // Each eye hook points the texture attribute at its own buffer, then draws the same six
        // indices.
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4, GLES20.GL_FLOAT, false, 0, textureLeftBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawBufferLength, GLES20.GL_UNSIGNED_SHORT, drawBuffer);
    }

    @Override
    protected void drawLeftEye(FloatBuffer textureLeftBuffer) {
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4, GLES20.GL_FLOAT, false, 0, textureLeftBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawBufferLength, GLES20.GL_UNSIGNED_SHORT, drawBuffer);
    }

    @Override
    protected void drawRightEye(FloatBuffer textureRightBuffer) {
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 4, GLES20.GL_FLOAT, false, 0, textureRightBuffer);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawBufferLength, GLES20.GL_UNSIGNED_SHORT, drawBuffer);
    }

    @Override
    public void updateSize(float width, float height) {
        // Builds a new quad with half-extents width and height, so any scale and pan set on the
        // previous Polygon are lost. If this runs before init, init replaces the quad with a
        // full-viewport one.
        polygon = new Polygon(-width, height, width, -height);
    }
}
