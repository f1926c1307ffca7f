/*
 * Builds an android.graphics.Matrix that places content already drawn to cover the whole view so
 * that it matches an image size, chosen by an integer fit mode. createMatrix maps each mode to one
 * of six families: stretch, identity, fit (whole image visible), fill (view covered), adaptive or
 * crop. Each family works out x and y scales relative to the view size and then pins them to one
 * of nine pivot points through buildPivotMatrix. Unknown modes return null, and a zero width or
 * height gives an infinite or NaN scale.
 */
package unnamed;

import android.graphics.Matrix;

import com.core.glcore.config.Size;

public class ScaleMatrixCalculator
{
    /**
     * A scale of 1 on both axes leaves content at the view size; each matrix is measured against
     * that starting point.
     */
    private Size viewSize;
    private Size imageSize;

    public ScaleMatrixCalculator(Size viewSize, Size imageSize)
    {
        this.viewSize = viewSize;
        this.imageSize = imageSize;
    }

    /**
     * Mode numbers jump from 9 to 16 and from 25 to 32, so 10–15 and 26–31 return null like any
     * other unlisted value.
     */
    public Matrix createMatrix(int fitMode)
    {
        switch (fitMode)
        {
            case 1:
                return createStretchMatrix();
            case 2:
                return createIdentityMatrix();
            case 3:
                return createFitStart();
            case 4:
                return createFitCenter();
            case 5:
                return createFitEnd();
            case 6:
                return createStretchPivot(1);
            case 7:
                return createStretchPivot(2);
            case 8:
                return createStretchPivot(3);
            case 9:
                return createStretchPivot(4);
            case 16:
                return createStretchPivot(5);
            case 17:
                return createStretchPivot(6);
            case 18:
                return createStretchPivot(7);
            case 19:
                return createStretchPivot(8);
            case 20:
                return createStretchPivot(9);
            case 21:
                return createFillMatrix(1);
            case 22:
                return createFillMatrix(2);
            case 23:
                return createFillMatrix(3);
            case 24:
                return createFillMatrix(4);
            case 25:
                return createFillMatrix(5);
            case 32:
                return createFillMatrix(6);
            case 33:
                return createFillMatrix(7);
            case 34:
                return createFillMatrix(8);
            case 35:
                return createFillMatrix(9);
            case 36:
                return createAdaptiveStart();
            case 37:
                return createAdaptiveCenter();
            case 38:
                return createAdaptiveEnd();

            case 39:
                return createCropMatrix();
            default:
                return null;
        }
    }

    private Matrix createCropMatrix()
    {
        // An image wider in ratio than the view is fitted, otherwise filled, both centred; for
        // example a 100x100 view and a 200x100 image give ratio 2 > 1, so fit-center.
        float viewRatio = viewSize.getWidth() * 1f / viewSize.getHeight();
        float imageRatio = imageSize.getWidth() * 1f / imageSize.getHeight();
        if (imageRatio > viewRatio)
            return createFitCenter();
        else
            return createFillMatrix(5);
    }

    private Matrix buildScaleMatrix(float scaleX, float scaleY, float px, float py)
    {
        Matrix matrix = new Matrix();
        // setScale with a pivot keeps the point (px, py) fixed while scaling around it.
        matrix.setScale(scaleX, scaleY, px, py);
        return matrix;
    }

    // pivot points 1-9 run top to bottom in each column, columns from left to right
    private Matrix buildPivotMatrix(float scaleX, float scaleY, int pivotPoint)
    {
        switch (pivotPoint)
        {
            case 1:
                return buildScaleMatrix(scaleX, scaleY, 0f, 0f);
            case 2:
                return buildScaleMatrix(scaleX, scaleY, 0f, viewSize.getHeight() / 2f);
            case 3:
                return buildScaleMatrix(scaleX, scaleY, 0f, viewSize.getHeight());
            case 4:
                return buildScaleMatrix(scaleX, scaleY, viewSize.getWidth() / 2f, 0f);
            case 5:
                return buildScaleMatrix(scaleX, scaleY, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);
            case 6:
                return buildScaleMatrix(scaleX, scaleY, viewSize.getWidth() / 2f, viewSize.getHeight());
            case 7:
                return buildScaleMatrix(scaleX, scaleY, viewSize.getWidth(), 0f);
            case 8:
                return buildScaleMatrix(scaleX, scaleY, viewSize.getWidth(), viewSize.getHeight() / 2f);
            case 9:
                return buildScaleMatrix(scaleX, scaleY, viewSize.getWidth(), viewSize.getHeight());

            default:
                // Only 1–9 are valid; createMatrix never passes any other value.
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }

    private Matrix createStretchMatrix()
    {
        // These scales bring view-sized content back to the image's own pixel size, pinned at the
        // top left; for example a 1000x500 view and a 500x500 image give 0.5 and 1.
        float scaleX = imageSize.getWidth() * 1f / viewSize.getWidth();
        float scaleY = imageSize.getHeight() * 1f / viewSize.getHeight();
        return buildPivotMatrix(scaleX, scaleY, 1);
    }

    private Matrix createFitMatrix(int pivotPoint)
    {
        // The smaller view-to-image ratio keeps the whole image inside the view, and dividing by
        // each axis ratio undoes the stretch to view size. For example a 1000x500 view and a
        // 500x500 image give targets 2 and 1, minimum 1, scales 0.5 and 1, so the image shows at
        // 500x500.
        float scaleXTarget = viewSize.getWidth() * 1f / imageSize.getWidth();
        float scaleYTarget = viewSize.getHeight() * 1f / imageSize.getHeight();
        float scaleMin = Math.min(scaleXTarget, scaleYTarget);
        return buildPivotMatrix(scaleMin / scaleXTarget, scaleMin / scaleYTarget, pivotPoint);
    }

    private Matrix createIdentityMatrix()
    {
        // With both scales 1 the pivot has no effect and the content stays at view size.
        return buildPivotMatrix(1f, 1f, 1);
    }

    private Matrix createFitStart()
    {
        return createFitMatrix(1);
    }

    private Matrix createFitCenter()
    {
        return createFitMatrix(5);
    }

    private Matrix createFitEnd()
    {
        return createFitMatrix(9);
    }

    private Matrix createStretchPivot(int pivotPoint)
    {
        // Same scales as createStretchMatrix but pinned at any of the nine pivots; pivot 1 gives
        // the same matrix.
        float scaleX = imageSize.getWidth() * 1f / viewSize.getWidth();
        float scaleY = imageSize.getHeight() * 1f / viewSize.getHeight();
        return buildPivotMatrix(scaleX, scaleY, pivotPoint);
    }

    private Matrix createFillMatrix(int pivotPoint)
    {
        // The larger ratio makes the image cover the view. For example a 1000x500 view and a
        // 500x500 image give maximum 2 and scales 1 and 2, so the content is 1000x1000 and half of
        // its height falls outside the view.
        float scaleX1 = viewSize.getWidth() * 1f / imageSize.getWidth();
        float scaleY1 = viewSize.getHeight() * 1f / imageSize.getHeight();
        float maxScale = Math.max(scaleX1, scaleY1);
        return buildPivotMatrix(maxScale / scaleX1, maxScale / scaleY1, pivotPoint);
    }

    private Matrix createAdaptiveStart()
    {
        // An image bigger than the view on either axis is fitted; otherwise it is shown at its own
        // size at the same pivot, so small images are never enlarged.
        if (imageSize.getWidth() > viewSize.getWidth() || imageSize.getHeight() > viewSize.getHeight())
            return createFitStart();
        else
            return createStretchPivot(1);
    }

    private Matrix createAdaptiveCenter()
    {
        // For example a 1000x500 view and an 800x400 image are smaller on both axes, so the scales
        // are 0.8 and 0.8 and the image shows at 800x400 around the centre.
        if (imageSize.getWidth() > viewSize.getWidth() || imageSize.getHeight() > viewSize.getHeight())
            return createFitCenter();
        else
            return createStretchPivot(5);
    }

    private Matrix createAdaptiveEnd()
    {
        if (imageSize.getWidth() > viewSize.getWidth() || imageSize.getHeight() > viewSize.getHeight())
            return createFitEnd();
        else
            return createStretchPivot(9);
    }
}
