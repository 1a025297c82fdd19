package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value of type V from JSON, scaled by scale (Lottie keeps its own package-private).
 */
interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
