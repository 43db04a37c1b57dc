// Stand-in for valdarix.ImageBrowser (an image browser library), which the registry does not
// serve. The app only sets its animation duration setting at start-up.
package valdarix;

public final class ImageBrowser {

    /** Duration in ms of the browser's open / close animation; the app sets it at start-up. */
    public static int ANIMATION_DURATION = 300;

    private ImageBrowser() {
    }
}
