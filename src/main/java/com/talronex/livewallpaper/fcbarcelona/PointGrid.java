/*
 * Simulates the flag with Verlet integration. applyForce and applyWind gather forces, and update
 * spends and clears them, then pulls neighbouring points back toward one unit apart over several
 * passes. draw copies the positions into a textured mesh rendered with the class's own shader. The
 * column with x index 0 never moves, because push drops forces on it and constrain never shifts
 * it. Each frame goes forces, then update, then draw; forces pushed after update wait for the next
 * step.
 */
package com.talronex.livewallpaper.fcbarcelona;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

/**
 * The flag: a cloth of width x height points one unit apart, its column at x = 0 pinned to the pole.
 */
public class PointGrid
{
	/**
	 * Each step keeps 98% of the last step's movement, so motion dies away when no force acts.
	 */
	static final float DAMPING = 0.98f;
	/**
	 * Each pass only partly undoes the stretch where constraints pull against each other, so more
	 * passes make the cloth stiffer.
	 */
	static final int ITERATIONS = 3;
	static final String VERTEX_SHADER = "attribute vec4 a_position; attribute vec2 a_texCoord0; uniform mat4 u_projTrans; varying vec2 v_texCoords;\n"
		+ "void main() { v_texCoords = a_texCoord0; gl_Position = u_projTrans * a_position; }";
	/**
	 * The sampled colour is multiplied by (1, 1, 1, u_opacity), so opacity scales the texture's
	 * own alpha, and the blending set in draw turns that into transparency.
	 */
	static final String FRAGMENT_SHADER = "#ifdef GL_ES\nprecision mediump float;\n#endif\nuniform sampler2D u_texture; uniform float u_opacity; varying vec2 v_texCoords;\n"
		+ "void main() { gl_FragColor = texture2D(u_texture, v_texCoords) * vec4(1.0, 1.0, 1.0, u_opacity); }";

	final short width;
	final short height;
	/** x, y, z of each point, row by row, now and one step before, and the forces on it */
	final float[] points;
	final float[] previous;
	final float[] forces;
	/** x, y, z, u, v of each point */
	final float[] vertices;
	final Mesh mesh;
	/**
	 * The shader is compiled at construction, so a PointGrid must be built while GL is available.
	 */
	final ShaderProgram shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);

	public PointGrid(short width, short height)
	{
		this.width = width;
		this.height = height;
		int count = width * height;
		this.points = new float[count * 3];
		this.vertices = new float[count * 5];
		for (int point = 0; point < count; point++)
		{
			// Point n sits at column n % width and row n / width, and the grid starts flat at z =
			// 0. u runs from 0 to 1 across the grid: with width 16, column 15 gives u = 1.
			this.vertices[point * 5 + 3] = (this.points[point * 3] = point % width) / (width - 1f);
			// v is flipped, so row 0 gets v = 1, the bottom of the image in libgdx texture
			// coordinates, and the image's top row lands on the highest row.
			this.vertices[point * 5 + 4] = 1f - (this.points[point * 3 + 1] = point / width) / (height - 1f);
		}
		// previous starts equal to points, so the first update begins from rest.
		this.previous = this.points.clone();
		this.forces = new float[count * 3];

		// Each of the (width - 1) * (height - 1) cells becomes two triangles of three indices.
		short[] indices = new short[(width - 1) * (height - 1) * 6];
		// cell walks the points as lower-left corners and skips the last column, which has no cell
		// to its right. The loop stops once indices is full, so the top row is never a corner.
		// With width 16, cell 15 is skipped and cell 16 gives 16, 17, 32 and 17, 33, 32.
		for (int cell = 0, i = 0; i < indices.length; cell++)
		if (cell % width < width - 1)
		for (int offset : new int[] { 0, 1, width, 1, width + 1, width })
		indices[i++] = (short) (cell + offset);
		// The first argument, false, makes the mesh non-static, since draw replaces its vertices
		// every frame.
		this.mesh = new Mesh(false, count, indices.length, VertexAttribute.Position(), VertexAttribute.TexCoords(0));
		this.mesh.setIndices(indices);
	}

	/**
	 * The pinned points are 0, width, 2 * width and so on: the pole column.
	 */
	boolean pinned(int point) { return point % this.width == 0; }

	void push(int point, float x, float y, float z)
	{
		// Forces on the pole column are dropped, which keeps it at x = 0 however strong the wind.
		if (this.pinned(point))
		return;
		this.forces[point * 3] += x;
		this.forces[point * 3 + 1] += y;
		this.forces[point * 3 + 2] += z;
	}

	public void applyForce(Vector3 force)
	{
		// The same vector is added to every free point. update scales it by dt only; there is no
		// mass.
		for (int point = 0; point < this.width * this.height; point++)
		this.push(point, force.x, force.y, force.z);
	}

	/**
	 * Pushes each cell's corners along its normal, as far as the cell faces the wind.
	 */
	public void applyWind(Vector3 wind)
	{
		float[] p = this.points;
		// a steps through the x offset of every point except those in the top row, which has no
		// cell above; b is its right neighbour and c the point above it.
		for (int a = 0; a < (this.height - 1) * this.width * 3; a += 3)
		{
			int b = a + 3, c = a + this.width * 3;
			// If b starts a new row, a was in the last column and has no cell.
			if (b % (this.width * 3) == 0)
			continue;
			float ux = p[b] - p[a], uy = p[b + 1] - p[a + 1], uz = p[b + 2] - p[a + 2];
			float vx = p[c] - p[a], vy = p[c + 1] - p[a + 1], vz = p[c + 2] - p[a + 2];
			// n = u × v is the cell's normal, and its length equals the cell's area. For a flat
			// unit cell, u = (1, 0, 0) and v = (0, 1, 0) give n = (0, 0, 1).
			float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
			// Dividing the dot product by |n|² makes n * strength the projection of the wind onto
			// the normal, whatever the cell's size. With n = (0, 0, 1) and wind (1.2, 0, 0.04),
			// each corner gets (0, 0, 0.04); wind along the face pushes nothing.
			float strength = (nx * wind.x + ny * wind.y + nz * wind.z) / (nx * nx + ny * ny + nz * nz);
			// When the three corners lie in a line, n is 0 and the division gives 0/0 = NaN. Such
			// a cell is skipped so that NaN never reaches the forces.
			if (Float.isNaN(strength))
			continue;
			// Only three of the cell's four corners are pushed. A point shared by several cells
			// adds up the pushes from each.
			this.push(a / 3, nx * strength, ny * strength, nz * strength);
			this.push(b / 3, nx * strength, ny * strength, nz * strength);
			this.push(c / 3, nx * strength, ny * strength, nz * strength);
		}
	}

	/**
	 * Moves the free points by their speed and the forces, then keeps neighbours one unit apart.
	 */
	public void update(float dt)
	{
		for (int i = 0; i < this.points.length; i++)
		{
			float current = this.points[i];
			// new = x + (x - previous) * DAMPING + force * dt. For a point at rest at x = 5 with
			// force 2 and dt 0.5 the result is 6; with no force, the next step gives 6 + 1 * 0.98
			// = 6.98. Pinned points have no force and no speed, so they stay where they are.
			this.points[i] += (current - this.previous[i]) * DAMPING + this.forces[i] * dt;
			this.previous[i] = current;
			// Forces are cleared here, so they must be pushed again before every update.
			this.forces[i] = 0f;
		}
		// Each pass links every point to its right and upper neighbours once, in a fixed order. A
		// later constraint can undo part of an earlier one, and the repeated passes reduce that.
		for (int n = 0; n < ITERATIONS; n++)
		for (int point = 0; point < this.width * this.height; point++)
		{
			if (point % this.width < this.width - 1)
			this.constrain(point, point + 1);
			if (point / this.width < this.height - 1)
			this.constrain(point, point + this.width);
		}
	}

	void constrain(int a, int b)
	{
		float[] p = this.points;
		float dx = p[b * 3] - p[a * 3], dy = p[b * 3 + 1] - p[a * 3 + 1], dz = p[b * 3 + 2] - p[a * 3 + 2];
		float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		// stretch is the fraction of (dx, dy, dz) still to close. At distance 1.5 it is 0.5 / 1.5
		// = 1/3, so two free points each move 1/6 of the way, closing 0.5 between them. Points on
		// top of each other give no direction and are left alone.
		float stretch = distance == 0f ? 0f : (distance - 1f) / distance;
		// When one end is pinned, the free end takes the whole correction. Two pinned points, such
		// as neighbours on the pole, both stay put.
		float moveA = this.pinned(a) ? 0f : this.pinned(b) ? stretch : stretch / 2f;
		float moveB = this.pinned(b) ? 0f : stretch - moveA;
		p[a * 3] += dx * moveA;
		p[a * 3 + 1] += dy * moveA;
		p[a * 3 + 2] += dz * moveA;
		p[b * 3] -= dx * moveB;
		p[b * 3 + 1] -= dy * moveB;
		p[b * 3 + 2] -= dz * moveB;
	}

	/**
	 * Builds the textured triangles from the current points and renders them.
	 */
	public void draw(Texture texture, float opacity, PerspectiveCamera camera)
	{
		for (int point = 0; point < this.width * this.height; point++)
		System.arraycopy(this.points, point * 3, this.vertices, point * 5, 3);
		this.mesh.setVertices(this.vertices);
		// Blending by source alpha lets what was drawn before show through when u_opacity is below
		// 1.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		texture.bind();
		this.shader.bind();
		this.shader.setUniformMatrix("u_projTrans", camera.combined);
		this.shader.setUniformf("u_opacity", opacity);
		this.shader.setUniformi("u_texture", 0);
		this.mesh.render(this.shader, GL20.GL_TRIANGLES);
	}

	/**
	 * The texture passed to draw belongs to the caller and is not disposed here.
	 */
	public void dispose()
	{
		this.mesh.dispose();
		this.shader.dispose();
	}
}
