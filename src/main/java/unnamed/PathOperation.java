package unnamed;

import android.graphics.Path;

/**
 * One change to a path, such as a trim, that PathModifierStack applies.
 */
public interface PathOperation {
    void apply(Path path);
}
