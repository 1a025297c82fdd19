/*
 * Checks the shape-content parser, the point parser, the path modifier stack and the logcat logger
 * under Robolectric. Each parser test writes its JSON with single quotes; the json helper swaps
 * them for double quotes and wraps the text in a JsonReader over an okio Buffer. Every parse gets
 * its own new LottieComposition, so one test's parse leaves nothing behind for another.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Path;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeGroup;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.*;
import java.util.stream.Collectors;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LottiePartsTest {
    /**
     * Star fixture: 'sy':1 must come back as Type.STAR, 'pt' gives 5 points and 'or' an outer
     * radius of 30. There is no 'r' key, so the rotation stays null, and 'hd':true marks the shape
     * hidden.
     */
    private static final String STAR = "{'ty':'sr','nm':'star','sy':1,'pt':{'a':0,'k':5},"
            + "'p':{'a':0,'k':[10,20]},'or':{'a':0,'k':30},'ir':{'a':0,'k':15},'hd':true}";

    /**
     * Because every single quote is swapped, a fixture cannot hold an apostrophe inside a JSON
     * string.
     */
    private static JsonReader json(String text) {
        return JsonReader.of(new Buffer().writeUtf8(text.replace('\'', '"')));
    }

    /**
     * Reads the start value of the first keyframe; for the static ('a':0) fixtures that is the
     * written number, e.g. 5 for 'pt'.
     */
    private static Object first(AnimatableFloatValue value) {
        return ((Keyframe<?>) value.getKeyframes().get(0)).startValue;
    }

    @Test
    public void parsesPolystar() throws IOException {
        PolystarShape star = (PolystarShape) ContentParser.parse(json(STAR), new LottieComposition());
        assertEquals("star", star.getName());
        assertEquals(PolystarShape.Type.STAR, star.getType());
        assertEquals(5f, first(star.getPoints()));
        assertEquals(30f, first(star.getOuterRadius()));
        assertNotNull(star.getPosition());
        // Rotation is null because the fixture has no 'r' key.
        assertNull(star.getRotation());
        assertTrue(star.isHidden());
    }

    @Test
    public void parsesShapeGroupLeavingOutSkippedItems() throws IOException {
        // Of the three items, the test expects only the star to remain in getItems: the fill entry
        // and the entry with no 'ty' are left out.
        String group = "{'ty':'gr','nm':'g','it':[{'ty':'fl','o':{'a':0,'k':100}}," + STAR
                + ",{'nm':'untyped'}],'np':3}";
        ShapeGroup g = (ShapeGroup) ContentParser.parse(json(group), new LottieComposition());
        assertEquals("g", g.getName());
        assertFalse(g.isHidden());
        assertEquals(1, g.getItems().size());
        assertEquals("star", ((PolystarShape) g.getItems().get(0)).getName());
    }

    @Test(expected = IOException.class)
    public void truncatedShapeFails() throws IOException {
        // The input stops right after 'nm':, so the reader runs out of input and the parse has to
        // throw IOException instead of returning a partial shape.
        ContentParser.parse(json("{'ty':'sr','nm':"), new LottieComposition());
    }

    @Test
    public void readsPointAtScale() throws IOException {
        // Array [50,20,9] read at scale 2 must give (1, 0.4), compared to within 1e-6.
        FloatPair p = PointFParser.instance.parse(json("[50,20,9]"), 2f);
        assertEquals(1f, p.getX(), 1e-6f);
        assertEquals(0.4f, p.getY(), 1e-6f);
    }

    @Test(expected = RuntimeException.class)
    public void pointWithOneNumberFails() throws IOException {
        // One number cannot form a point; the test expects a RuntimeException, not an IOException.
        PointFParser.instance.parse(json("[50]"), 1f);
    }

    @Test
    public void appliesModifiersLastAddedFirst() {
        final List<String> order = new ArrayList<>();
        PathModifierStack stack = new PathModifierStack();
        // Each modifier records its name when applied, so the list shows the order: the stack runs
        // the last one added first.
        stack.add(path -> order.add("first"));
        stack.add(path -> order.add("second"));
        stack.applyTo(new Path());
        assertEquals(Arrays.asList("second", "first"), order);
    }

    @Test
    public void warnsOncePerMessage() {
        LottieLogcatLogger logger = new LottieLogcatLogger();
        // Warnings are logged once per message: the repeat of "w-once" with a throwable adds no
        // entry, and the debug call adds none either.
        logger.warning("w-once");
        logger.warning("w-once", new IllegalStateException());
        logger.warning("w-other");
        logger.debug("debug is off");
        assertEquals(Arrays.asList("w-once", "w-other"),
                ShadowLog.getLogsForTag("LOTTIE").stream().map(i -> i.msg).collect(Collectors.toList()));
    }
}
