/*
 * Pools Matrix objects: obtain reuses the most recently recycled one, else allocates, and recycle
 * pushes it back.
 */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Matrix;

import java.util.ArrayDeque;

/** A pooled {@link Matrix}. */
public class Transformation extends Matrix {

    private static final ArrayDeque<Transformation> POOL = new ArrayDeque<>();

    /** An identity matrix from the pool. */
    public static Transformation obtain() {
        Transformation matrix;
        synchronized (POOL) {
            matrix = POOL.pollLast();
        }
        if (matrix == null) return new Transformation();
        // A recycled matrix keeps its old values, so it is reset to identity before reuse.
        matrix.reset();
        return matrix;
    }

    public void recycle() {
        synchronized (POOL) {
            POOL.add(this);
        }
    }
}
