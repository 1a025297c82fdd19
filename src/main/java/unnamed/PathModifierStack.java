/*
 * Collects path operations in order and applies them to a Path in reverse, so the last one added
 * runs first. An empty stack leaves the path unchanged.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathModifierStack {

  private List<PathOperation> modifiers = new ArrayList<>();

  void add(PathOperation pathModifier) {
    modifiers.add(pathModifier);
  }

  public void applyTo(Path path) {
    for (int i = modifiers.size() - 1; i >= 0; i--) {
      PathOperations.apply(path, modifiers.get(i));
    }
  }
}
