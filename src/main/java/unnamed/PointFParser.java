/*
 * Reads a point as two numbers, either wrapped in an array or not, and skips any extra values. It
 * returns the point as a FloatPair, dividing each number by 100 and multiplying it by scale.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<FloatPair> {
  public static final PointFParser instance = new PointFParser();

  private PointFParser() {}

  @Override public FloatPair parse(JsonReader reader, float scale) throws IOException {
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;

    if (isArray) {
      reader.beginArray();
    }

    float x = (float) reader.nextDouble();
    float y = (float) reader.nextDouble();
    while (reader.hasNext()) {
      reader.skipValue();
    }

    if (isArray) {
      reader.endArray();
    }

    // For example, [50, 20] with scale 2 gives (1.0, 0.4).
    return new FloatPair(x / 100f * scale, y / 100f * scale);
  }
}
