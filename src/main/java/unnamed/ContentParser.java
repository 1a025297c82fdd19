package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Parses one shape item object by its "ty": "gr" to a ShapeGroup, "sr" to a PolystarShape. Other
 * types, and items without a type, are skipped and give null. Keys before "ty" are skipped.
 */
class ContentParser {
    private static final JsonReader.Options NAMES = JsonReader.Options.of("ty");

    static ContentModel parse(JsonReader reader, LottieComposition composition) throws IOException {
        String type = null;
        reader.beginObject();
        while (type == null && reader.hasNext()) {
            if (reader.selectName(NAMES) == 0) {
                type = reader.nextString();
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        ContentModel model = null;
        if ("gr".equals(type)) {
            model = ShapeGroupParser.parseShapeGroup(reader, composition);
        } else if ("sr".equals(type)) {
            model = PolystarShapeParser.parse(reader, composition);
        }
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endObject();
        return model;
    }
}
