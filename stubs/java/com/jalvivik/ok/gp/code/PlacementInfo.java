// Stand-in for the OkSpin SDK's placement description: page type, page URL and preload state.
package com.jalvivik.ok.gp.code;

public class PlacementInfo {

    /** 0 interactive, 1 offer wall, 2 GSpace. */
    private final int pageType;
    private final String url;
    private boolean preloaded;

    public PlacementInfo(int pageType, String url) {
        this.pageType = pageType;
        this.url = url;
    }

    public int getPageType() {
        return pageType;
    }

    public String getUrl() {
        return url;
    }

    /** This stand-in has one load mode, 0: the page is loaded each time it is shown. */
    public int getLoadMode() {
        return 0;
    }

    /** True once a controller has finished loading the page without an error. */
    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded() {
        preloaded = true;
    }
}
