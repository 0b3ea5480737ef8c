package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.RectF;

import java.util.ArrayDeque;

/** A pooled {@link RectF} with {@code width}/{@code height} getters. */
public class MultiRect extends RectF implements Recyclable {

    /**
     * Shared by all threads, so every access holds its monitor.
     */
    private static final ArrayDeque<MultiRect> POOL = new ArrayDeque<>();

    private Recyclable alsoRecyclable;

    public static MultiRect obtain() {
        MultiRect rect;
        synchronized (POOL) {
            rect = POOL.pollLast();
        }
        if (rect == null) return new MultiRect();
        // A pooled rect keeps its old bounds until it is cleared here.
        rect.setEmpty();
        return rect;
    }

    public static MultiRect obtain(RectF source) {
        MultiRect rect = obtain();
        rect.set(source);
        return rect;
    }

    /** Obtains a rect that {@code pool}, if given, recycles with its chain. */
    public static MultiRect obtainIn(RecyclerMark pool, float left, float top, float right, float bottom) {
        MultiRect rect = obtain();
        rect.set(left, top, right, bottom);
        if (pool != null) {
            // Appends the rect to the chain of pool, so recycling pool also recycles this rect.
            pool.getLast().setAlsoRecyclable(rect);
            pool.setLast(rect);
        }
        return rect;
    }

    /**
     * Sets {@code target} to the size {@code width x height}, scaled to fit inside (or, with {@code fill}, to
     * cover) the area {@code areaWidth x areaHeight} at the origin, and centred in it.
     */
    public static MultiRect generateCenteredRect(MultiRect target, int width, int height, int areaWidth, int areaHeight, boolean fill) {
        // Example: 100x50 in a 200x200 area gives scales 2 and 4. Fit uses 2, giving 200x100 at
        // top 50. Fill uses 4, giving 400x200 at left -100.
        float scaleX = areaWidth / (float) width;
        float scaleY = areaHeight / (float) height;
        float scale = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        float w = width * scale;
        float h = height * scale;
        target.set(0, 0, w, h);
        target.offsetTo((areaWidth - w) / 2f, (areaHeight - h) / 2f);
        return target;
    }

    public float getWidth() {
        return width();
    }

    public float getHeight() {
        return height();
    }

    @Override
    public Recyclable getAlsoRecyclable() {
        return alsoRecyclable;
    }

    @Override
    public void setAlsoRecyclable(Recyclable alsoRecyclable) {
        this.alsoRecyclable = alsoRecyclable;
    }

    @Override
    public void recycle() {
        // Cuts the chain link so a reused rect carries no old chain along.
        alsoRecyclable = null;
        synchronized (POOL) {
            POOL.add(this);
        }
    }
}
