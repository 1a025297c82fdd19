package unnamed;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * Video options of every ad request: muted.
 */
public class AdVideoOptionFactory {
    public static TTVideoOption create() {
        return new TTVideoOption.Builder().setMuted(true).build();
    }
}
