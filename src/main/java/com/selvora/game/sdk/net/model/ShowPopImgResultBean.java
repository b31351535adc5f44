package com.selvora.game.sdk.net.model;

/**
 * The notice shown before login: show 1 opens it at img.
 */
public class ShowPopImgResultBean extends BaseResultBean<Object> {
    private int show;
    private String img;

    public int getShow() {
        return show;
    }

    public String getImg() {
        return img;
    }
}
