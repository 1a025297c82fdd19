/*
 * Parses a Lottie position object into an animatable point. The value is either a full path under
 * "k" or separate animatable floats under "x" and "y". Unknown keys are skipped. String values for
 * "x" or "y" are expressions, which are skipped with a warning on the composition.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Lottie keeps parseSplitPath package-private: a position given either as one path ("k") or as
 * separate "x" and "y" values.
 */
class AnimatablePathValueParser {
    /**
     * selectName returns the index in this list: 0 for "k", 1 for "x", 2 for "y", and -1 for any
     * other key.
     */
    private static final JsonReader.Options NAMES = JsonReader.Options.of("k", "x", "y");

    static AnimatableValue<PointF, PointF> parseSplitPath(JsonReader reader,
            LottieComposition composition) throws IOException {
        AnimatableValue<PointF, PointF> path = null;
        AnimatableFloatValue x = null;
        AnimatableFloatValue y = null;
        boolean hasExpressions = false;
        reader.beginObject();
        // Each branch must consume its value completely, or the reader falls out of step with the
        // JSON and the next peek fails.
        while (reader.peek() != JsonReader.Token.END_OBJECT) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    path = com.airbnb.lottie.parser.AnimatablePathValueParser.parse(reader, composition);
                    break;
                case 1:
                    // A string here is an expression; only its presence is recorded, and x stays
                    // null.
                    if (reader.peek() == JsonReader.Token.STRING) {
                        hasExpressions = true;
                        reader.skipValue();
                    } else {
                        x = AnimatableValueParser.parseFloat(reader, composition);
                    }
                    break;
                case 2:
                    if (reader.peek() == JsonReader.Token.STRING) {
                        hasExpressions = true;
                        reader.skipValue();
                    } else {
                        y = AnimatableValueParser.parseFloat(reader, composition);
                    }
                    break;
                default:
                    // Both the name and its value are skipped, so an unknown key of any shape is
                    // passed over.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();
        if (hasExpressions) {
            composition.addWarning("Lottie doesn't support expressions.");
        }
        // A "k" path wins even when "x" and "y" were also given. Without one, the split value is
        // built from x and y, and either may be null if it was absent or an expression.
        return path != null ? path : new AnimatableSplitDimensionPathValue(x, y);
    }
}
