/*
 * Each lookup asks Resources.getIdentifier for the name and type in the host app's own package, so
 * any SDK code holding a Context finds a resource merged into the app under that name.
 */
package com.selvora.common;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host package, so the SDK needs no R class.
 * An unknown name gives 0.
 */
public class ResLoader {
    private final Context context;

    private ResLoader(Context context) {
        this.context = context;
    }

    /**
     * Makes a new loader on every call; the loader keeps a reference to the given Context.
     */
    public static ResLoader get(Context context) {
        return new ResLoader(context);
    }

    private int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int style(String name) {
        return find(name, "style");
    }

    public int color(String name) {
        return find(name, "color");
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }

    public int dimen(String name) {
        return find(name, "dimen");
    }

    public int string(String name) {
        return find(name, "string");
    }

    public String getString(String name) {
        int id = string(name);
        // A missing string gives "" rather than calling getString with id 0, which would throw
        // Resources.NotFoundException.
        return id == 0 ? "" : context.getString(id);
    }

    public static String getString(Context context, String name) {
        return get(context).getString(name);
    }
}
