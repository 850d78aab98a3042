/*
 * Builds a UV sphere mesh once, at construction, into direct vertex and index buffers ready for
 * GL. Vertices lie on a rings × sectors grid that runs from the south pole (ring 0) to the north
 * pole. The matching texture coordinates are kept as an array, so getTextureCoords can return a
 * new copy for the whole texture or for either half.
 */
package com.galdetra.components.renderers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

class Sphere {

	private static final float PI = (float) Math.PI;

	private static final float PI_2 = PI / 2.f;

	private FloatBuffer vertexBuffer;

	private ShortBuffer indicesBuffer;

	private int indicesCount;

	float[] texcoords;

	public Sphere(float radius, short rings, short sectors) {
		createSphere(radius, rings, sectors);
	}

	private void createSphere(float radius, short rings, short sectors) {
		// rings and sectors must be at least 2, or the step divides by zero. With 3 rings the step
		// is 0.5, which puts the rings at y = -1, 0 and 1 times the radius.
		float ringStep = 1.0f / (rings - 1);
		float sectorStep = 1.0f / (sectors - 1);
		float[] points = new float[rings * sectors * 3];
		float[] uv = new float[rings * sectors * 2];

		// One vertex and one texel per ring/sector crossing
		int t = 0;
		int v = 0;
		for (short r = 0; r < rings; r++) {
			for (short s = 0; s < sectors; s++) {
				float y = (float) Math.sin(-PI_2 + PI * r * ringStep);
				float x = (float) (Math.cos(2 * PI * s * sectorStep) * Math.sin(PI * r * ringStep));
				float z = (float) (Math.sin(2 * PI * s * sectorStep) * Math.sin(PI * r * ringStep));

				// u runs from 0 to 1 around the sphere and v from 0 to 1, south pole to north
				// pole. The last sector repeats the first sector's position with u = 1, so the
				// texture seam closes.
				uv[t++] = s * sectorStep;
				uv[t++] = r * ringStep;

				points[v++] = x * radius;
				points[v++] = y * radius;
				points[v++] = z * radius;
			}
		}
		texcoords = uv;

		// Two triangles per quad between neighbouring rings and sectors
		int counter = 0;
		short[] indices = new short[rings * sectors * 6];
		for (short r = 0; r < rings - 1; r++) {
			for (short s = 0; s < sectors - 1; s++) {
				// Quad corners given as vertex indices, which must fit in a short. With 4 sectors,
				// r 0 and s 0, the two triangles are 0, 1, 5 and 5, 0, 4.
				indices[counter++] = (short) (r * sectors + s);
				indices[counter++] = (short) (r * sectors + (s + 1));
				indices[counter++] = (short) ((r + 1) * sectors + (s + 1));

				indices[counter++] = (short) ((r + 1) * sectors + (s + 1));
				indices[counter++] = (short) (r * sectors + s);
				indices[counter++] = (short) ((r + 1) * sectors + s);
			}
		}
		indicesCount = indices.length;
		setupBuffer(points, indices);
	}

	public int getTextureCoordsCount() {
		return texcoords.length;
	}

	private void setupBuffer(float[] vertices, short[] index) {
		ByteBuffer vb = ByteBuffer.allocateDirect(vertices.length * Go4dRenderer.FLOAT_SIZE);
		vb.order(ByteOrder.nativeOrder());
		vertexBuffer = vb.asFloatBuffer();
		vertexBuffer.put(vertices).position(0);

		ByteBuffer ib = ByteBuffer.allocateDirect(index.length * Go4dRenderer.SHORT_SIZE);
		ib.order(ByteOrder.nativeOrder());
		indicesBuffer = ib.asShortBuffer();
		indicesBuffer.put(index).position(0);
	}

	public float[] getTextureCoords(CoordinatesType type) {
		float[] newTexture = new float[texcoords.length];
		int i = 0;
		if (type == CoordinatesType.TOP) {
			while (i < texcoords.length) {
				// The left-hand index is read before the i++ on the right runs, so each pair
				// copies u unchanged and rewrites v. TOP maps v to [0, 0.5] and BOTTOM maps it to
				// [0.5, 1].
				newTexture[i] = texcoords[i++];
				newTexture[i] = texcoords[i++] * 0.5f;
			}
		} else if (type == CoordinatesType.BOTTOM) {
			while (i < texcoords.length) {
				newTexture[i] = texcoords[i++];
				newTexture[i] = texcoords[i++] * 0.5f + 0.5f;
			}
		} else {
			while (i < texcoords.length) {
				newTexture[i] = texcoords[i++];
				newTexture[i] = texcoords[i++];
			}
		}
		return newTexture;
	}

	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	public ShortBuffer getIndicesBuffer() {
		return indicesBuffer;
	}

	public int getIndicesCount() {
		return indicesCount;
	}

}
