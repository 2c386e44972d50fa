package unnamed;

import android.graphics.Matrix;

/** Maps points through a matrix, reusing one points array. */
public final class MatrixMapper {

    public final Matrix matrix;
    public final float[] points = new float[2];

    public MatrixMapper(Matrix matrix) {
        this.matrix = matrix;
    }
}
