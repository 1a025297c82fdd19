package unnamed;

import android.graphics.Path;

/**
 * Applies a PathOperation to a path.
 */
final class PathOperations {
    private PathOperations() {
    }

    static void apply(Path path, PathOperation operation) {
        operation.apply(path);
    }
}
