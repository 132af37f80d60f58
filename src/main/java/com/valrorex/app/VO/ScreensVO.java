/*
 * One screen from app_data.json, filled by Gson. AppUtil.getVisibleScreens filters on visible, and
 * getScreenNameFromDisplayName maps a display name back to screenName.
 */
package com.valrorex.app.VO;

public class ScreensVO {
    private String screenName;
    private String screenDisplayName;
    private String screenType;
    private String screenListType;
    private boolean visible;

    public String getScreenName() {
        return screenName;
    }

    public String getScreenDisplayName() {
        return screenDisplayName;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getScreenListType() {
        return screenListType;
    }

    public boolean isVisible() {
        return visible;
    }
}
