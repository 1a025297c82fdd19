/*
 * Reads one shape group object from a Lottie JSON stream into a ShapeGroup holding its name, its
 * hidden flag and its content items, passing each entry of the "it" array to ContentParser.parse.
 * The caller must already have entered the object and must close it afterwards.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.ShapeGroup;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析 Lottie 形状组（nm、hd、it）
 */
class ShapeGroupParser {
    /**
     * The order sets the indexes that selectName returns: 0 for nm, 1 for hd, 2 for it.
     */
    private static JsonReader.Options OPTIONS = JsonReader.Options.of("nm", "hd", "it");

    static ShapeGroup parseShapeGroup(JsonReader reader, LottieComposition composition) throws IOException {
        List<ContentModel> items = new ArrayList<>();
        String name = null;

        boolean hidden = false;
        while (reader.hasNext()) {
            int nameIndex = reader.selectName(OPTIONS);
            if (nameIndex != 0) {
                if (nameIndex != 1) {
                    if (nameIndex != 2) {
                        // Any key not in OPTIONS has its value skipped.
                        reader.skipValue();
                    } else {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            ContentModel newItem = ContentParser.parse(reader, composition);
                            // Entries that ContentParser returns as null are dropped, so the list
                            // can be shorter than the array.
                            if (newItem != null) {
                                items.add(newItem);
                            }
                        }
                        reader.endArray();
                    }
                } else {
                    hidden = reader.nextBoolean();
                }
            } else {
                name = reader.nextString();
            }
        }
        // A group with no nm keeps a null name, and one with no hd stays visible.
        return new ShapeGroup(name, items, hidden);
    }
}
