/*
 * Describes one side-menu entry in the inherited key/value store: a title as a resource id or a
 * text name, type, nesting depth, icon, child flags, web URL, cookie flag and link code. Most
 * getters pass a default, so an entry with only a few values set still reads back usable values.
 */
package com.ssm.asiana.models;

import com.ssm.asiana.R;
import com.ssm.asiana.base.BaseObj;

public class SideMenuObj extends BaseObj {
    /**
     * Values for the menu type key. getMenuType falls back to 1, which is MENU_TYPE_WEB, not
     * MENU_TYPE_NONE.
     */
    public static final int MENU_TYPE_NONE = 0;
    public static final int MENU_TYPE_WEB = 1;
    public static final int MENU_TYPE_NATIVE = 2;

    private static final String MENU_TITLE_RES = "menu_title_res";
    private static final String MENU_TITLE_NAME = "menu_title_strName";
    private static final String MENU_TYPE = "menu_type";
    private static final String MENU_DEPTH = "menu_depth";
    private static final String ICON_RES = "icon_res";
    private static final String HAS_CHILD = "has_child";
    private static final String IS_SHOW_CHILD = "is_show_child";
    private static final String WEB_URL = "web_url";
    private static final String CHECK_COOKIE = "check_cookie";
    private static final String LINK_CODE = "link_code";

    /**
     * Reads with the one-argument getInt, so unlike the other int getters here no default is
     * passed.
     */
    public int getMenuTilteRes() {
        return getInt(MENU_TITLE_RES);
    }

    public void setMenuTilteRes(int menuTilteRes) {
        put(MENU_TITLE_RES, menuTilteRes);
    }

    public String getMenuTitleName() {
        return getString(MENU_TITLE_NAME);
    }

    public void setMenuTitleName(String menuTitieName) {
        put(MENU_TITLE_NAME, menuTitieName);
    }

    public int getMenuType() {
        return getInt(MENU_TYPE, 1);
    }

    public void setMenuType(int menuType) {
        put(MENU_TYPE, menuType);
    }

    /**
     * 1 is passed as the default depth, the same number used as the menu type default.
     */
    public int getMenuDepth() {
        return getInt(MENU_DEPTH, 1);
    }

    public void setMenuDepth(int menuDepth) {
        put(MENU_DEPTH, menuDepth);


    }

    public int getIconRes() {
        // The fallback is a transparent drawable resource, so an entry without an icon still
        // yields a resource id.
        return getInt(ICON_RES, R.drawable.transparent);
    }

    public void setIconRes(int iconRes) {
        put(ICON_RES, iconRes);
    }

    /**
     * hasChild and isShowChild use separate keys and both pass false as the default; setting one
     * never changes the other.
     */
    public boolean hasChild() {
        return getBoolean(HAS_CHILD, false);
    }

    public void setHasChild(boolean hasChild) {
        put(HAS_CHILD, hasChild);
    }

    public boolean isShowChild() {
        return getBoolean(IS_SHOW_CHILD, false);
    }

    public void setShowChild(boolean isShowChild) {
        put(IS_SHOW_CHILD, isShowChild);
    }

    public String getWebUrl() {
        return getString(WEB_URL);
    }

    public void setWebUrl(String url) {
        put(WEB_URL, url);
    }

    /**
     * Passes false as its default, like the child flags.
     */
    public boolean isCheckCookie() {
        return getBoolean(CHECK_COOKIE, false);
    }

    public void setCheckCookie(boolean isCheckCookie) {
        put(CHECK_COOKIE, isCheckCookie);
    }

    public String getLinkCode() {
        return getString(LINK_CODE);
    }

    public void setLinkCode(String linkCode) {
        put(LINK_CODE, linkCode);
    }
}
