// Stand-in for the host platform's class: resource strings, returned as the text given.
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * Returns the text as given and ignores resId and project, whereas the platform looks up a
     * localized string.
     */
    public static String loadKDString(String text, String resId, String project, Object... args) {
        return text;
    }
}
