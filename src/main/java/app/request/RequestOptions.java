package app.request;

/**
 * Options of the express request form shared by its tabs.
 */
public class RequestOptions {

    /**
     * Shows the warning box of the photo step; off unless a step turns it on.
     */
    public static boolean showWarning = false;
}
