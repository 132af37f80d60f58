/*
 * One entry of the data map in app_data.json, filled by Gson by field name. It has no setters, so
 * its values come only from parsing.
 */
package com.valrorex.app.VO;

public class AppDataItemVO {
    private String seoTitle;
    private String url;
    private String html;
    private boolean isHtml;
    private int adCount;

    public String getSeoTitle() {
        return seoTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    public boolean isHtml() {
        return isHtml;
    }

    public int getAdCount() {
        return adCount;
    }
}
